// Stand-in for javax.wireless.messaging.MessageConnection (WMA, the SMS channel of the billing
// service). This host opens no sms:// connection, so a send never goes through.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
