import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.microedition.lcdui.Canvas;

import net.rim.device.api.system.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The windows around the play and the device's events, in a park past its tutorial: the HUD's
 * soft key opens the in-game menu (which pauses the park) and its help, About and the New game
 * question, the tools panel and the shop go by the keys, a yes/no question answers its caller,
 * the host's pause and the backlight stop the game, the emulator's keys reach the game as the
 * device's keys.
 */
public class HudTest {

    @BeforeClass
    public static void park() throws Exception {
        GameRun.start(true);
        GameRun.finishTutorial();
        // the tutorial's reward window closes with the select key; the HUD comes back
        assertTrue(GameRun.until(open(15), 100));
        GameRun.press(-5);
        // the tutorial's coins complete an achievement: its list (slot 25) comes and goes by itself
        GameRun.until(new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[25];
            }
        }, 100);
        ParkPlayTest.achievementListClosed();
        assertTrue(GameRun.until(hudIdle(), 2000));
    }

    @Before
    public void hudReadsTheKeys() {
        assertTrue(GameRun.until(hudIdle(), 2000));
    }

    @After
    public void backToThePark() {
        assertEquals("", GameRun.errors());
    }

    @Test
    public void helpPagesTurnAndStopAtTheLast() {
        GameRun.press(-6);                                // soft key: the SuperLayer's Pause, the menu
        assertTrue(GameRun.until(open(57), 10));
        GameRun.press(-5);                                // row 0, the options
        for (int i = 0; i < 3; i++) {
            GameRun.press(-2);                            // down to the help row
        }
        GameRun.press(-5);
        assertTrue(GameRun.until(open(67), 10));
        GameRun.press(-5);                                // the first tab: its topics
        GameRun.press(-4);                                // the second topic: five pages
        GameRun.press(-5);
        assertEquals(2, GameScreen.subState);
        int first = GameScreen.catalogEntry;
        for (int i = 0; i < 6; i++) {
            GameRun.press(-4);
            GameRun.frames(1);
        }
        assertEquals(first + GameScreen.pageCount - 1, GameScreen.catalogEntry);
        assertFalse("no next page", CellRenderer.isEnabled(67, 9));
        GameRun.press(-3);
        GameRun.frames(1);
        assertEquals(first + GameScreen.pageCount - 2, GameScreen.catalogEntry);
        for (int i = 0; i < 5; i++) {
            GameRun.press(127);                           // clear: the topics, the tabs, the help,
            GameRun.frames(1);                            // the options, the game
        }
        assertTrue(closed(57).holds());
        assertTrue(open(2).holds());
    }

    /** The help from the in-game menu's options (F1, the options, down to the help row). */
    static void openHelp() {
        GameRun.press(-6);
        assertTrue(GameRun.until(open(57), 10));
        GameRun.press(-5);
        for (int i = 0; i < 3; i++) {
            GameRun.press(-2);
        }
        GameRun.press(-5);
        assertTrue(GameRun.until(open(67), 10));
        for (int i = 0; i < 3; i++) {
            GameRun.press(-1);                            // up to the first tab
        }
    }

    /** Clear until the menu is gone. */
    static void backToTheGame() {
        for (int i = 0; i < 6 && !closed(57).holds(); i++) {
            GameRun.press(127);
            GameRun.frames(1);
        }
        assertTrue(closed(57).holds());
    }

    @Test
    public void helpsNinthTopicShowsItsPageAndClearGoesBack() {
        openHelp();
        GameRun.press(-5);                                // the first tab: its nine topics
        for (int i = 0; i < 4; i++) {
            GameRun.press(-2);                            // two a row: down to the ninth
        }
        GameRun.press(-5);
        assertEquals(2, GameScreen.subState);
        assertEquals(LevelLogic.getText(11354), GameScreen.cellText[67][4]);
        assertFalse("its text", "".equals(GameScreen.cellText[67][6]));
        GameRun.press(127);
        assertEquals("back to the topics", 1, GameScreen.subState);
        backToTheGame();
    }

    @Test
    public void helpsExitTakesTheFocusAfterItsTabsAndCloses() {
        openHelp();
        for (int i = 0; i < 3; i++) {
            GameRun.press(-2);                            // past the three tabs
        }
        assertTrue("Exit focused", (GameScreen.cellFlags[67][7] & 1) != 0);
        GameRun.press(-5);
        assertTrue(GameRun.until(closed(67), 10));
        backToTheGame();
    }

    @Test
    public void helpsSecondAndThirdTabsShowTitlesAndTexts() {
        openHelp();
        for (int tab = 1; tab <= 2; tab++) {
            GameRun.press(-2);                            // the next tab
            GameRun.press(-5);
            GameRun.press(-5);                            // its first topic
            assertEquals(2, GameScreen.subState);
            assertFalse("title", "".equals(GameScreen.cellText[67][4]));
            assertFalse("text", "".equals(GameScreen.cellText[67][6]));
            GameRun.press(127);
            GameRun.press(127);                           // back to the tabs
        }
        backToTheGame();
    }

    @Test
    public void theToolsOpenAndCloseWithClearAndTheMenuOverThemTakesTheKeysAlone() {
        GameRun.press(127);                               // clear: the tools (window 5) slide in
        assertTrue(GameRun.until(open(5), 10));
        assertTrue("the slide ends", GameRun.until(slideEnded(66), 2000));
        GameRun.press(-6);                                // the menu over them
        assertTrue(GameRun.until(open(57), 10));
        GameRun.press(-5);                                // its first row: the options
        GameRun.frames(2);
        assertEquals("the options", 5, GameScreen.menuRowCommands[0]);
        assertEquals("no shop from the tools under it", 5, GameScreen.currentState);
        GameRun.press(127);                               // back, then the game
        GameRun.press(127);
        assertTrue(GameRun.until(closed(57), 10));
        GameRun.press(127);                               // clear again: the tools slide out
        assertTrue(GameRun.until(closed(5), 2000));
        int y = GameScreen.cursorY;
        GameRun.press(-2);
        assertEquals("the map cursor has the d-pad again", y + 12, GameScreen.cursorY);
    }

    @Test
    public void pauseHoldsTheParkAndItsVikingClock() throws Exception {
        GameRun.press(-6);                                // the SuperLayer's Pause: the menu
        assertTrue(GameRun.until(open(57), 10));
        int viking = GameScreen.actionElapsed;
        Thread.sleep(100);
        GameRun.frames(5);
        assertEquals("the time to the Vikings stands", viking, GameScreen.actionElapsed);
        GameRun.press(127);                               // back to the game
        assertTrue(GameRun.until(closed(57), 10));
        Thread.sleep(100);
        GameRun.frames(5);
        assertTrue("and runs again", GameScreen.actionElapsed > viking);
    }

    @Test
    public void aboutIsTitledAboutAndTurnsItsPagesWithLeftAndRight() {
        GameRun.press(-6);
        assertTrue(GameRun.until(open(57), 10));
        for (int i = 0; i < 5 && GameScreen.menuRowCommands[GameScreen.menuOffset] != 4; i++) {
            GameRun.press(-2);                            // down to About
        }
        GameRun.press(-5);
        assertTrue(GameRun.until(open(68), 10));
        assertEquals("About", GameScreen.cellText[68][4]);
        assertTrue("Exit, which select presses, has the focus", CellRenderer.hasFlag1(68, 6));
        GameRun.press(-4);
        assertEquals(1, GameScreen.pageIndex);
        GameRun.press(-3);
        assertEquals(0, GameScreen.pageIndex);
        GameRun.press(-5);                                // select leaves it, back in the menu
        assertTrue(GameRun.until(closed(68), 10));
        GameRun.press(127);
        assertTrue(GameRun.until(closed(57), 10));
    }

    @Test
    public void theNewGameQuestionIsAnsweredNoAndYes() {
        GameRun.press(-6);
        assertTrue(GameRun.until(open(57), 10));
        GameRun.press(-5);                                // the options
        for (int i = 0; i < 5 && GameScreen.menuRowCommands[GameScreen.menuOffset] != 8; i++) {
            GameRun.press(-2);                            // down to New game
        }
        GameRun.press(-5);
        assertTrue("the yes/no window in the question's slot", GameRun.until(slot(20), 10));
        assertEquals(9, TaskManager.getLayerId(20));
        GameRun.press(-5);                                // No, where the focus starts
        assertTrue(GameRun.until(not(slot(20)), 10));
        assertTrue("back in the menu", open(57).holds());
        assertTrue("its Exit and left key again", CellRenderer.isEnabled(57, 7) && CellRenderer.isEnabled(57, 5));
        GameRun.press(-5);
        assertTrue(GameRun.until(slot(20), 10));
        GameRun.press(-4);                                // Yes: the next question (text 139)
        GameRun.press(-5);
        GameRun.frames(2);
        assertTrue(slot(20).holds());
        assertEquals(14, GameScreen.saveData[0][2]);
        GameRun.press(-5);                                // No
        assertTrue(GameRun.until(not(slot(20)), 10));
        GameRun.press(127);                               // back, then the game
        GameRun.press(127);
        assertTrue(GameRun.until(closed(57), 10));
    }

    @Test
    public void theShopsKeysGoThroughItsCategoriesAndLeaveIt() {
        GameRun.press(Canvas.KEY_NUM0);                   // the HUD's shop key: the eggs
        assertTrue(GameRun.until(open(13), 10));
        GameRun.press(-2);                                // down: the habitats
        assertEquals(1, GameScreen.shopTab);
        assertTrue(CellRenderer.hasFlag1(13, 7));
        GameRun.press(-2);
        GameRun.press(-2);
        GameRun.press(-2);                                // the buildings are the last
        assertEquals(3, GameScreen.shopTab);
        GameRun.press(-1);
        assertEquals(2, GameScreen.shopTab);
        GameRun.press(-7);                                // the right soft key leaves, as clear does
        assertTrue(GameRun.until(closed(13), 10));
        assertEquals(5, GameScreen.currentState);
        assertTrue(GameRun.until(hudIdle(), 2000));
    }

    @Test
    public void aYesNoDialogReturnsTheChoiceToItsCaller() {
        int gems = GameRun.gems();
        long clock = GameScreen.elapsedMillis;
        GameScreens2.openBarracksMenu();                  // pay 15 gems to move the clock on an hour
        assertTrue(GameRun.until(open(9), 10));
        assertEquals("Move the clock on an hour for 15 gems?", CellRenderer.getCellText(9, 1));
        GameRun.frames(1);
        int[] corner = new int[1];
        GameScreen.screen.offscreenImage.getRGB(corner, 0, 1, 0, 0, 1, 1);
        int park = corner[0] & 0xffffff;                  // the park under the box, dimmed, not black
        assertTrue(Integer.toHexString(park), park != 0 && (park & 0xff00) < (SpriteLayer.GROUND & 0xff00));
        GameRun.press(-5);                                // the focus starts on No
        assertTrue(GameRun.until(closed(9), 10));
        assertEquals(gems, GameRun.gems());
        assertTrue(GameScreen.elapsedMillis < clock + 3600000L);
        GameScreens2.openBarracksMenu();
        assertTrue(GameRun.until(open(9), 10));
        GameRun.press(-4);                                // Yes
        GameRun.press(-5);
        assertTrue(GameRun.until(closed(9), 10));
        assertEquals(gems - 15, GameRun.gems());
        assertTrue(GameScreen.elapsedMillis >= clock + 3600000L);
    }

    @Test
    public void pauseStopsTheGamesTimersAndResumeStartsThemAgain() throws Exception {
        Thread loop = new Thread(GameScreen.screen);      // the game thread, as the MIDlet runs it
        loop.start();
        try {
            GloftPDMP.instance.pauseApp();
            long paused = GameScreen.elapsedMillis;
            Thread.sleep(600);
            assertEquals("no game time while paused", paused, GameScreen.elapsedMillis);
            GloftPDMP.instance.startApp();
            Thread.sleep(300);
            long ran = GameScreen.elapsedMillis - paused;
            assertTrue("the clock runs again", ran > 0);
            assertTrue("the time paused is not counted: " + ran, ran < 600);
        } finally {
            Engine.running = false;
            loop.join();
            Engine.running = true;
        }
    }

    @Test
    public void aBacklightOffEventPausesAndBacklightOnResumes() {
        Application.getApplication().backlight(false);
        assertTrue(GameScreen.hostPaused);
        Application.getApplication().backlight(true);
        assertFalse(GameScreen.hostPaused);
    }

    @Test
    public void theEmulatorsKeysReachTheGameAsTheDevicesKeys() throws Exception {
        int volume = BaseCanvas.volumeLevel;
        key(KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);   // the volume down key
        assertEquals(volume - 10, BaseCanvas.volumeLevel);
        key(KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);          // the menu key: the in-game menu
        assertTrue(GameRun.until(open(57), 10));
        assertEquals("its title", LevelLogic.getText(19), CellRenderer.getCellText(57, 4));
        assertEquals("its right soft key", LevelLogic.getText(11), CellRenderer.getCellText(57, 7));
        key(KeyEvent.VK_DELETE, (char) 127);                   // the clear key closes it
        assertTrue(GameRun.until(closed(57), 10));
    }

    /**
     * A key of the emulator pressed and let go, as the host's event queue hands its events on (the
     * device stand-in takes them first); then a frame.
     */
    static void key(int code, char c) throws Exception {
        Component window = new Container();
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        queue.postEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
        queue.postEvent(new KeyEvent(window, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        GameRun.frames(1);
    }

    static GameRun.Condition open(final int window) {
        return new GameRun.Condition() {
            public boolean holds() {
                return TaskManager.isLayerVisible(TaskManager.findLayerIndex(window));
            }
        };
    }

    static GameRun.Condition closed(final int window) {
        return new GameRun.Condition() {
            public boolean holds() {
                return !TaskManager.isLayerVisible(TaskManager.findLayerIndex(window));
            }
        };
    }

    static GameRun.Condition slot(final int slot) {
        return new GameRun.Condition() {
            public boolean holds() {
                return GameScreen.slotEnabled[slot];
            }
        };
    }

    static GameRun.Condition not(final GameRun.Condition c) {
        return new GameRun.Condition() {
            public boolean holds() {
                return !c.holds();
            }
        };
    }

    static GameRun.Condition slideEnded(final int slot) {
        return new GameRun.Condition() {
            public boolean holds() {
                return TaskManager.getLayerFlags(slot) == 0;
            }
        };
    }

    /** The HUD is back and HUD_Corner's slide has ended, so it reads the keys. */
    static GameRun.Condition hudIdle() {
        return new GameRun.Condition() {
            public boolean holds() {
                return TaskManager.isLayerVisible(61) && TaskManager.isLayerVisible(64)
                    && TaskManager.getLayerFlags(64) == 0;
            }
        };
    }
}
