/**
 * ROLE_0 and ROLE_1 are both 0, and the roles then climb from 1 to 6.
 */
interface RoleCodes {
    int ROLE_0 = 0;
    int ROLE_1 = 0 + ROLE_0;
    int ROLE_2 = 1 + ROLE_1;
    int ROLE_3 = 1 + ROLE_2;
    int ROLE_4 = 3;
    int ROLE_5 = 4;
    int ROLE_6 = 5;
    int ROLE_7 = 6;
}
