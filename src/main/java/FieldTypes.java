/**
 * FIELD_1 to FIELD_7 run 1–7, and STRING and COUNT both equal 8.
 */
interface FieldTypes {

    int FIELD_1 = 1;
    int FIELD_2 = 2;
    int FIELD_3 = 3;
    int FIELD_4 = 4;
    int FIELD_5 = 5;
    int FIELD_6 = 6;
    int FIELD_7 = 7;
    int STRING = 8;
    int COUNT = 8;
}
