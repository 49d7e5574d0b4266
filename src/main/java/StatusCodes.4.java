interface StatusCodes {
    /**
     * STATUS_NEG_1 is the only negative value, so a sign test separates it from the rest.
     */
    int STATUS_NEG_1 = -1;
    int STATUS_0 = 0;
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
}
