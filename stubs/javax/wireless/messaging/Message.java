// Stand-in for javax.wireless.messaging.Message (WMA, the SMS channel of the billing service).
package javax.wireless.messaging;

public interface Message {
}
