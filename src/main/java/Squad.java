/**
 * The team chosen on the battle preparation window (84): the rows of the owned-dragon list (38)
 * held in GameScreen.dragonSlots, which TaskManager.toggleDragon fills and releaseDragon empties.
 */
class Squad {

    /** At least one dragon is in the team (the start button of window 84 is active then). */
    static boolean hasSelectedSquad() {
        for (int i = 0; i < GameScreen.regularCount; i++) {
            if (GameScreen.dragonSlots[i] != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The team goes to the fight and the window's choice is emptied: the chosen rows become the
     * roster the fight builds the player's dragons from (regularSlotIds, rows of entries), as
     * ScreenController.saveSquad hands window 36's choice over.
     */
    static void clearSquadSelection() {
        GameScreen.regularSlotIds = new int[GameScreen.regularCount];
        System.arraycopy(GameScreen.dragonSlots, 0, GameScreen.regularSlotIds, 0, GameScreen.regularCount);
        for (int i = 0; i < GameScreen.regularCount; i++) {
            TaskManager.releaseDragon(i);
        }
    }

    /** The player's dragons that could join a team (Unit2.findIdleUnitIds' dragons). */
    static int countOwnedUnits() {
        return Unit2.findIdleUnitIds().length;
    }
}
