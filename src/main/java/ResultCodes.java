/**
 * Result codes 51673, 51674 and 52015, plus SUCCESSFUL as 52014.
 */
interface ResultCodes {
    int RESULT_51673 = 51673;
    int RESULT_51674 = 51674;
    int RESULT_52015 = 52015;
    int SUCCESSFUL = 52014;
}
