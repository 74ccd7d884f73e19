/*
 * Imitates an SMS message connection that returns itself from open, builds only text messages,
 * prints each sent message to standard output and rejects sends after close.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the carrier's SMS network behind Connector.open("sms://..."): a text message sent
 * on it is printed as "SMS to <address>: <text>".
 */
public class Connection implements MessageConnection, ClosedConnection {

    private boolean closed;

    public javax.microedition.io.Connection open(String name) throws IOException {
        return this;
    }

    public Message newMessage(String type, String address) {
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
    }

    public void close() throws IOException {
        closed = true;
    }

    public Message newMessage(String type) { return newMessage(type, null); }
    public int numberOfSegments(Message message) { return 1; }
    public Message receive() throws IOException { throw new IOException("no incoming messages"); }
    public void setMessageListener(MessageListener listener) { }

    private static class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public Date getTimestamp() { return null; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String text) { this.text = text; }
    }
}
