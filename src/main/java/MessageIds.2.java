/**
 * Both values exceed the short range, so they need an int field.
 */
interface MessageIds {

    int MESSAGE_1 = 100050;
    int MESSAGE_2 = 100049;
}
