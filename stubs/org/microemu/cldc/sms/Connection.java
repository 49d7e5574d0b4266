// Stand-in for the host's sms:// protocol, which MicroEmulator opens through
// org.microemu.cldc.sms.Connection: a javax.wireless.messaging MessageConnection whose send never
// goes through, since this host has no SMS service. A purchase billed by SMS stays unpaid.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        throw new IOException("no SMS service on this host: " + address);
    }

    public void close() {
        address = null;
    }

    static class Text implements TextMessage {
        String payload;

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
