/**
 * Three tier codes starting from 0, with SILVER at 1 and GOLD at 2.
 */
interface MembershipTier {
    int ITEM_0 = 0;
    int SILVER = 1;
    int GOLD = 2;
}
