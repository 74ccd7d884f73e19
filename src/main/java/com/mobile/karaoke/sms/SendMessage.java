package com.mobile.karaoke.sms;

import com.mobile.karaoke.KaraokeKOM;
import com.mobile.karaoke.util.IConfigFileProperties;
import com.mobile.karaoke.util.SimpleProperties;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SendMessage implements Runnable,CommandListener{
	private String sPROTOCOL = "sms://8082";
	private MessageConnection conn=null;
	TextMessage message = null;
	String command;
	private Alert alert;
	private KaraokeKOM midlet;
	private Command okCommand;
	private SimpleProperties properties;
	/**
	 * Only keeps references; the keyword and number entries are looked up at send time, so they
	 * must already be loaded into the properties.
	 */
	public SendMessage(KaraokeKOM midlet,SimpleProperties properties)// constructor 
	{
		this.midlet=midlet;
		this.properties=properties;
	}
	public void sendSms(String command)//ham de gui tin nhan di 
	{  
		System.out.println("Command: "+command);
		this.command=command;   // luu thong tin  lenh vao bien  command 
		// The connection and send run on their own thread, so sendSms returns without waiting for
		// them.
		new Thread(this).start();

	}
	
	public void run()
	{                                    
		try{
			// the keyword at the start of the command selects the destination number
			if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_UPDATE_KEYWORDNT))) 
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_UPDATE_NUMBERTheoChuDe);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_UPDATE_KEYWORDND)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_UPDATE_NUMBERTheoChuDe);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}else if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_UPDATE_KEYWORDNTN)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_UPDATE_NUMBERTheoChuDe);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_UPDATE_KEYWORDQT)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_UPDATE_NUMBERTheoChuDe);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_KEYWORD_TaiTheoMa)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_NUMBER_TaiTheoMa);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_UPDATE_KEYWORDCN)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_UPDATE_NUMBERCN);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else  if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_UPDATE_KEYWORDCODESONG)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_UPDATE_NUMBERCODESONG);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else  if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_KEYWORD_TANG)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_NUMBER_TANG);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			else  if(command.startsWith(properties.getProperty(IConfigFileProperties.KEY_KEYWORD_SH)))
			{
				sPROTOCOL = "sms://"+properties.getProperty(IConfigFileProperties.KEY_NUMBER_SH);
				conn = (MessageConnection) Connector.open(sPROTOCOL);
			}
			
			// When no keyword matched, no connection was opened in this call; an exception here,
			// or from a missing property in the checks above, goes to the catch.
			message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE,sPROTOCOL);
			message.setPayloadText(command);
			conn.send(message);
			System.out.println("Send Message: "+command+" is OK");
		}catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("ajnomoto");
			midlet.getDisplay().setCurrent(midlet.allListFunction);
		}
		// Placed after the catch so the connection is closed on both the success and the failure
		// path; a close error is only logged.
		if(conn != null)
		{
			try{
				conn.close();
			}catch(Exception e){
				System.out.println("IO Exception");
			}
		}
	}
	public void commandAction(Command c, Displayable d) {
		if (c==okCommand)
		{
			midlet.OKAlert();
		}
	}
}
