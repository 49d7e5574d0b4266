import java.util.TimerTask;

import javax.microedition.io.Connection;

/**
 * As a timer task, unless PaySms has already completed, marks it timed out, closes its connection
 * and calls PaySms.finish, which also runs when closing throws.
 */
final class PaySmsTimeoutTask extends TimerTask {
    public final void run() {
        if (!PaySms.completed)
            try {
                PaySms.timedOut = true;
                ((Connection) PaySms.connection).close();
                PaySms.finish();
            } catch (Exception e) {
                (new StringBuffer()).append("PaySMS.buy: Failed to close connection in timer. Exception: ").append(e.toString()).toString();
                PaySms.finish();
            }
    }
}
