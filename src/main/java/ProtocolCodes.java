interface ProtocolCodes {

    /**
     * CODE_BYE is CODE_HELLO minus one; changing one does not update the other.
     */
    int CODE_HELLO = 52207;

    int CODE_BYE = 52206;
}
