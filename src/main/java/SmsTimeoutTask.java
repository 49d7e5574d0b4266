/*
 * A timer task that, if the PaySMS send has not completed when it fires, sets the timeout flag,
 * closes the shared connection and logs the outcome.
 */
import java.util.TimerTask;

import javax.microedition.io.Connection;

class SmsTimeoutTask extends TimerTask {
    public void run() {
        if (!PaySMS.sendCompleted) {
            try {
                PaySMS.timedOut = true;
                ((Connection) PaySMS.connection).close();
                PaySMS.log("PaySMS.buy: SMS Timed Out");
            } catch (Exception ee) {
                PaySMS.log("PaySMS.buy: Failed to close connection in timer. Exception: " + ee.toString());
            }
        }
    }
}
