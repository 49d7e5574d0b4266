/**
 * Thirty-three distinct codes: twenty-six lie between 51805 and 51910, six between 115451 and
 * 115475, and one, RESPONSE_4, is 106282.
 */
interface ResponseCodes {

    int RESPONSE_1 = 51848;
    /**
     * Names are not grouped by range, so codes from the high band are spread among the low ones.
     */
    int RESPONSE_2 = 115474;
    int RESPONSE_3 = 51810;
    int RESPONSE_4 = 106282;
    int RESPONSE_5 = 51820;
    int RESPONSE_6 = 51828;
    int RESPONSE_7 = 51908;
    int RESPONSE_8 = 115454;
    int RESPONSE_9 = 51827;
    int RESPONSE_10 = 115452;
    int RESPONSE_11 = 51811;
    int RESPONSE_12 = 51812;
    int RESPONSE_13 = 51902;
    int RESPONSE_14 = 51817;
    int RESPONSE_15 = 51806;
    int RESPONSE_16 = 51904;
    int RESPONSE_17 = 51814;
    int RESPONSE_18 = 51858;
    int RESPONSE_19 = 51835;
    int RESPONSE_20 = 51903;
    int RESPONSE_21 = 51907;
    int RESPONSE_22 = 51831;
    int RESPONSE_23 = 51843;
    int RESPONSE_24 = 51910;
    int RESPONSE_25 = 51834;
    int RESPONSE_26 = 115475;
    int RESPONSE_27 = 115451;
    int RESPONSE_28 = 51816;
    int RESPONSE_29 = 51906;
    int RESPONSE_30 = 51833;
    int RESPONSE_31 = 51805;
    int RESPONSE_32 = 115466;
    int RESPONSE_33 = 51909;
}
