/*
 * Stand-in for the phone's SMS messaging: MicroEmulator opens "sms://NUMBER" through this class
 * (org.microemu.cldc. + scheme + .Connection). Sending prints the number and the text, and keeps
 * the message in sent for a test to read.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    /** Every message sent, oldest first. */
    public static final Vector sent = new Vector();

    private String number;

    /** A text message to one number. */
    public static class Text implements TextMessage {
        public final String number;
        public String text;

        Text(String number) {
            this.number = number;
        }

        public void setPayloadText(String data) {
            this.text = data;
        }
    }

    /** As a phone does, an address that is not a phone number is refused. */
    public javax.microedition.io.Connection open(String name) throws IOException {
        number = name.substring("sms://".length());
        if (!number.matches("\\+?[0-9]+")) {
            throw new IllegalArgumentException("not a phone number: " + name);
        }
        return this;
    }

    public Message newMessage(String type) {
        if (!"text".equals(type)) {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        return new Text(number);
    }

    public void send(Message message) throws IOException {
        Text text = (Text) message;
        System.out.println("SMS to " + text.number + ": " + text.text);
        sent.addElement(text);
    }

    public void close() {
    }
}
