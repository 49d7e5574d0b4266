/**
 * A version number, a header name string and field numbers from 0 to 15, where no constant holds
 * 1, 2 or 3.
 */
interface RmsConstants {
    // RMS (Record Management System) constants
    int RMS_VERSION = 102;
    String RMS_HEADER_NAME = "RMSHeader";
    int RMS_FIELD_0 = 0;
    int RMS_FIELD_4 = 4;
    int RMS_FIELD_5 = 5;
    int RMS_FIELD_6 = 6;
    int RMS_FIELD_7 = 7;
    int RMS_FIELD_8 = 8;
    int RMS_FIELD_9 = 9;
    int RMS_FIELD_10 = 10;
    int RMS_FIELD_11 = 11;
    int RMS_FIELD_12 = 12;
    int RMS_FIELD_13 = 13;
    int RMS_FIELD_14 = 14;
    /**
     * The ALT fields repeat 13, 14 and 0, so they compare equal to the plain ones.
     */
    int RMS_FIELD_13_ALT = 13;
    int RMS_FIELD_14_ALT = 14;
    int RMS_FIELD_15 = 15;
    int RMS_FIELD_0_ALT = 0;
}
