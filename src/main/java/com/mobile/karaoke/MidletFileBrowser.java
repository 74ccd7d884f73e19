/*
 * Browses the device file system through the FileConnection API and adds a chosen .mid, .kar or
 * .mp3 file to the playlist. showCurrDir builds a new implicit List for currDirName, listing the
 * roots when the name is "/", and uses this object only as its CommandListener. A selection is
 * handled on a background thread: directories and ".." go through traverseDirectory, which updates
 * currDirName and redraws. A song file is added to the playlist record store, which is opened,
 * written and closed, and then the song list is shown again.
 */
package com.mobile.karaoke;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * MidletFileBrowser - A basic file browser.
 * <P>Browses the file system and adds the selected song file
 * to the playlist.</P>
 */
public class MidletFileBrowser extends List implements CommandListener {
	/**
	 * Either "/" for the root list or a path ending in the separator, such as "SDCard/music/", so
	 * that a file name can be appended directly.
	 */
	private String currDirName;
	public String filePath = "demo";

	private Command view = new Command("Chọn", Command.ITEM, 1);
	private Command back = new Command("Quay lại", Command.BACK, 2);
	private Command exit = new Command("Thóat", Command.EXIT, 3);

	public KaraokeKOM midlet;
	
	private static final String UP_DIRECTORY = "..";
	private static final String MEGA_ROOT = "/";
	private static final String SEP_STR = "/";
	private static final char SEP = '/';

	public MidletFileBrowser(KaraokeKOM midlet) {
		super("", List.EXCLUSIVE);
		
		this.midlet = midlet;
		currDirName = MEGA_ROOT;
	}

	public void startApp() {
		// Checks that the optional FileConnection API exists before touching any file class;
		// otherwise it shows a three-second alert.
		if (System.getProperty("microedition.io.file.FileConnection.version") != null) {
			try {
				showCurrDir();
			} catch (SecurityException e) {
				midlet.getDisplay().setCurrent(midlet.getListSong());
			}
			 catch(Exception e) {
			}
		} else {
			Alert splashScreen = new Alert(null, "FileConnection API not available", null,
					AlertType.INFO);
			splashScreen.setTimeout(3000);

			midlet.getDisplay().setCurrent(splashScreen);
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == view) {
			List curr = (List) d;
			final String currFile = curr.getString(curr.getSelectedIndex());
			
			// File and record store access may block, for example on a permission prompt, so it
			// runs off the UI event thread.
			new Thread(new Runnable() {
				public void run() {
					// A trailing separator marks a directory entry.
					if (currFile.endsWith(SEP_STR) || currFile.equals(UP_DIRECTORY)) {
						traverseDirectory(currFile);
					}
					else{
						if(currFile.endsWith(".mid") ||  currFile.endsWith(".kar") || currFile.endsWith(".mp3"))
						{
							setFilePath(currDirName+currFile);
							midlet.playlistDB.openPlaylistDB("PlaylistDB");
							// The song title is the file name without its four-character
							// extension, so "song.kar" becomes "song".
							midlet.playlistDB.addSong(currFile.substring(0, currFile.length()-4), currDirName+currFile);
							midlet.playlistDB.closePlaylistDB();
							midlet.getDisplay().setCurrent(midlet.getListSong());
						}
					}
				}
			}).start();
		}
		else if (c == back) {
			showCurrDir();
		}
		else if( c == exit){ //back to the song list
			midlet.getDisplay().setCurrent(midlet.listSong);
		}
	}
			
	
	void showCurrDir() {
		Enumeration e;
		FileConnection currDir = null;
		List browser;

		try {
			if (MEGA_ROOT.equals(currDirName)) {
				e = FileSystemRegistry.listRoots();
				browser = new List(currDirName, List.IMPLICIT);
			} else {
				try {
					currDir = (FileConnection) Connector.open("file://localhost/"+ currDirName, Connector.READ);
				}
				catch (Exception er) {
					er.printStackTrace();
					
					midlet.getDisplay().setCurrent(midlet.getListSong());
					return;
				}
				e = currDir.list();
				browser = new List(currDirName, List.IMPLICIT);
				// Only non-root listings get "..", because the root level has no parent.
				browser.append(UP_DIRECTORY, null);
			}
			while (e.hasMoreElements()) {
				String fileName = (String) e.nextElement();
				// Directories and files are listed the same way; commandAction tells them apart
				// later by the trailing separator.
				if (fileName.charAt(fileName.length() - 1) == SEP) {
					// This is a directory
					browser.append(fileName, null);
				} else {
					// This is a file
					browser.append(fileName, null);
				}
			}
			browser.setSelectCommand(view);
			browser.addCommand(exit);
			browser.setCommandListener(this);

			if (currDir != null) {
				currDir.close();
			}

			midlet.getDisplay().setCurrent(browser);
		} catch (IOException ioe) {
			// The connection is closed here too, because the exception can come after the open
			// succeeded.
			ioe.printStackTrace();
			try {
				if (currDir != null) currDir.close();
			} catch (IOException ce) {
			}
			
			midlet.getDisplay().setCurrent(midlet.getListSong());
		}
	}

	void traverseDirectory(String fileName) {
		if (currDirName.equals(MEGA_ROOT)) {
			if (fileName.equals(UP_DIRECTORY)) {
				// can't go up from MEGA_ROOT
				return;
			}
			currDirName = fileName;
		} else if (fileName.equals(UP_DIRECTORY)) {
			// Go up one level
			int i = currDirName.lastIndexOf(SEP, currDirName.length() - 2);
			if (i != -1) {
				currDirName = currDirName.substring(0, i + 1);
			} else {
				currDirName = MEGA_ROOT;
			}
		} else {
			currDirName = currDirName + fileName;
		}
		showCurrDir();
	}
	
	void setFilePath(String filepath){
		this.filePath = filepath;
	}
}
