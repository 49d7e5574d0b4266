interface ProtocolLimits {

    /**
     * LIMIT_HIGH 52210 is one less than LIMIT_LOW 52211; both lie just above the ProtocolCodes
     * values.
     */
    int LIMIT_HIGH = 52210;

    int LIMIT_LOW = 52211;
}
