/*
 * Stand-in for the phone's SMS messaging (Wireless Messaging API), which MicroEmulator lacks and
 * no registry serves. Only what AppController.sendSms calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/** What Connector.open("sms://NUMBER") gives: it makes messages and sends them to NUMBER. */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
