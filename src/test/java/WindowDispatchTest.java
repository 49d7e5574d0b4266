import static org.junit.Assert.*;

import org.junit.Test;

public class WindowDispatchTest {

    @Test
    public void aWindowOpenedByIdGetsEventZeroAndItsPressedButtonEventFive() {
        // Slot 11 holds window 54 (IAP_Confirmation: Button_No is cell 5); the rest hold layer 90.
        GameScreen.slotCount = 71;
        GameScreen.layerIds = new int[71];
        for (int i = 0; i < 71; i++) {
            GameScreen.layerIds[i] = 90;
        }
        GameScreen.layerIds[11] = 54;
        // A player past the tutorial (value 12): the press is not reported to the quest script.
        GameScreen.player = new TreeNode();
        GameScreen.player.values = new short[48];
        GameScreen.player.values[12] = 1;
        CellApiTest.loadLayer(90, 1);
        CellApiTest.loadLayer(54, 6);
        TaskManager.initLayers();

        TaskManager.setLayerState(TaskManager.findLayerIndex(54), true, false);
        assertTrue(TaskManager.isLayerVisible(11));
        assertEquals(54, TaskManager.getTopLayer());
        assertEquals("onCraftEvent(0) marks its slot modal", 6, GameScreen.slotFlags[11] & 6);

        assertTrue("the select key presses Yes (PurchaseTest)", CellRenderer.hasFlag1(54, 3));
        TaskManager.sendTaskAck(54, 5);
        assertFalse("onCraftEvent(5, 5) closes the window", TaskManager.isLayerVisible(11));
        assertFalse(TaskManager.keyPressed(5));
    }
}
