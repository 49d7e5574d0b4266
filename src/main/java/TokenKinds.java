/**
 * TOKEN_1 and TOKEN_2 both equal 0, and from TOKEN_2 onward each TOKEN_n equals n − 2, ending at
 * 12.
 */
interface TokenKinds {

    int TOKEN_1 = 0;
    int TOKEN_2 = 0;
    int TOKEN_3 = 1;
    int TOKEN_4 = 2;
    int TOKEN_5 = 3;
    int TOKEN_6 = 4;
    int TOKEN_7 = 5;
    int TOKEN_8 = 6;
    int TOKEN_9 = 7;
    int TOKEN_10 = 8;
    int TOKEN_11 = 9;
    int TOKEN_12 = 10;
    int TOKEN_13 = 11;
    int TOKEN_14 = 12;
}
