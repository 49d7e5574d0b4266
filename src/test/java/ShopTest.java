import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 13: the shop (window 13 in state 6; its list rows are window 27's cells) sells for coins, and
 * a shortfall offers the currency and takes nothing.
 */
public class ShopTest {

    static final int RIGHT = -4, FIRE = -5;

    @Test
    public void anEggIsPaidInCoinsAndAShortfallTakesNothing() throws Exception {
        PurchaseTest.startInThePark();
        GameScreen.activeLayerCount = 0;               // no quest rewards the coins spent
        GameScreen.pendingCount = 0;
        GameScreen.errorCode = 0;                      // the egg tab, as LevelLogic.dispatchOutcome opens it
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        assertTrue("the shop", GameScreen.slotEnabled[71]);
        GameRun.press(RIGHT);                          // the list's second dragon
        int price = GameScreen.shopItems[GameScreens2.getSelectedItem(1)][6];
        int dragons = PurchaseTest.count(Entity.entityGrid[0][0]);
        int gems = GameRun.gems();

        setCoins(price - 1);
        GameRun.press(FIRE);
        assertEquals(price - 1, GameRun.coins());
        assertEquals(gems, GameRun.gems());
        assertEquals(dragons, PurchaseTest.count(Entity.entityGrid[0][0]));
        assertTrue("the yes/no box offers coins (answer 1)", GameScreen.slotEnabled[5] && GameScreen.saveData[0][2] == 1);
        assertEquals("You need 1 more coins.", GameScreen.nameLabelA);
        TaskManager.sendTaskAck(9, 4);                 // no

        setCoins(price + 5);
        GameRun.frames(2);
        GameRun.press(FIRE);
        assertEquals(5, GameRun.coins());
        assertEquals(gems, GameRun.gems());
        assertEquals(dragons + 1, PurchaseTest.count(Entity.entityGrid[0][0]));
        GameRun.frames(1);
        assertEquals("back in the park", 5, GameScreen.currentState);
    }

    @Test
    public void anEggPricedInGemsIsPaidInGems() throws Exception {
        PurchaseTest.startInThePark();
        GameScreen.activeLayerCount = 0;
        GameScreen.pendingCount = 0;
        GameScreen.errorCode = 0;
        GameFlow.requestTransition(6);
        GameRun.frames(3);
        GameRun.press(RIGHT);
        GameRun.press(RIGHT);                          // the third dragon: table 2 prices it in gems
        int item = GameScreens2.getSelectedItem(2);
        assertTrue(GameScreen.shopItems[item][5] != 0);
        int price = GameScreen.shopItems[item][6];
        int coins = GameRun.coins();
        int gems = GameRun.gems();
        int dragons = PurchaseTest.count(Entity.entityGrid[0][0]);
        GameRun.press(FIRE);
        assertEquals(coins, GameRun.coins());
        assertEquals(gems - price, GameRun.gems());
        assertEquals(dragons + 1, PurchaseTest.count(Entity.entityGrid[0][0]));
    }

    /** The player's coins (values 1, 2), set without the events a payment sends. */
    static void setCoins(int coins) {
        int packed = GameLoop.rotateLeftXor(coins);
        GameScreen.player.values[1] = (short) (packed >> 16);
        GameScreen.player.values[2] = (short) packed;
    }

}
