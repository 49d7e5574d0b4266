import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet started headless runs its boot with the packs and reaches the park. */
public class ParkStartTest {

    @Test
    public void aNewParkStartsWithItsHudAndADragonInItsHabitat() throws Exception {
        GameRun.start(true);
        GameRun.frames(20);
        assertEquals(5, GameScreen.currentState);
        // the HUD: SuperLayer (2), BasicHud (3) and HUD_Corner (6)
        assertTrue(TaskManager.isLayerVisible(TaskManager.findLayerIndex(2)));
        assertTrue(TaskManager.isLayerVisible(TaskManager.findLayerIndex(3)));
        assertTrue(TaskManager.isLayerVisible(TaskManager.findLayerIndex(6)));
        assertEquals(20, SpriteLayer.getMapWidth(0));
        Unit habitat = ActorHandler.findActorOfType(2);
        assertNotNull("the script's habitat", habitat);
        assertNotNull("its dragon", habitat.getSquadMember(0));
        assertEquals("", GameRun.errors());
    }
}
