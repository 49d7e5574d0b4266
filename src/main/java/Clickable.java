/**
 * Holds only int constants named CLICK_ followed by a value and, where the value was used before,
 * a letter suffix; there are no methods, so code reads them by name, or by implementing the
 * interface, as compile-time constants. Values span 0 to 43 and most repeat many times, so the
 * names tell declarations apart, not values: CLICK_4 and CLICK_4B are both 4, an equality test
 * cannot tell them apart, and two such names cannot both be case labels in one switch.
 */
interface Clickable {
    /**
     * The opening group is not in value order: 0, 3, 4, 5 and 2, then an unbroken run from 10 to
     * 24, with no constant here for 1 or for 6 to 9.
     */
    public static final int CLICK_0 = 0;
    public static final int CLICK_3 = 3;
    public static final int CLICK_4 = 4;
    public static final int CLICK_5 = 5;
    public static final int CLICK_2 = 2;
    public static final int CLICK_10 = 10;
    public static final int CLICK_11 = 11;
    public static final int CLICK_12 = 12;
    public static final int CLICK_13 = 13;
    public static final int CLICK_14 = 14;
    public static final int CLICK_15 = 15;
    public static final int CLICK_16 = 16;
    public static final int CLICK_17 = 17;
    public static final int CLICK_18 = 18;
    public static final int CLICK_19 = 19;
    public static final int CLICK_20 = 20;
    public static final int CLICK_21 = 21;
    public static final int CLICK_22 = 22;
    public static final int CLICK_23 = 23;
    public static final int CLICK_24 = 24;
    /**
     * CLICK_20B repeats the value of CLICK_20 just above, and the names from here on form a new
     * mixed sequence of small values.
     */
    public static final int CLICK_20B = 20;
    public static final int CLICK_0B = 0;
    public static final int CLICK_1 = 1;
    public static final int CLICK_2B = 2;
    public static final int CLICK_3B = 3;
    /**
     * The suffix counts the earlier constants with the same value: none for the first, B for the
     * second, C for the third and so on to Z for the twenty-sixth, then AA. For 4, CLICK_4 comes
     * first and this CLICK_4B second, and the last 4 in the interface, CLICK_4AG, is the
     * thirty-third.
     */
    public static final int CLICK_4B = 4;
    /**
     * CLICK_8 is the first constant equal to 8 and sits among repeats of 2 to 5; the next 8,
     * CLICK_8B, comes only after many more repeats of 4 to 7.
     */
    public static final int CLICK_8 = 8;
    public static final int CLICK_4C = 4;
    public static final int CLICK_5B = 5;
    public static final int CLICK_2C = 2;
    public static final int CLICK_2D = 2;
    public static final int CLICK_4D = 4;
    public static final int CLICK_5C = 5;
    public static final int CLICK_6 = 6;
    public static final int CLICK_3C = 3;
    public static final int CLICK_3D = 3;
    public static final int CLICK_4E = 4;
    public static final int CLICK_5D = 5;
    public static final int CLICK_6B = 6;
    public static final int CLICK_7 = 7;
    /**
     * Short runs such as 4, 4, 4, 5, 6, 7 recur several times below with only the suffixes
     * changing, so the value sequence repeats while every name stays distinct.
     */
    public static final int CLICK_4F = 4;
    public static final int CLICK_4G = 4;
    public static final int CLICK_4H = 4;
    public static final int CLICK_5E = 5;
    public static final int CLICK_6C = 6;
    public static final int CLICK_7B = 7;
    public static final int CLICK_4I = 4;
    public static final int CLICK_4J = 4;
    public static final int CLICK_4K = 4;
    public static final int CLICK_5F = 5;
    public static final int CLICK_2E = 2;
    public static final int CLICK_2F = 2;
    public static final int CLICK_4L = 4;
    public static final int CLICK_5G = 5;
    public static final int CLICK_6D = 6;
    public static final int CLICK_7C = 7;
    public static final int CLICK_4M = 4;
    public static final int CLICK_4N = 4;
    public static final int CLICK_4O = 4;
    public static final int CLICK_5H = 5;
    public static final int CLICK_2G = 2;
    public static final int CLICK_2H = 2;
    public static final int CLICK_4P = 4;
    public static final int CLICK_5I = 5;
    public static final int CLICK_6E = 6;
    public static final int CLICK_7D = 7;
    public static final int CLICK_4Q = 4;
    public static final int CLICK_4R = 4;
    public static final int CLICK_4S = 4;
    public static final int CLICK_5J = 5;
    public static final int CLICK_6F = 6;
    public static final int CLICK_7E = 7;
    public static final int CLICK_4T = 4;
    public static final int CLICK_4U = 4;
    public static final int CLICK_4V = 4;
    public static final int CLICK_5K = 5;
    public static final int CLICK_6G = 6;
    public static final int CLICK_7F = 7;
    public static final int CLICK_4W = 4;
    public static final int CLICK_4X = 4;
    public static final int CLICK_4Y = 4;
    public static final int CLICK_5L = 5;
    public static final int CLICK_6H = 6;
    public static final int CLICK_7G = 7;
    public static final int CLICK_8B = 8;
    public static final int CLICK_9 = 9;
    public static final int CLICK_6I = 6;
    public static final int CLICK_6J = 6;
    public static final int CLICK_4Z = 4;
    public static final int CLICK_5M = 5;
    public static final int CLICK_6K = 6;
    public static final int CLICK_3E = 3;
    public static final int CLICK_3F = 3;
    /**
     * After Z the suffix grows to two letters, so CLICK_4AA is the twenty-seventh constant equal
     * to 4.
     */
    public static final int CLICK_4AA = 4;
    public static final int CLICK_5N = 5;
    public static final int CLICK_6L = 6;
    public static final int CLICK_3G = 3;
    public static final int CLICK_3H = 3;
    public static final int CLICK_4AB = 4;
    public static final int CLICK_5O = 5;
    public static final int CLICK_2I = 2;
    public static final int CLICK_2J = 2;
    public static final int CLICK_4AC = 4;
    public static final int CLICK_5P = 5;
    public static final int CLICK_2K = 2;
    public static final int CLICK_2L = 2;
    /**
     * From CLICK_0C a complete run covers every value from 0 to 43, one constant each, 44 in all;
     * 25 to 43 appear here for the first time, so those names carry no suffix.
     */
    public static final int CLICK_0C = 0;
    public static final int CLICK_1B = 1;
    public static final int CLICK_2M = 2;
    public static final int CLICK_3I = 3;
    public static final int CLICK_4AD = 4;
    public static final int CLICK_5Q = 5;
    public static final int CLICK_6M = 6;
    public static final int CLICK_7H = 7;
    public static final int CLICK_8C = 8;
    public static final int CLICK_9B = 9;
    public static final int CLICK_10B = 10;
    public static final int CLICK_11B = 11;
    public static final int CLICK_12B = 12;
    public static final int CLICK_13B = 13;
    public static final int CLICK_14B = 14;
    public static final int CLICK_15B = 15;
    public static final int CLICK_16B = 16;
    public static final int CLICK_17B = 17;
    public static final int CLICK_18B = 18;
    public static final int CLICK_19B = 19;
    public static final int CLICK_20C = 20;
    public static final int CLICK_21B = 21;
    public static final int CLICK_22B = 22;
    public static final int CLICK_23B = 23;
    public static final int CLICK_24B = 24;
    public static final int CLICK_25 = 25;
    public static final int CLICK_26 = 26;
    public static final int CLICK_27 = 27;
    public static final int CLICK_28 = 28;
    public static final int CLICK_29 = 29;
    public static final int CLICK_30 = 30;
    public static final int CLICK_31 = 31;
    public static final int CLICK_32 = 32;
    public static final int CLICK_33 = 33;
    public static final int CLICK_34 = 34;
    public static final int CLICK_35 = 35;
    public static final int CLICK_36 = 36;
    public static final int CLICK_37 = 37;
    public static final int CLICK_38 = 38;
    public static final int CLICK_39 = 39;
    public static final int CLICK_40 = 40;
    public static final int CLICK_41 = 41;
    public static final int CLICK_42 = 42;
    public static final int CLICK_43 = 43;
    /**
     * Three single repeats, of 4, 13 and 2, sit between the two long runs.
     */
    public static final int CLICK_4AE = 4;
    public static final int CLICK_13C = 13;
    public static final int CLICK_2N = 2;
    /**
     * A second complete run covers 0 to 27, 28 constants, each suffix one letter past that value's
     * previous use.
     */
    public static final int CLICK_0D = 0;
    public static final int CLICK_1C = 1;
    public static final int CLICK_2O = 2;
    public static final int CLICK_3J = 3;
    public static final int CLICK_4AF = 4;
    public static final int CLICK_5R = 5;
    public static final int CLICK_6N = 6;
    public static final int CLICK_7I = 7;
    public static final int CLICK_8D = 8;
    public static final int CLICK_9C = 9;
    public static final int CLICK_10C = 10;
    public static final int CLICK_11C = 11;
    public static final int CLICK_12C = 12;
    public static final int CLICK_13D = 13;
    public static final int CLICK_14C = 14;
    public static final int CLICK_15C = 15;
    public static final int CLICK_16C = 16;
    public static final int CLICK_17C = 17;
    public static final int CLICK_18C = 18;
    public static final int CLICK_19C = 19;
    public static final int CLICK_20D = 20;
    public static final int CLICK_21C = 21;
    public static final int CLICK_22C = 22;
    public static final int CLICK_23C = 23;
    public static final int CLICK_24C = 24;
    public static final int CLICK_25B = 25;
    public static final int CLICK_26B = 26;
    public static final int CLICK_27B = 27;
    /**
     * A short run of 0 to 2 comes before the closing run of 0 to 9, ten constants.
     */
    public static final int CLICK_0E = 0;
    public static final int CLICK_1D = 1;
    public static final int CLICK_2P = 2;
    public static final int CLICK_0F = 0;
    public static final int CLICK_1E = 1;
    public static final int CLICK_2Q = 2;
    public static final int CLICK_3K = 3;
    public static final int CLICK_4AG = 4;
    public static final int CLICK_5S = 5;
    public static final int CLICK_6O = 6;
    public static final int CLICK_7J = 7;
    public static final int CLICK_8E = 8;
    public static final int CLICK_9D = 9;
}
