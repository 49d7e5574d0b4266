// Stand-in for javax.wireless.messaging.TextMessage (WMA, the SMS channel of the billing service).
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
