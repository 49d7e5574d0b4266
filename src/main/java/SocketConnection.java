import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;

/**
 * The game's socket to the lobby, the game servers and the bridge, on MIDP's socket connection.
 * send writes at once; a reader thread puts each message that arrives, up to and including its
 * '\n' (the game ends its own messages so), in receiveQueue, and receive takes the oldest. A
 * failure is kept in hasError, errorMessage and exception for Federation to pick up.
 */
public class SocketConnection implements Runnable {

    public final Vector receiveQueue = new Vector();
    public boolean hasError;
    public String errorMessage;
    public Exception exception;

    private final String url;
    private javax.microedition.io.SocketConnection socket;
    private InputStream input;
    private OutputStream output;
    private boolean closed;

    /** url is "socket://host:port"; with connectNow the constructor connects at once. */
    public SocketConnection(String url, boolean connectNow) {
        this.url = url;
        if (connectNow) {
            connect();
        }
    }

    public void connect() {
        try {
            socket = (javax.microedition.io.SocketConnection) Connector.open(url, Connector.READ_WRITE);
            input = socket.openInputStream();
            output = socket.openOutputStream();
            closed = false;
            new Thread(this).start();
        } catch (Exception e) {
            setError(e);
        }
    }

    public void send(byte[] data) {
        try {
            output.write(data);
            output.flush();
        } catch (Exception e) {
            setError(e);
        }
    }

    /** The oldest message received, or null when none is waiting. */
    public byte[] receive() {
        synchronized (receiveQueue) {
            if (receiveQueue.size() == 0) {
                return null;
            }
            byte[] message = (byte[]) receiveQueue.elementAt(0);
            receiveQueue.removeElementAt(0);
            return message;
        }
    }

    public void disconnect() {
        closed = true;
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            // already closed
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // already closed
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            // already closed
        }
        socket = null;
    }

    public void run() {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = input.read()) != -1) {
                message.write(b);
                if (b == '\n') {
                    synchronized (receiveQueue) {
                        receiveQueue.addElement(message.toByteArray());
                    }
                    message.reset();
                }
            }
            if (message.size() > 0) {
                synchronized (receiveQueue) {
                    receiveQueue.addElement(message.toByteArray());
                }
            }
            if (!closed) {
                setError(new IOException("Connection closed by " + url));
            }
        } catch (Exception e) {
            if (!closed) {
                setError(e);
            }
        }
    }

    private void setError(Exception e) {
        exception = e;
        errorMessage = e.toString();
        hasError = true;
    }
}
