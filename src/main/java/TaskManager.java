/**
 * Static helpers over shared state held in GameScreen fields, in three groups. The first is the
 * window slots (slotEnabled, slotVisible, slotFlags, slotTypes, mapRects, indexed by slot, with
 * layerIds giving each slot's window id). The second is task progress: done bits in savedInt0 and
 * savedInt1, per-task counters savedInt2 to savedInt20, and savedSlots, a queue of newly done ids.
 * The third is a dialog queue of up to 15 rows in saveData with three label arrays. Game code
 * reports progress through updateObjective, which calls markTaskDone, and buildTaskText renders
 * the same counters as text. Windows open and close through setLayerState, run each frame through
 * updateWindows and keyPressed, and get every event through dispatchEvent. Dialog rows are opened
 * by applyTaskStep, answered by executeAction and removed by advanceQueue.
 */
public class TaskManager {

   /**
    * True while the dialog queue holds rows: subIndex is the row count, which resetQueues sets to
    * 0 and advanceQueue lowers by one per removed row.
    */
   static boolean hasQueuedTasks() {
      return GameScreen.subIndex > 0;
   }

   /**
    * Answers false for every index and does not read its argument; isLayerLocked is the method
    * that reads a slot's lock bit from slotFlags.
    */
   static boolean isLocked(int i) {
      return false;
   }

   /**
    * Picks or unpicks one squad list row in dragonSlots. dragId is a cell index of window 38,
    * which has eight cells per row, so the row is dragId / 8; for example, cell 19 gives row 2. A
    * row already held by a slot is removed from it. Otherwise the row takes the first free (-1)
    * slot, unless dragonSlotCount has reached regularCount. Cell 1 of the row (row * 8 + 1) is
    * shown while the row is picked and hidden again when it is unpicked.
    */
   public static void toggleDragon(int dragId) {
      int groupIdx = dragId / 8;

      int foundSlot = -1;
      // The scan runs over every slot without stopping, so if a row sat in two slots the last of
      // them would be the one removed.
      for (int i = 0; i < GameScreen.regularCount; i++) {
         if (GameScreen.dragonSlots[i] == groupIdx) {
            foundSlot = i;
         }
      }

      // Not in group, add
      if (foundSlot == -1) {
         // With no room left, the pick is dropped without notice. As long as dragonSlotCount
         // equals the number of non -1 entries, passing this test means the loop below finds a -1
         // entry to fill.
         if (GameScreen.dragonSlotCount >= GameScreen.regularCount) {
            return;
         }
         for (int i = 0; i < GameScreen.regularCount; i++) {
            if (GameScreen.dragonSlots[i] == -1) {
               GameScreen.dragonSlots[i] = groupIdx;
               break;
            }
         }
         GameScreen.dragonSlotCount++;
         // Shows the row's picked marker; releaseDragon and the remove branch below hide the same
         // cell (row * 8 + 1).
         CellRenderer.setCellEnabled(38, (groupIdx * 8) + 1, true);

         // In group, remove
      } else {
         // Removal frees the slot in place: later slots keep their positions, leaving a gap that
         // the next add fills first, since the add loop takes the lowest -1 entry.
         GameScreen.dragonSlotCount--;
         GameScreen.dragonSlots[foundSlot] = -1;
         CellRenderer.setCellEnabled(38, (groupIdx * 8) + 1, false);
      }
   }

   /**
    * Reads slotEnabled, the open state of a slot, not slotVisible; layerIdx is a slot index, not a
    * window id. With -1 the answer is true as soon as any slot is open, and false when none is
    * open or slotCount is 0.
    */
   static boolean isLayerVisible(int layerIdx) {
      // -1 asks whether any layer is enabled
      if (layerIdx == -1) {
         for (int i = 0; i < GameScreen.slotCount; i++) {
            if (GameScreen.slotEnabled[i]) {
               return true;
            }
         }
         return false;
      }

      // Any other argument is used directly as a slot index, so a value outside 0..slotCount-1
      // makes the array access throw.
      return GameScreen.slotEnabled[layerIdx];
   }

   public static void reserved() {}

   /**
    * Returns the button index stored by setPending, which is -1 when setPending was given -1.
    */
   static int getPendingSlot() {
      return GameScreen.pendingButton;
   }

   /**
    * Counts the distinct unitId values among category-4 units in entityGrid[0][0]. checkMap marks
    * an id once it has been counted, so a second unit with the same id adds nothing; for example,
    * units with ids 3, 3 and 5 give 2. Each counted unitId must lie in 0..26, or the access to the
    * 27-entry map throws. hasAllKinds and task 0 compare the result with 27.
    */
   public static int countDistinctKinds() {
      int result = 0;
      final int slotsLength = 27;
      int[] checkMap = new int[slotsLength];

      for (int i = 0; i < Entity.entityGrid[0][0].length; i++) {
         // Every non-null element of this grid row must be a Unit2, or the cast throws
         // ClassCastException before the null test is reached.
         Unit2 unit = (Unit2) Entity.entityGrid[0][0][i];
         if (unit != null && unit.category == 4 && checkMap[unit.unitId] == 0) {
            result++;
            checkMap[unit.unitId] = 1;
         }
      }

      return result;
   }

   /**
    * Empties the dialog queue one row at a time. saveData[0][5] is the slot that applyTaskStep
    * opened for the head row, and sendTaskEvent with false closes it without a slide. advanceQueue
    * then shifts the rows up and, if rows remain, opens the window of the new head, which the next
    * pass closes again. The loop ends when subIndex reaches 0.
    */
   static void drainQueue() {
      while (hasQueuedTasks()) {
         sendTaskEvent(GameScreen.saveData[0][5], false);
         advanceQueue();
      }
   }

   /**
    * Keeps the slot's former open state in slotVisible, then sets slotEnabled to isSkip, the new
    * state. A negative slot, such as findLayerIndex's -1 for a missing window, is ignored.
    */
   static void setLayerActive(int layerIdx, boolean isSkip) {
      if (layerIdx < 0) {
         return;
      }
      GameScreen.slotVisible[layerIdx] = GameScreen.slotEnabled[layerIdx];
      GameScreen.slotEnabled[layerIdx] = isSkip;
   }

   /**
    * Runs two sound timers. A negative pauseTimer means the first timer is unarmed: it is armed
    * with the current elapsedTime and a random delay in idleTimer. Once elapsedTime passes the
    * start plus that delay, the timer is disarmed again and one of three sounds is tried. The
    * second timer, chimeTimer, counts Engine.frameTime while it is at -1 or above.
    */
   public static void tickTimers() {
      if (GameScreen.pauseTimer < 0) {
         GameScreen.pauseTimer = GameScreen.elapsedTime;
         GameScreen.idleTimer = Engine.random(4000, 8001);
      } else if (GameScreen.pauseTimer + GameScreen.idleTimer < GameScreen.elapsedTime) {
         GameScreen.pauseTimer = -1L;
         // randId 0 plays sound 78, 1 plays 79, and any other value plays 80. While channel 0 is
         // playing, the sound is skipped rather than delayed, and the timer is armed again on the
         // next call either way.
         int randId = Engine.random(0, 3);
         int msgId;
         if (randId == 0) {
            msgId = 78;
         } else if (randId == 1) {
            msgId = 79;
         } else {
            msgId = 80;
         }
         // Any exception from the media check or the sound call is swallowed, so the chime timer
         // below still advances on this call.
         try {
            if (!MediaManager.isPlaying(0)) {
               GameScreen.playSound(msgId, false);
            }
         } catch (Exception e) {
         }
      }

      // A chimeTimer of -1 means off. While it is on, each call adds the frame time; on the first
      // call that finds it above 600, it goes back to -1 and sound 70 plays once. For example,
      // with a frameTime of 100 and a start at 0, the value reaches 700 after seven calls and the
      // eighth call plays the sound.
      if (GameScreen.chimeTimer > -1) {
         if (GameScreen.chimeTimer > 600) {
            GameScreen.chimeTimer = -1;
            GameScreen.playSound(70, false);
         } else {
            GameScreen.chimeTimer += Engine.frameTime;
         }
      }
   }

   /**
    * Answers false for any pair of arguments; neither argument is read.
    */
   static boolean isValidCode(int i, int i1) {
      return false;
   }

   /**
    * Sets or clears bit 0 of the slot's flags, the bit isLayerLocked reads and setAllLayers writes
    * on every slot. Clearing masks with ~1, so the other bits are kept.
    */
   static void setLayerBit0(int layerIdx, boolean on) {
      if (on) {
         GameScreen.slotFlags[layerIdx] |= 1;
      } else {
         GameScreen.slotFlags[layerIdx] &= ~1;
      }
   }

   /**
    * Sends an event to a window id (not a slot index) with param 0, through the dispatch that
    * routes by id; the event numbers are those listed on dispatchEvent.
    */
   public static void sendLayerEvent(int layerId, int cmd) {
      TaskManager.dispatchEvent(layerId, cmd, 0);
   }

   /**
    * Records progress on task newState, with newValue as its argument, and marks the task done
    * once its goal is met. pending is row newState of table 10, and its column 5 is the goal.
    * Counter tasks raise their savedInt counter only while it is at or below the goal, so a
    * counter stops at goal + 1 (or at goal + newValue for the adding tasks). The revision is
    * raised on every call, even when nothing changed.
    */
   static void updateObjective(int newState, int newValue) {
      int[] pending = GameScreen.getTableRow(10, newState);
      // Ids with no case change nothing here, but they still reach incrementRevision below.
      switch (newState) {
         // Task 0 is done once all 27 unit ids are owned (hasAllKinds); it keeps no counter, and
         // buildTaskText counts the same ids.
         case 0: {
            if (TaskManager.hasAllKinds()) {
               markTaskDone(newState);
            }
            break;
         }
         // Tasks 31 to 36 are done on their first report, with no goal tested.
         case 31: {
            markTaskDone(newState);
            break;
         }
         // Tasks 1 to 7 keep no counter. Each is done once isTaskSatisfied holds for one unit
         // type: task 1 for type 0, 2 for type 1, 3 for type 2, 4 for type 3, 5 for type 6, 6 for
         // type 5 and 7 for type 10. buildTaskText shows the same type for each of these tasks.
         case 6: {
            if (TaskManager.isTaskSatisfied(5)) {
               markTaskDone(newState);
            }
            break;
         }
         // Task 30 only compares savedInt16 with the goal; this method does not change savedInt16,
         // so a report only checks it.
         case 30: {
            if (GameScreen.savedInt16 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Counting task: with a goal of 3, the calls raise savedInt3 to 1, 2 and then 3, and the
         // third call marks the task done. The next call raises it to 4, after which the
         // at-or-below test stops further raises.
         case 9: {
            if (GameScreen.savedInt3 <= pending[5]) {
               GameScreen.savedInt3++;
            }
            if (GameScreen.savedInt3 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Tasks 11 and 12 keep no counter: the caller's newValue itself is compared with the
         // goal, so the report must carry the current total.
         case 11: {
            if (newValue >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 13: {
            if (GameScreen.savedInt5 <= pending[5]) {
               GameScreen.savedInt5++;
            }
            if (GameScreen.savedInt5 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Task 38 counts only outside an event quest; a report made during one changes nothing.
         case 38: {
            if (!BattleLogic.isInEventQuest()) {
               if (GameScreen.savedInt19 <= pending[5]) {
                  GameScreen.savedInt19++;
               }
               if (GameScreen.savedInt19 >= pending[5]) {
                  markTaskDone(newState);
               }
            }
            break;
         }
         // Sets bit newValue of savedInt2, so reporting the same value twice counts once. The task
         // is done once 7 distinct bits are set, in any positions from 0 to 30 (bitCount skips bit
         // 31). For example, reports of 0, 2, 2 and 5 leave 3 bits set.
         case 8: {
            GameScreen.savedInt2 |= 1 << newValue;
            if (bitCount(GameScreen.savedInt2) >= 7) {
               markTaskDone(newState);
            }
            break;
         }
         // Unlike task 8, task 14 needs exactly the bits 0 to 6 (0x7f) and no others, so only
         // newValue values 0..6 can bring the word to that value.
         case 14: {
            GameScreen.savedInt6 |= 1 << newValue;
            if (GameScreen.savedInt6 == 0x7f) {
               markTaskDone(newState);
            }
            break;
         }
         case 7: {
            if (TaskManager.isTaskSatisfied(10)) {
               markTaskDone(newState);
            }
            break;
         }
         case 10: {
            if (GameScreen.savedInt4 <= pending[5]) {
               GameScreen.savedInt4++;
            }
            if (GameScreen.savedInt4 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 12: {
            if (newValue >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 15: {
            if (GameScreen.savedInt7 <= pending[5]) {
               GameScreen.savedInt7++;
            }
            if (GameScreen.savedInt7 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Tasks 16 and 17 add newValue rather than 1, and the add happens only while the counter
         // is at or below the goal. For example, with a goal of 100, a counter of 90 and a
         // newValue of 50, the counter reaches 140 and the task is done.
         case 16: {
            if (GameScreen.savedInt8 <= pending[5]) {
               GameScreen.savedInt8 += newValue;
            }
            if (GameScreen.savedInt8 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 17: {
            if (GameScreen.savedInt9 <= pending[5]) {
               GameScreen.savedInt9 += newValue;
            }
            if (GameScreen.savedInt9 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 18: {
            if (GameScreen.savedInt10 <= pending[5]) {
               GameScreen.savedInt10++;
            }
            if (GameScreen.savedInt10 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Tasks 41, 42 and 43 are done when the matching count of kind-10 units (all, idle or
         // busy) drops to 0; they keep no counter here.
         case 41: {
            if (countUnits() == 0) {
               markTaskDone(newState);
            }
            break;
         }
         case 43: {
            if (countBusyUnits() == 0) {
               markTaskDone(newState);
            }
            break;
         }
         // Task 24 compares two GameScreen values, treeRoot and treeLimit; the table goal is not
         // read for it.
         case 24: {
            if (GameScreen.treeRoot >= GameScreen.treeLimit) {
               markTaskDone(newState);
            }
            break;
         }
         case 1: {
            if (TaskManager.isTaskSatisfied(0)) {
               markTaskDone(newState);
            }
            break;
         }
         case 40: {
            if (GameScreen.dailyStreak >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 42: {
            if (countIdleUnits() == 0) {
               markTaskDone(newState);
            }
            break;
         }
         case 2: {
            if (TaskManager.isTaskSatisfied(1)) {
               markTaskDone(newState);
            }
            break;
         }
         case 3: {
            if (TaskManager.isTaskSatisfied(2)) {
               markTaskDone(newState);
            }
            break;
         }
         // savedInt20 is divided by 1000 before the compare, the same whole-unit value that
         // buildTaskText passes to formatSeconds.
         case 39: {
            if (GameScreen.savedInt20 / 1000 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 4: {
            if (TaskManager.isTaskSatisfied(3)) {
               markTaskDone(newState);
            }
            break;
         }
         case 5: {
            if (TaskManager.isTaskSatisfied(6)) {
               markTaskDone(newState);
            }
            break;
         }
         case 35:
         case 36: {
            markTaskDone(newState);
            break;
         }
         // Task 23 raises savedInt12 while treeRoot is at or below the goal, but the done test
         // reads treeRoot itself, not the counter.
         case 23: {
            if (GameScreen.treeRoot <= pending[5]) {
               GameScreen.savedInt12++;
            }
            if (GameScreen.treeRoot >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Done is tested before the raise, against goal - 1. With a goal of 3 the calls see 0, 1
         // and 2, so the third call marks the task done and then raises the counter to 3. The
         // raise has no cap, so it goes on with every later report.
         case 37: {
            if (GameScreen.savedInt18 >= pending[5] - 1) {
               markTaskDone(newState);
            }
            GameScreen.savedInt18++;
            break;
         }
         // Tasks 27 and 28 share savedInt14, as 25 and 26 share savedInt13; each task of a pair is
         // tested against its own goal from the shared counter, and neither is raised here.
         case 28:
         case 27: {
            if (GameScreen.savedInt14 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Task 44 is done once countUnlocked reaches countTotalSlots; the shop purchase in
         // executeAction reports it.
         case 44: {
            if (GameScreen.countUnlocked() >= GameScreen.countTotalSlots()) {
               markTaskDone(newState);
            }
            break;
         }
         case 25:
         case 26: {
            if (GameScreen.savedInt13 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Task 19 needs exact equality: the number of kind-4 units at level 3 must equal the
         // goal, so a count above the goal does not complete it.
         case 19: {
            if (TaskManager.countUnitsOfType(4, 3) == pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 21: {
            if (TaskManager.countUnitsOfType(8, -1) >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         // Task 20 is done only while exactly one kind-1 unit at level 3 exists; the goal column
         // is not read.
         case 20: {
            if (TaskManager.countUnitsOfType(1, 3) == 1) {
               markTaskDone(newState);
            }
            break;
         }
         case 29: {
            if (GameScreen.savedInt15 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 22: {
            if (GameScreen.savedInt11 <= pending[5]) {
               GameScreen.savedInt11++;
            }
            if (GameScreen.savedInt11 >= pending[5]) {
               markTaskDone(newState);
            }
            break;
         }
         case 32:
         case 33:
         case 34: {
            markTaskDone(newState);
            break;
         }
      }

      // Every report counts as a change, so flushDirty saves after any call, including calls for
      // ids with no case.
      TaskManager.incrementRevision();
   }

   static void showText(int id, String str, int x, int y) {
      GameScreen.showMessage(id, str, -1, true, -1, null, x, y, false, "");
   }

   /**
    * Tests the done bit of task in. Ids 0..31 use bit in of savedInt0, and higher ids use bit in -
    * 31 of savedInt1; so task 32 is bit 1 of savedInt1, task 50 is bit 19, and task 31 is the sign
    * bit of savedInt0. markTaskDone uses the same mapping, and the two must stay in step.
    */
   static boolean hasFlagBit(int in) {
      int value;
      int flag;

      // Tasks above 31 live in the second bit set
      if (in > 31) {
         value = GameScreen.savedInt1;
         flag = 1 << (in - 31);
      } else {
         value = GameScreen.savedInt0;
         flag = 1 << (in);
      }
      return (value & flag) != 0;
   }

   public static void reservedTwo() {}

   /**
    * Prepares the dialog queue. The 15 x 7 row store and the three 15-entry label arrays are
    * allocated only when null, and existing rows are left as they are. Setting subIndex to 0 is
    * what empties the queue. The head labels are cleared and taskTimer restarts.
    */
   static void resetQueues() {
      if (GameScreen.saveData == null) {
         GameScreen.saveData = new int[15][7];
      }

      if (GameScreen.labelQueueA == null) {
         GameScreen.labelQueueA = new String[15];
      }

      if (GameScreen.labelQueueB == null) {
         GameScreen.labelQueueB = new String[15];
      }

      if (GameScreen.labelQueueC == null) {
         GameScreen.labelQueueC = new String[15];
      }

      GameScreen.nameLabelA = null;
      GameScreen.nameLabelB = null;
      GameScreen.nameLabelC = null;

      GameScreen.subIndex = 0;
      GameScreen.taskTimer = 0;
   }

   /**
    * Sets or clears bit 2 of the slot's flags; window 20 sets it on its own slot in its open
    * event.
    */
   static void setLayerBit2(int layerIdx, boolean on) {
      if (on) {
         GameScreen.slotFlags[layerIdx] |= 1 << 2;
      } else {
         GameScreen.slotFlags[layerIdx] &= ~(1 << 2);
      }
   }

   /**
    * Searches only the first count entries; a count above items.length throws once the loop passes
    * the array's end, and a count of 0 or less answers false.
    */
   static boolean containsValue(int[] items, int count, int target) {
      for (int i = 0; i < count; i++) {
         if (items[i] == target) {
            return true;
         }
      }
      return false;
   }

   /**
    * Gives "<No Layer>" for -1 and, for every other id, the fixed text with the id appended; for
    * example, 7 gives "Unknown Layer Type: 7".
    */
   static String layerTypeName(int id) {
      String name;
      switch (id) {
         case -1:
            name = "<No Layer>";
            break;
         default:
            name = "Unknown Layer Type: " + id;
      }
      return name;
   }

   /**
    * Sets the task's done bit, using the bit mapping of hasFlagBit, and pushes the id onto
    * savedSlots only when the OR changes the word. A task that is already done is therefore never
    * queued twice, however often updateObjective reports it.
    */
   static void markTaskDone(int taskId) {
      int value;
      int flag;

      if (taskId > 31) {
         value = GameScreen.savedInt1;
         flag = 1 << (taskId - 31);
      } else {
         value = GameScreen.savedInt0;
         flag = 1 << (taskId);
      }
      int result = value | flag;

      // Comparing result with the stored word detects the first completion: the word is unchanged
      // if the bit was already set.
      if (taskId > 31) {
         if (result != GameScreen.savedInt1) {
            TaskManager.pushQueue(taskId);
         }
      } else {
         if (result != GameScreen.savedInt0) {
            TaskManager.pushQueue(taskId);
         }
      }
      if (taskId > 31) {
         GameScreen.savedInt1 = result;
      } else {
         GameScreen.savedInt0 = result;
      }
   }

   /**
    * Counts kind-10 units in entityGrid[0][2] that are not disabled and have subType 0 or 1.
    * countBusyUnits counts the other subTypes under the same filter, so countUnits equals the sum
    * of the two.
    */
   public static int countIdleUnits() {
      int result = 0;
      Unit unit = null;

      for (int i = 0; i < Entity.entityGrid[0][2].length; i++) {
         unit = (Unit) Entity.entityGrid[0][2][i];
         if (unit != null && unit.kind == 10 && !unit.disabled && (unit.subType == 0 || unit.subType == 1)) {
            result++;
         }
      }

      return result;
   }

   /**
    * Counts the rows of table 9 whose column 0 is below 50 and whose columns 1, 2 or 3 hold type.
    * A row that holds the type in two columns still counts once, because the OR stops at the first
    * match. isTaskSatisfied compares this total with the number of owned kinds of that type.
    */
   public static int countSlotsWithType(int type) {
      int result = 0;
      int[][] slots = GameActions.getTable(9);

      for (int i = 0; i < slots.length; i++) {
         if (slots[i][0] < 50) {
            if (slots[i][1] == type || slots[i][2] == type || slots[i][3] == type) {
               result++;
            }
         }
      }

      return result;
   }

   /**
    * Works like tickTimers, but only while channel 0 is silent. A negative timeLimit means
    * unarmed: it is armed with the current elapsedTime and a random delay in bonusTimer. While
    * channel 0 plays, nothing advances, so an armed timer keeps its start time and can fire on the
    * first silent call after its delay has passed.
    */
   public static void tickPeriodicEvent() {
      if (!GameFlow.isSoundPlaying(0)) {
         if (GameScreen.timeLimit < 0) {
            GameScreen.timeLimit = GameScreen.elapsedTime;
            int secs = Engine.random(0x3a98, 0x7531);
            GameScreen.bonusTimer = secs;
         } else if (GameScreen.timeLimit + GameScreen.bonusTimer < GameScreen.elapsedTime) {
            GameScreen.timeLimit = -1L;
            int catFile[] = {3, 7, 11, 12, 13, 14, 16, 20, 21};
            int catIdx = Engine.random(0, catFile.length);
            int msgId  = catFile[catIdx];

            // Both times are cut to whole seconds before the subtraction. For example, now at
            // 1005.9 s and the last interaction at 1000.2 s give 1005 - 1000 = 5, which is not
            // enough; 6 is needed. The timer is disarmed even when no sound plays, so it is armed
            // again on the next silent call.
            if (!GameScreen.disabled &&
                (int) (System.currentTimeMillis() / 1000) - (int) (GameScreen.lastInteractionTime / 1000) > 5) {
               GameScreen.playSound(msgId, false);
            }
         }
      }
   }

   /**
    * currentPanel holds a window id, and removeLayer looks up the slot that holds that id.
    */
   static void removeBoardLayer() {
      TaskManager.removeLayer(GameScreen.currentPanel);
   }

   /**
    * Sets or clears bit 3 of the slot's flags; noLayerBlocked answers false while any open slot
    * has it.
    */
   static void setLayerBit3(int layerIdx, boolean on) {
      if (on) {
         GameScreen.slotFlags[layerIdx] |= 1 << 3;
      } else {
         GameScreen.slotFlags[layerIdx] &= ~(1 << 3);
      }
   }

   /**
    * Draws window 38, the squad list, shifted by the list's current scroll offsets, through
    * GameScreen.drawLayer.
    */
   public static void sendServerSync() {
      GameScreen.drawLayer(38, GameScreen.squadList.getScrollX(), GameScreen.squadList.getScrollY());
   }

   /**
    * Closes window 20 when cell 5 is pressed (onStateChange, event 5). currentPanel is 20 during
    * that handler, so findLayerIndex finds window 20's own slot. hideLayer sends event 1, which
    * releases the pause, before the channel chosen at open (3 or 26) is played and reset to -1.
    */
   static void resetBoard() {
      GameScreen.resetCountersA();
      GameScreen.playSound(60, false);
      TaskManager.hideLayer(TaskManager.findLayerIndex(GameScreen.currentPanel));
      if (GameScreen.pendingChannel != -1) {
         GameScreen.playSound(GameScreen.pendingChannel, false);
         GameScreen.pendingChannel = -1;
      }
   }

   /**
    * The two texts must be stored before the open, because window 20's open event (onStateChange)
    * copies titleText into its cell 4 and subtitleText into its cell 3. sendTaskEvent opens slot
    * 32 without a slide.
    */
   static void setPendingText(String str1, String str2) {
      GameScreen.titleText = str1;
      GameScreen.subtitleText = str2;
      TaskManager.sendTaskEvent(32, true);
   }

   /**
    * Builds the progress text for task messageId. sp is the task's row of table 10, with the goal
    * in column 5. Most tasks pass a current value and a total to formatProgress: the goal, or a
    * fixed 27 or 7, or a table count. Tasks 39 and 41 to 44 fill shortTemplate (text 137 when
    * pauseOnFrame is true, else 136) themselves. Tasks 31 to 36, and ids with no case, give "".
    */
   public static String buildTaskText(int messageId, boolean pauseOnFrame) {
      int[] sp;
      String key = "";
      String shortTemplate;
      if (pauseOnFrame) {
         shortTemplate = LevelLogic.getText(137);
      } else {
         shortTemplate = LevelLogic.getText(136);
      }

      String result = "";
      sp = GameScreen.getTableRow(10, messageId);
      switch (messageId) {
         case 0: {
            // Task 0 shows the number of distinct unit ids owned out of the 27 that hasAllKinds
            // requires.
            result = GameScreen.formatProgress(TaskManager.countDistinctKinds(), 27, pauseOnFrame, sp);
            break;
         }
         case 1: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(0), TaskManager.countSlotsWithType(0), pauseOnFrame, sp);
            break;
         }
         case 2: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(1), TaskManager.countSlotsWithType(1), pauseOnFrame, sp);
            break;
         }
         case 3: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(2), TaskManager.countSlotsWithType(2), pauseOnFrame, sp);
            break;
         }
         case 4: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(3), TaskManager.countSlotsWithType(3), pauseOnFrame, sp);
            break;
         }
         case 5: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(6), TaskManager.countSlotsWithType(6), pauseOnFrame, sp);
            break;
         }
         case 6: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(5), TaskManager.countSlotsWithType(5), pauseOnFrame, sp);
            break;
         }
         case 7: {
            result = GameScreen.formatProgress(TaskManager.countSlotsByType(10), TaskManager.countSlotsWithType(10), pauseOnFrame, sp);
            break;
         }
         case 8: {
            // Tasks 8 and 14 show the number of set bits out of 7. For task 14 this count can
            // reach 7 only with bits 0 to 6, the value its done test requires.
            result = GameScreen.formatProgress(TaskManager.bitCount(GameScreen.savedInt2), 7, pauseOnFrame, sp);
            break;
         }
         case 9: {
            result = GameScreen.formatProgress(GameScreen.savedInt3, sp[5], pauseOnFrame, sp);
            break;
         }
         case 11:
         case 12: {
            // Tasks 11 and 12 show player.values[7], while updateObjective tests the newValue its
            // caller passes.
            result = GameScreen.formatProgress(GameScreen.player.values[7], sp[5], pauseOnFrame, sp);
            break;
         }
         case 10: {
            result = GameScreen.formatProgress(GameScreen.savedInt4, sp[5], pauseOnFrame, sp);
            break;
         }
         case 13: {
            result = GameScreen.formatProgress(GameScreen.savedInt5, sp[5], pauseOnFrame, sp);
            break;
         }
         case 14: {
            result = GameScreen.formatProgress(TaskManager.bitCount(GameScreen.savedInt6), 7, pauseOnFrame, sp);
            break;
         }
         case 15: {
            result = GameScreen.formatProgress(GameScreen.savedInt7, sp[5], pauseOnFrame, sp);
            break;
         }
         case 16: {
            result = GameScreen.formatProgress(GameScreen.savedInt8, sp[5], pauseOnFrame, sp);
            break;
         }
         case 17: {
            result = GameScreen.formatProgress(GameScreen.savedInt9, sp[5], pauseOnFrame, sp);
            break;
         }
         case 18: {
            result = GameScreen.formatProgress(GameScreen.savedInt10, sp[5], pauseOnFrame, sp);
            break;
         }
         case 19: {
            result = GameScreen.formatProgress(TaskManager.countUnitsOfType(4, 3), sp[5], pauseOnFrame, sp);
            break;
         }
         case 21: {
            result = GameScreen.formatProgress(TaskManager.countUnitsOfType(8, -1), sp[5], pauseOnFrame, sp);
            break;
         }
         case 23: {
            result = GameScreen.formatProgress(GameScreen.savedInt12, sp[5], pauseOnFrame, sp);
            break;
         }
         case 22: {
            result = GameScreen.formatProgress(GameScreen.savedInt11, sp[5], pauseOnFrame, sp);
            break;
         }
         case 25: {
            result = GameScreen.formatProgress(GameScreen.savedInt13, sp[5], pauseOnFrame, sp);
            break;
         }
         case 26: {
            result = GameScreen.formatProgress(GameScreen.savedInt13, sp[5], pauseOnFrame, sp);
            break;
         }
         case 27: {
            result = GameScreen.formatProgress(GameScreen.savedInt14, sp[5], pauseOnFrame, sp);
            break;
         }
         case 28: {
            result = GameScreen.formatProgress(GameScreen.savedInt14, sp[5], pauseOnFrame, sp);
            break;
         }
         case 29: {
            result = GameScreen.formatProgress(GameScreen.savedInt15, sp[5], pauseOnFrame, sp);
            break;
         }
         case 30: {
            result = GameScreen.formatProgress(GameScreen.savedInt16, sp[5], pauseOnFrame, sp);
            break;
         }
         case 31: {
            break;
         }
         case 32: {
            break;
         }
         case 33: {
            break;
         }
         case 34: {
            break;
         }
         case 35: {
            break;
         }
         case 36: {
            break;
         }
         case 37: {
            result = GameScreen.formatProgress(GameScreen.savedInt18, sp[5], pauseOnFrame, sp);
            break;
         }
         case 38: {
            result = GameScreen.formatProgress(GameScreen.savedInt19, sp[5], pauseOnFrame, sp);
            break;
         }
         case 39: {
            // The seconds value is savedInt20 / 1000. At or past the goal, the elapsed part is
            // shown as the goal and the remaining part as 0; for example, a goal of 60 with
            // savedInt20 at 75000 shows 60 and 0.
            String a1 = GameScreen.formatSeconds(GameScreen.savedInt20 / 1000);
            String a2 = GameScreen.formatSeconds(sp[5] - GameScreen.savedInt20 / 1000);
            String a3 = GameScreen.formatSeconds(sp[5]);
            if (GameScreen.savedInt20 / 1000 >= sp[5]) {
               a1 = GameScreen.formatSeconds(sp[5]);
               a2 = GameScreen.formatSeconds(0);
            } else {
               // Below the goal, a change of the whole-second value asks for a redraw, so the time
               // text is refreshed once per second; lastShownSeconds holds the value last shown.
               if (GameScreen.lastShownSeconds != GameScreen.savedInt20 / 1000) {
                  GameScreen.needsRedraw = true;
                  GameScreen.bypassActive = true;
               }
               GameScreen.lastShownSeconds = GameScreen.savedInt20 / 1000;
               a1 = GameScreen.formatSeconds(GameScreen.savedInt20 / 1000);
               a2 = GameScreen.formatSeconds(sp[5] - GameScreen.savedInt20 / 1000);
               a3 = GameScreen.formatSeconds(sp[5]);
            }
            key = "";
            // With pauseOnFrame the '%' gets the elapsed time and '#' the goal; without it, '%'
            // gets the remaining time. The other branch of the flag leaves '#' in the template
            // unfilled.
            if (pauseOnFrame) {
               key += a1;
            } else {
               key += a2;
            }
            GameScreen.messageArgs[0] = key;
            result = LevelLogic.replaceWithArray(shortTemplate, GameScreen.messageArgs, '%');
            if (pauseOnFrame) {
               GameScreen.messageArgs[0] = "" + a3;
               result = LevelLogic.replaceWithArray(result, GameScreen.messageArgs, '#');
            }
            break;
         }
         case 40: {
            result = GameScreen.formatProgress(GameScreen.dailyStreak, sp[5], pauseOnFrame, sp);
            break;
         }
         case 41: {
            int unitCount = TaskManager.countUnits();
            // remaining is values[41] minus the current count. For example, 3 units with
            // values[41] at 5 give "2" for '%' and 5 for '#' when pauseOnFrame is true, and "3"
            // when it is false.
            int remaining = -(unitCount - GameScreen.player.values[41]);
            key = "";
            if (pauseOnFrame) {
               key += remaining;
            } else {
               key += unitCount;
            }
            GameScreen.messageArgs[0] = key;
            result = LevelLogic.replaceWithArray(shortTemplate, GameScreen.messageArgs, '%');
            if (pauseOnFrame) {
               GameScreen.messageArgs[0] = "" + GameScreen.player.values[41];
               result = LevelLogic.replaceWithArray(result, GameScreen.messageArgs, '#');
            }
            break;
         }
         case 42: {
            int idleCnt = TaskManager.countIdleUnits();
            int remaining = -(idleCnt - GameScreen.player.values[43]);
            key = "";
            if (pauseOnFrame) {
               key += remaining;
            } else {
               key += idleCnt;
            }
            GameScreen.messageArgs[0] = key;
            result = LevelLogic.replaceWithArray(shortTemplate, GameScreen.messageArgs, '%');
            if (pauseOnFrame) {
               GameScreen.messageArgs[0] = "" + GameScreen.player.values[43];
               result = LevelLogic.replaceWithArray(result, GameScreen.messageArgs, '#');
            }
            break;
         }
         case 43: {
            int busyUnits = TaskManager.countBusyUnits();
            int remaining = -(busyUnits - GameScreen.player.values[42]);
            key = "";
            if (pauseOnFrame) {
               key += remaining;
            } else {
               key += busyUnits;
            }
            GameScreen.messageArgs[0] = key;
            result = LevelLogic.replaceWithArray(shortTemplate, GameScreen.messageArgs, '%');
            if (pauseOnFrame) {
               GameScreen.messageArgs[0] = "" + GameScreen.player.values[42];
               result = LevelLogic.replaceWithArray(result, GameScreen.messageArgs, '#');
            }
            break;
         }
         case 44: {
            // Here the flag picks the other way round from tasks 41 to 43: pauseOnFrame shows the
            // unlocked count, otherwise the remaining count, and '#' gets the total.
            int remaining = GameScreen.countTotalSlots() - GameScreen.countUnlocked();
            int unlocked = GameScreen.countUnlocked();
            key = "";
            if (pauseOnFrame) {
               key += unlocked;
            } else {
               key += remaining;
            }
            GameScreen.messageArgs[0] = key;
            result = LevelLogic.replaceWithArray(shortTemplate, GameScreen.messageArgs, '%');
            if (pauseOnFrame) {
               GameScreen.messageArgs[0] = "" + GameScreen.countTotalSlots();
               result = LevelLogic.replaceWithArray(result, GameScreen.messageArgs, '#');
            }
         }
     }
      // Stays "" when no case filled it, including tasks 20 and 24, which have no case here.
      return result;
   }

   /**
    * Clears flag 1, the focus flag that pressFocusedCell tests, on every type-6 cell of every
    * window listed in layerIds. It does nothing while any of slots 17, 60, 70, 64, 5 or 52 is
    * open, or while gameStarted is set. resetSlot calls it before each window opens.
    */
   static void checkPlayerSlots() {
      if (!TaskManager.isLayerVisible(17) && !GameScreen.gameStarted && !TaskManager.isLayerVisible(60) &&
          !TaskManager.isLayerVisible(70) && !TaskManager.isLayerVisible(64) && !TaskManager.isLayerVisible(5) &&
          !TaskManager.isLayerVisible(52)) {
         for (int i = 0; i < GameScreen.layerIds.length; i++) {
            int layerId = GameScreen.layerIds[i];
            for (int j = 0; j < GameScreen.cellData[layerId].length; j++) {
               if (CellRenderer.getCellType(layerId, j) == 6) {
                  CellRenderer.setFlag1(layerId, j, false);
               }
            }
         }
      }
   }

   public static void reservedThree() {}

   /**
    * Reads bit 0, the bit that setLayerBit0 and setAllLayers write; layerIdx is a slot index.
    */
   static boolean isLayerLocked(int layerIdx) {
      return (GameScreen.slotFlags[layerIdx] & 0x1) != 0;
   }

   /**
    * True when the number of owned kinds of the type equals the table's row count for it. That
    * includes the case where both are 0, when no table row lists the type and no owned kind has
    * it.
    */
   public static boolean isTaskSatisfied(int i) {
      return TaskManager.countSlotsWithType(i) == TaskManager.countSlotsByType(i);
   }

   /**
    * Sends event 11, with val as its param, to window layerId; 11 is not among the numbers
    * dispatchEvent's comment lists, so each handler gives it its own meaning.
    */
   static void sendLayerValue(int layerId, int val) {
      TaskManager.dispatchEvent(layerId, 11, val);
   }

   public static void placeholder(String str) {
      int x = 0 + 1;
   }

   /**
    * Drops the head row. Rows 1..14 and their labels are copied one place up; row 14 keeps its
    * contents, since nothing is copied into it. subIndex is lowered, the labels of the new head
    * are shown, and GameLoop.decrementPause is called once. If rows remain, applyTaskStep opens
    * the window of the new head. Returns true while rows remain.
    */
   static boolean advanceQueue() {
      if (GameScreen.subIndex > 0) {
         for (int i = 0; i < 14; i++) {
            for (int j = 0; j < 7; j++) {
               GameScreen.saveData[i][j] = GameScreen.saveData[i + 1][j];
            }
            GameScreen.labelQueueA[i] = GameScreen.labelQueueA[i + 1];
            GameScreen.labelQueueB[i] = GameScreen.labelQueueB[i + 1];
            GameScreen.labelQueueC[i] = GameScreen.labelQueueC[i + 1];
         }

         GameScreen.subIndex--;
         GameScreen.nameLabelA = GameScreen.labelQueueA[0];
         GameScreen.nameLabelB = GameScreen.labelQueueB[0];
         GameScreen.nameLabelC = GameScreen.labelQueueC[0];

         GameLoop.decrementPause();
         if (GameScreen.subIndex > 0) {
            TaskManager.applyTaskStep();
         }
      }

      // LevelLogic gets event 4 whenever the queue ends up empty, including when this method is
      // called on a queue that was already empty.
      if (!TaskManager.hasQueuedTasks()) {
         LevelLogic.dispatchEvent(4, -1, -1, -1);
      }

      return GameScreen.subIndex > 0;
   }

   /**
    * Looks up savedInt18, the counter of task 37, in column 0 of table 35. On the first matching
    * row, columns 1 and 2 are string ids in group 13, and they become the title and subtitle that
    * setPendingText shows. With no match, nothing is opened.
    */
   static void applyPendingSelection() {
      int[][] table = GameActions.getTable(35);
      boolean found = false;
      int str1 = -1;
      int str2 = -1;

      for (int i = 0; i < table.length; i++) {
         if (table[i][0] == GameScreen.savedInt18) {
            found = true;
            str1 = table[i][1];
            str2 = table[i][2];
            break;
         }
      }

      if (found) {
         TaskManager.setPendingText(GameScreen.getLocalizedString(str1, 13), GameScreen.getLocalizedString(str2, 13));
      }
   }

   /**
    * Handler of window 20, reached through dispatchEvent, which sets currentPanel to 20 while this
    * runs. Event 0 opens it, 1 closes it, 2 is its per-frame update and 5 is a cell press; for
    * events 0 and 1, param is 0 (sendLayerEvent). Other events are ignored.
    */
   public static void onStateChange(int state, int param) {
      if (state == 0) {
         GameScreen.boardOpen = true;
         // resetLayer cleared this slot's flags just before event 0, so the modal bit 1 and bit 2
         // are set here. setLayerState tests bit 1 right after resetSlot returns, so it sees the
         // bit and takes the map cursor.
         TaskManager.setLayerBit1(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
         TaskManager.setLayerBit2(TaskManager.findLayerIndex(GameScreen.currentPanel), true);
         if (GameScreen.frameSets[1][3] == null) {
            GameFlow.queueAction(1, 3);
         }
         if (GameScreen.frameSets[1][2] == null) {
            GameFlow.queueAction(1, 2);
         }

         CellRenderer.restoreLayerCells(20);
         GameScreens2.resetSlider();
         GameScreen.setGroupActive(GameScreen.boardGroup, true);
         GameFlow.clearTempState();
         GameScreen.currentScreenId = 20;
         GameScreen.screenLayers = new int[] { 2, 4, 3, 6 };
         CellRenderer.setEnabled(20, 5, true);
         CellRenderer.setCellValue(20, 3, 12, 2);
         CellRenderer.setCellText(20, 4, GameScreen.titleText);
         CellRenderer.setCellText(20, 3, GameScreen.subtitleText);
         // The pause taken here is released by event 1 below.
         GameLoop.incrementPause();
         // The channel is chosen at open, from the event quest state and whether slot 40 is open,
         // and resetBoard plays it after the window closes.
         if (!BattleLogic.isInEventQuest() && !TaskManager.isLayerVisible(40)) {
            GameScreen.pendingChannel = 3;
         } else {
            GameScreen.pendingChannel = 26;
         }
         try {
            // The sleep blocks the calling thread for 500 ms in the middle of the open. An
            // exception from the sleep or from the preload is swallowed, so the rest of the open
            // still runs.
            Thread.sleep(500L);
            if (!MediaManager.isLoaded(1)) {
               GameFlow.preloadSounds(1, 1);
            }
         } catch (Exception e) {
         }
         GameFlow.clearOverlay();
         GameScreen.playSound(1, true);
         GameScreen.deactivateCursor();
      }

      if (state == 1) {
         GameScreen.boardOpen = false;
         GameLoop.decrementPause();
         GameFlow.clearTempState();
         if (GameScreen.isPlayerUnitReady()) {
            GameScreen.updateCursorActivity();
         }
         // The board group stays active when currentState is 9.
         if (GameScreen.currentState != 9) {
            GameScreen.setGroupActive(GameScreen.boardGroup, false);
         }
      }

      // The per-frame update: screen id 20 and its layer list are set only when another screen
      // held them, while the redraw flags are set on every frame. Sound 1 restarts whenever
      // channel 0 is silent.
      if (state == 2) {
         GameScreen.deactivateCursor();
         if (GameScreen.currentScreenId != 20) {
            GameFlow.clearTempState();
            GameScreen.currentScreenId = 20;
            GameScreen.screenLayers = new int[] { 2, 4, 3, 6 };
         }
         GameScreen.needsRedraw = true;
         GameScreen.bypassActive = true;
         CellRenderer.markLayerDirtyAll(GameScreen.currentPanel);
         if (!GameFlow.isSoundPlaying(0)) {
            GameScreen.playSound(1, true);
         }
         GameScreen.currentScreenKind = 20;
         // currentScreenKind was set to 20 on the line above, so only the key test decides. Key 48
         // presses cell 5 through sendTaskAck, which leads to event 5 and resetBoard.
         if (Engine.isKeyPressed(48) && GameScreen.currentScreenKind == 20) {
            GameScreen.forceRedraw = true;
            GameScreen.needsRedraw = true;
            TaskManager.sendTaskAck(20, 5);
         }
      }

      // Only cell 5 is handled; presses on other cells of window 20 do nothing.
      if (state == 5) {
         switch (param) {
            case 5: {
               TaskManager.resetBoard();
               Engine.resetKeys();
               break;
            }
         }
      }
   }

   /**
    * Maps a window id to the first slot that holds it, or -1. It searches only the first slotCount
    * entries of layerIds, while indexOfLayer searches the whole array.
    */
   static int findLayerIndex(int layer) {
      for (int i = 0; i < GameScreen.slotCount; i++) {
         if (TaskManager.getLayerId(i) == layer) {
            return i;
         }
      }
      return -1;
   }

   /**
    * The window of the first open slot, the one on top, or -1 when no slot is open.
    */
   static int getTopLayer() {
      for (int i = 0; i < GameScreen.slotCount; i++) {
         if (GameScreen.slotEnabled[i]) {
            return TaskManager.getLayerId(i);
         }
      }
      return -1;
   }

   /**
    * Rebuilds window 38 with one row of 8 cells for each item in entries; cell k of item j is j *
    * 8 + k, so cell 5 of item 2 is cell 21. Row 0 is the template: its cells are copied to each
    * later row and moved by the list item's position. Each row is then filled from its unit: cell
    * 2 gets the frame, cell 3 the label, cell 4 rank2, and cells 5 to 7 the three props slots.
    */
   public static void refreshDragonSlots() {
      int listLength = GameScreen.entries.length;
      CellRenderer.restoreLayerCells(38);
      // The sprite arrays grow by 8 for each item after the first; for example, 3 items add 16
      // cells to the restored row count.
      GameScreens2.resizeSpriteArrays(38, CellRenderer.getRowCount(38) + (8 * (listLength - 1)));

      int frameCount = 0;
      int frameIdx  = 0;
      for (int j1 = 0; j1 < listLength; j1++) {
         // Rows after the first copy row 0's eight cells and shift them to the item position
         if (j1 != 0) {
            GameScreens2.copySpriteSlot(38, 0, j1 * 8 + 0);
            GameScreens2.copySpriteSlot(38, 1, j1 * 8 + 1);
            GameScreens2.copySpriteSlot(38, 2, j1 * 8 + 2);
            GameScreens2.copySpriteSlot(38, 3, j1 * 8 + 3);
            GameScreens2.copySpriteSlot(38, 4, j1 * 8 + 4);
            GameScreens2.copySpriteSlot(38, 5, j1 * 8 + 5);
            GameScreens2.copySpriteSlot(38, 6, j1 * 8 + 6);
            GameScreens2.copySpriteSlot(38, 7, j1 * 8 + 7);

            // The base position is read from row 0 every time, not from the previous row, so
            // offsets do not build up from row to row.
            int originX = CellRenderer.getCellValue(38, 0, 2);
            int originY = CellRenderer.getCellValue(38, 0, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 0, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 0, 3, originY + GameScreen.squadList.getItemY(j1));

            originX = CellRenderer.getCellValue(38, 1, 2);
            originY = CellRenderer.getCellValue(38, 1, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 1, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 1, 3, originY + GameScreen.squadList.getItemY(j1));
            // Cell 1, the picked marker that toggleDragon shows, starts hidden on every copied
            // row; row 0's marker keeps the state that restoreLayerCells gave it.
            CellRenderer.setCellEnabled(38, j1 * 8 + 1, false);

            originX = CellRenderer.getCellValue(38, 4, 2);
            originY = CellRenderer.getCellValue(38, 4, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 4, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 4, 3, originY + GameScreen.squadList.getItemY(j1));

            originX = CellRenderer.getCellValue(38, 2, 2);
            originY = CellRenderer.getCellValue(38, 2, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 2, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 2, 3, originY + GameScreen.squadList.getItemY(j1));

            originX = CellRenderer.getCellValue(38, 5, 2);
            originY = CellRenderer.getCellValue(38, 5, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 5, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 5, 3, originY + GameScreen.squadList.getItemY(j1));

            originX = CellRenderer.getCellValue(38, 6, 2);
            originY = CellRenderer.getCellValue(38, 6, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 6, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 6, 3, originY + GameScreen.squadList.getItemY(j1));

            originX = CellRenderer.getCellValue(38, 7, 2);
            originY = CellRenderer.getCellValue(38, 7, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 7, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 7, 3, originY + GameScreen.squadList.getItemY(j1));

            originX = CellRenderer.getCellValue(38, 3, 2);
            originY = CellRenderer.getCellValue(38, 3, 3);
            CellRenderer.setCellValue(38, j1 * 8 + 3, 2, originX + GameScreen.squadList.getItemX(j1));
            CellRenderer.setCellValue(38, j1 * 8 + 3, 3, originY + GameScreen.squadList.getItemY(j1));
         }

         String title = "";
         int packSp = -1;
         int packFrame = -1;
         int packIdx = -1;
         int packOffset = -1;
         int xShift = 0;
         int anchorX = -1;
         int anchorY = -1;

         Unit2 u = (Unit2) Entity.unitList[GameScreen.entries[j1]];

         // frameCount holds the unit's variant, which becomes the frame of cell 2 of the row.
         frameCount = u.variant;
         int pathOffset = GameActions.getTable(2)[frameCount][1];

         CellRenderer.setCellFrame(38, 2 + j1 * 8, frameCount);

         CellRenderer.setCellText(38, 3 + j1 * 8, ((Unit2)Entity.unitList[GameScreen.entries[j1]]).getLabel(true));

         CellRenderer.setCellText(38, 4 + j1 * 8, u.rank2 + "");

         // The first props slot is always shown. Cell values 5 and 6 get 24 and the slot id
         // (xShift stays 0); the second and third slots follow the same pattern, but only when
         // they are not 15.
         int p1Slot = u.props[10];
         CellRenderer.setCellValue(38, 5 + j1 * 8, 5, 24);
         CellRenderer.setCellValue(38, 5 + j1 * 8, 6, p1Slot + xShift);

         // 15 marks an empty slot
         int p2Slot = u.props[11];
         if (p2Slot != 15) {
            CellRenderer.setCellValue(38, 6 + j1 * 8, 5, 24);
            CellRenderer.setCellValue(38, 6 + j1 * 8, 6, p2Slot + xShift);
            CellRenderer.setCellEnabled(38, 6 + j1 * 8, true);
         } else {
            CellRenderer.setCellEnabled(38, 6 + j1 * 8, false);
         }

         int p3Slot = u.props[12];
         if (p3Slot != 15) {
            CellRenderer.setCellValue(38, 7 + j1 * 8, 5, 24);
            CellRenderer.setCellValue(38, 7 + j1 * 8, 6, p3Slot + xShift);
            CellRenderer.setCellEnabled(38, 7 + j1 * 8, true);
         } else {
            CellRenderer.setCellEnabled(38, 7 + j1 * 8, false);
         }
      }
   }

   /**
    * Counts kind-10 units of entityGrid[0][2] that are not disabled and whose subType is neither 0
    * nor 1, the complement of countIdleUnits among the units that countUnits counts.
    */
   public static int countBusyUnits() {
      int result = 0;

      for (int i = 0; i < Entity.entityGrid[0][2].length; i++) {
         Unit unit = (Unit) Entity.entityGrid[0][2][i];
         if (unit != null && unit.kind == 10 && !unit.disabled) {
            if (unit.subType != 0 && unit.subType != 1) {
               result++;
            }
         }
      }

      return result;
   }

   static boolean isPendingFlag() {
      return GameScreen.pendingFlag;
   }

   /**
    * Closes a slot without a slide; a negative index, such as findLayerIndex's -1, is ignored by
    * setLayerState.
    */
   static void hideLayer(int layerIdx) {
      TaskManager.setLayerState(layerIdx, false, false);
   }

   /**
    * Starts task progress over: both done words, every counter and the done queue (count 0, every
    * entry -1). The revision is raised so that flushDirty saves the reset.
    */
   static void resetCounters() {
      GameScreen.savedInt0 = 0;
      GameScreen.savedInt1 = 0;

      GameScreen.savedInt2 = 0;
      GameScreen.savedInt3 = 0;
      GameScreen.savedInt4 = 0;
      GameScreen.savedInt5 = 0;
      GameScreen.savedInt6 = 0;

      GameScreen.savedInt7 = 0;
      GameScreen.savedInt8 = 0;
      GameScreen.savedInt9 = 0;
      GameScreen.savedInt10 = 0;
      GameScreen.savedInt11 = 0;
      GameScreen.savedInt12 = 0;
      GameScreen.savedInt13 = 0;
      GameScreen.savedInt14 = 0;
      GameScreen.savedInt15 = 0;
      GameScreen.savedInt16 = 0;
      GameScreen.savedInt17 = 0;
      GameScreen.savedInt18 = 0;
      GameScreen.savedInt19 = 0;
      GameScreen.savedInt20 = 0;
      // The streak starts at 1, not 0, so task 40 begins one step along.
      GameScreen.dailyStreak = 1;
      GameScreen.savedInt22 = 0;

      GameScreen.queueCount = 0;
      for (int i = 0; i < GameScreen.savedSlots.length; i++) {
         GameScreen.savedSlots[i] = -1;
      }
      incrementRevision();
   }

   static void setLayerBit1(int layerIdx, boolean on) {
      if (on) {
         GameScreen.slotFlags[layerIdx] |= 1 << 1;
      } else {
         GameScreen.slotFlags[layerIdx] &= ~(1 << 1);
      }
   }

   /**
    * Despite its name, sets slotTypes, the value getLayerFlags returns. setLayerState treats 2 as
    * a window that ends its own slide-out, and resets it to 0 on close.
    */
   static void setLayerBit0Type(int layerIdx, byte type) {
      GameScreen.slotTypes[layerIdx] = type;
   }

   /**
    * Frees squad slot slot, which is an index into dragonSlots, not a cell. It hides the picked
    * marker of the slot's row (row * 8 + 1) and restores the slot's empty look in window 84.
    * bypassActive is set even when the slot was already free, which returns with no other change.
    */
   public static void releaseDragon(int slot) {
      GameScreen.bypassActive = true;
      if (GameScreen.dragonSlots[slot] == -1) {
         return;
      }
      CellRenderer.setCellEnabled(38, GameScreen.dragonSlots[slot] * 8 + 1, false);
      TaskManager.clearSlotVisual(slot);

      GameScreen.dragonSlots[slot] = -1;
      GameScreen.dragonSlotCount--;
   }

   /**
    * Sends the update to slots from 0 upward. Each slot is processed before the modal test, so the
    * first open modal slot is still updated, and the walk stops after it.
    */
   static void refreshVisibleLayers() {
      for (int i = 0; i < GameScreen.slotCount; i++) {
         TaskManager.processLayer(i);
         if (GameScreen.slotVisible[i] &&
             (GameScreen.slotFlags[i] & (1 << 1)) != 0) {
            break;
         }
      }
   }

   /**
    * Sends event 6 (slide in) when currentState is true, else 7 (slide out), to the window held by
    * the slot.
    */
   static void setLayerMode(int layerIdx, boolean currentState) {
      int layerId = TaskManager.getLayerId(layerIdx);
      if (currentState) {
         TaskManager.sendLayerEvent(layerId, 6);
      } else {
         TaskManager.sendLayerEvent(layerId, 7);
      }
   }

   /**
    * Takes the oldest entry off the done queue and shifts the rest down one place; the last entry
    * keeps its old value. There is no empty check: on an empty queue it returns savedSlots[0] and
    * queueCount goes below 0, so callers test queueCount > 0 first, as checkQueueFlush does.
    */
   static int popQueue() {
      int first = GameScreen.savedSlots[0];
      for (int i = 1; i < GameScreen.savedSlots.length; i++) {
         GameScreen.savedSlots[i - 1] = GameScreen.savedSlots[i];
      }
      GameScreen.queueCount--;
      return first;
   }

   /**
    * The argument is a window id. The first slot holding it is closed with hideLayer, without a
    * slide; if no slot holds it, nothing happens.
    */
   static void removeLayer(int layerIdx) {
      for (int slot = 0; slot < GameScreen.slotCount; slot++) {
         if (TaskManager.getLayerId(slot) == layerIdx) {
            TaskManager.hideLayer(slot);
            return;
         }
      }
   }

   /**
    * True only when every id from 0 to 26 is owned, since countDistinctKinds counts ids in that
    * range.
    */
   public static boolean hasAllKinds() {
      return TaskManager.countDistinctKinds() == 27;
   }

   /**
    * Opens resource "/15", then loads and decodes layers 0 to 6, each decode straight after its
    * load, and closes the resource once all seven are done; every read happens while the resource
    * is open.
    */
   static void loadResources() {
      Engine.openResource("/15");
      MapLoader2.loadLayer(0);
      MapLoader2.decodeTiles(0);
      MapLoader2.loadLayer(1);
      MapLoader2.decodeTiles(1);
      MapLoader2.loadLayer(2);
      MapLoader2.decodeTiles(2);
      MapLoader2.loadLayer(3);
      MapLoader2.decodeTiles(3);
      MapLoader2.loadLayer(4);
      MapLoader2.decodeTiles(4);
      MapLoader2.loadLayer(5);
      MapLoader2.decodeTiles(5);
      MapLoader2.loadLayer(6);
      MapLoader2.decodeTiles(6);
      Engine.closeResource();
   }

   /**
    * Slows the squad list's scroll by Engine.frameTime.
    */
   public static void tickAnimation() {
      GameScreen.squadList.decelerate(Engine.frameTime);
   }

   /**
    * Sets the viewport to the squad panel's rectangle. Outside an event quest, the rectangle is
    * also copied into clipRect. Inside one, when overlayDrawn is false and both clipActive and
    * bypassActive are set, the last clipRect copied is used as the viewport instead. Window 38 is
    * then drawn and the viewport restored.
    */
   public static void applyClip(boolean full) {
      GameScreens2.saveViewport(GameScreen.squadPanelRect[0], GameScreen.squadPanelRect[1], GameScreen.squadPanelRect[2], GameScreen.squadPanelRect[3]);
      if (!BattleLogic.isInEventQuest()) {
         System.arraycopy(GameScreen.squadPanelRect, 0, GameScreen.clipRect, 0, GameScreen.clipRect.length);
      }
      if (BattleLogic.isInEventQuest() && !GameScreen.overlayDrawn && GameScreen.clipActive && GameScreen.bypassActive) {
         GameScreens2.saveViewport(GameScreen.clipRect[0], GameScreen.clipRect[1], GameScreen.clipRect[2], GameScreen.clipRect[3]);
      }
      TaskManager.sendServerSync();
      GameScreens2.restoreViewport();
   }

   /**
    * Covers the whole screen with one rectangle in colour 0x7f000000.
    */
   static void drawOverlay() {
      Engine.setColor(0x7f000000);
      Engine.fillRect(Engine.graphics, 0, 0, DisplayInfo.SCREEN_W, DisplayInfo.SCREEN_H);
   }

   /**
    * Window 85 has 10 cells per squad slot, so slot s uses cells s * 10 to s * 10 + 9; for slot 2,
    * this method touches cells 20, 21, 22 and 28. Text 6169 is placed on cell 8 only when the slot
    * is turned on.
    */
   public static void setSlotVisual(int slot, boolean on) {
      CellRenderer.setEnabled(85, 0 + slot * 10, on);
      if (on) {
         CellRenderer.setCellTextById(85, 8 + slot * 10, 6169);
      }
      CellRenderer.setEnabled(85, 8 + slot * 10, on);
      CellRenderer.setCellValue(85, 1 + slot * 10, 9, on ? 1 : 0);
      CellRenderer.setCellValue(85, 2 + slot * 10, 18, on ? 1 : 0);
   }

   /**
    * Writes at index queueCount with no bound check, so more entries than savedSlots.length makes
    * the write throw.
    */
   static void pushQueue(int taskId) {
      GameScreen.savedSlots[GameScreen.queueCount] = taskId;
      GameScreen.queueCount++;
   }

   /**
    * Counts changes since the last save; flushDirty saves when the count is above 0 and then
    * resets it.
    */
   static void incrementRevision() {
      GameScreen.revision++;
   }

   public static void reservedFour() {}

   /**
    * Columns 0 and 1 of mapRects are the x and y that reapplyLayer draws at; resetLayer sets both
    * to 0 when the slot opens.
    */
   static int getLayerData(int layerIdx, int type) {
      return GameScreen.mapRects[layerIdx][type];
   }

   static int getLayerId(int layerIdx) {
      return GameScreen.layerIds[layerIdx];
   }

   /**
    * The window's events 3 and 4 frame its cell drawing, which happens at the slot's stored x and
    * y with the caller's order.
    */
   static void reapplyLayer(int layerIdx, int order) {
      int layerId = TaskManager.getLayerId(layerIdx);
      TaskManager.sendLayerEvent(layerId, 3);
      GameScreen.drawLayerWithMode(layerId, GameScreen.mapRects[layerIdx][0], GameScreen.mapRects[layerIdx][1], order);
      TaskManager.sendLayerEvent(layerId, 4);
   }

   /**
    * Opens or closes the window held by a slot (layerIds[slot] is its window id). Opening enables
    * the slot and resets it, which restores its cells and sends event 0 (resetSlot); with slide the
    * window then gets event 6. Closing with slide sends event 7: a panel that starts its slide-out
    * (slot type 2) closes itself with slide false when the slide ends, any other window closes at
    * once. Closing disables the slot, ends any slide and sends event 1. A slot already in the asked
    * state gets no event 0 or 1. While event 0 or 1 runs, slotVisible holds the state before the
    * change (setLayerActive); once it is done, slotVisible is the slot's state again
    * (refreshVisibleLayers stops after an open modal slot, not after one closed since).
    */
   static void setLayerState(int slot, boolean open, boolean slide) {
      if (slot < 0) {
         return;
      }
      if (open) {
         if (!GameScreen.slotEnabled[slot]) {
            TaskManager.setLayerActive(slot, true);
            TaskManager.resetSlot(slot);
            GameScreen.slotVisible[slot] = GameScreen.slotEnabled[slot];
            // A modal window opened has the keys, not the map cursor, though its open event gave
            // them back as it closed the HUD (QuestComplete's hideHud before it marks itself modal).
            if ((GameScreen.slotFlags[slot] & (1 << 1)) != 0) {
               GameScreen.deactivateCursor();
            }
         }
         if (slide) {
            TaskManager.setLayerMode(slot, true);
         }
      } else if (GameScreen.slotEnabled[slot]) {
         if (slide) {
            TaskManager.setLayerMode(slot, false);
            // A type-2 slot stays open here, and its handler closes it when its slide-out ends.
            if (TaskManager.getLayerFlags(slot) == 2) {
               return;
            }
         }
         TaskManager.setLayerActive(slot, false);
         // The map cursor has the keys again unless a modal window is left; a close event that
         // keeps them from it (GameScreens.onStoreEvent) says so after.
         GameScreen.updateCursorActivity();
         // Resetting the type to 0 means a later close with a slide on the same slot does not take
         // the early return above.
         TaskManager.setLayerBit0Type(slot, (byte)0);
         if (slot == updatingSlot) {
            closedInUpdate = true;
         } else {
            TaskManager.sendLayerEvent(TaskManager.getLayerId(slot), 1);
         }
         GameScreen.slotVisible[slot] = GameScreen.slotEnabled[slot];
      }
   }

   /**
    * Draws the open windows, the last slot first, so slot 0 ends on top; each gets events 3 and 4
    * around its cells (reapplyLayer). As the update walk (refreshVisibleLayers), the drawing ends
    * at the first open modal window: the windows under it are neither updated nor drawn, so a
    * modal window shows over the park (which its event 3 dims), not over what stood there.
    */
   static void drawLayers(int order) {
      int last = GameScreen.slotCount - 1;
      // Only slots 0 to slotCount - 2 are scanned. Setting last to i also ends the scan, because i
      // then exceeds last on the next test, so the first open modal slot becomes the lowest one
      // drawn.
      for (int i = 0; i < last; i++) {
         if (GameScreen.slotVisible[i] && (GameScreen.slotFlags[i] & (1 << 1)) != 0) {
            last = i;
         }
      }
      for (int i = last; i >= 0; i--) {
         if (GameScreen.slotEnabled[i]) {
            TaskManager.reapplyLayer(i, order);
         }
      }
   }

   /**
    * Per-frame entry point of the windows for the game loop: the open windows get their update
    * (event 2, from slot 0 down to the first modal one) and are then drawn.
    */
   static void updateWindows() {
      TaskManager.refreshVisibleLayers();
      TaskManager.drawLayers(0);
   }

   /**
    * Key entry point of the windows for the game loop: the select keys (5 and 11) press the
    * focused cell of the top window when its handler reads no select key itself (the SuperLayer
    * 2, the building HUD 28, the neighbour's dragon 42, the purchase question 54 and its wait
    * 60). Every other handler reads the keys in its update (event 2) and presses its cells with
    * what else its press does (the help's tabs set up their topics, the cheats keep to the button
    * the tutorial asks for, the shop's select buys its row while its focus shows the category).
    * True means the key was used; the caller then drops the frame's keys.
    */
   static boolean keyPressed(int gameKey) {
      int window = TaskManager.getTopLayer();
      switch (window) {
         case 2: case 28: case 42: case 54: case 60:
            if (gameKey == 5 || gameKey == 11) {
               return TaskManager.pressFocusedCell(window);
            }
      }
      return false;
   }

   /**
    * Presses the window's focused cell (flag 0x1) when it is shown and not disabled: the window's
    * handler gets event 5 with the cell index.
    */
   static boolean pressFocusedCell(int window) {
      for (int i = 0; i < GameScreen.cellData[window].length; i++) {
         if (CellRenderer.hasFlag1(window, i) && CellRenderer.isEnabled(window, i)
             && !CellRenderer.hasFlag4(window, i)) {
            TaskManager.sendTaskAck(window, i);
            return true;
         }
      }
      return false;
   }

   /**
    * The window dispatch: sends an event to the handler that serves the window id. Events: 0
    * open, 1 close, 2 update, 3 and 4 around the drawing of its cells (4 draws its own content), 5
    * a pressed cell (param is the cell index), 6 and 7 slide in and out (HUD panels), 8 the answer
    * to a task dialog. While the handler runs, currentPanel holds the window id. False means no
    * handler serves the window.
    */
   static boolean dispatchEvent(int window, int event, int param) {
      // Saving and restoring the caller's currentPanel lets a handler send events to other
      // windows: each nested dispatch hands currentPanel back when it returns.
      int caller = GameScreen.currentPanel;
      boolean served = true;
      GameScreen.currentPanel = window;
      switch (window) {
         case 2: GameScreens2.handleOptionsScreen(event, param); break;
         case 3: GameScreens2.handleCharScreen(event, param); break;
         case 4: GameScreens2.handleSelectScreen(event, param); break;
         case 5: GameScreens2.handleSaveScreen(event, param); break;
         case 6: GameScreens2.handleMenuInput(event, param); break;
         case 7: ScreenController.handleMainMenuEvent(event, param); break;
         case 8: ScreenController.handleConfirmEvent(event, param); break;
         case 9: ScreenController.handleSquadEvent(event, param); break;
         case 10: ScreenController.handleResourceEvent(event, param); break;
         case 12: GameScreens.onCheatEvent(event, param); break;
         case 13: GameScreens2.handleMainScreen(event, param); break;
         case 14: ScreenController.handleTrainingEvent(event, param); break;
         case 15: ScreenController.handleBattleEvent(event, param); break;
         case 18: ScreenController.handleCoordinationEvent(event, param); break;
         case 20: TaskManager.onStateChange(event, param); break;
         case 23: ScreenController.handleLevelUpEvent(event, param); break;
         case 24: ScreenController.handleHeroEvent(event, param); break;
         case 28: ScreenController.handleBuildMenuEvent(event, param); break;
         case 29: LevelLogic.changeScreen(event, param); break;
         case 31: ScreenController.handleInfoEvent(event, param); break;
         case 34: ScreenController.handleTechEvent(event, param); break;
         case 36: ScreenController.handleSquadSelectionEvent(event, param); break;
         case 37: ScreenController.handleQuestEvent(event, param); break;
         case 40: GameScreens.onMapEvent(event, param); break;
         case 42: ScreenController.handleResultEvent(event, param); break;
         case 45: GameScreens.onItemEvent(event, param); break;
         case 46: GameScreens.onResultEvent(event, param); break;
         case 48: ScreenController.handleBattleResultEvent(event, param); break;
         case 49: GameScreens.onMissionEvent(event, param); break;
         case 50: GameScreens.onBattleEvent(event, param); break;
         case 53: GameScreens.onHeroEvent(event, param); break;
         case 54: GameScreens.onCraftEvent(event, param); break;
         case 55: GameScreens.onLevelUpEvent(event, param); break;
         case 56: GameScreens.onBuildMenuEvent(event, param); break;
         case 57: case 58: GameScreens2.handleIngameMenu(window, event, param); break;
         case 60: GameScreens.onLoadEvent(event, param); break;
         case 62: GameScreens.onNoticeEvent(event, param); break;
         case 65: GameScreens.onPurchaseEvent(event, param); break;
         case 67: GameScreens.onCatalogEvent(event, param); break;
         case 68: GameScreens.onHelpEvent(event, param); break;
         case 69: ScreenController.handleTimerEvent(event, param); break;
         case 71: GameScreens.onCrewEvent(event, param); break;
         case 77: GameScreens.onInventoryEvent(event, param); break;
         case 82: ScreenController.handleBattleEndEvent(event, param); break;
         case 83: ScreenController.handleContinueEvent(event, param); break;
         case 84: GameScreens.onCombatEvent(event, param); break;
         case 86: GameScreens.onStoreEvent(event, param); break;
         case 90: GameScreens.onCurrencyEvent(event, param); break;
         default: served = false;
      }
      GameScreen.currentPanel = caller;
      return served;
   }

   /**
    * Advances the squad cells of window 85, using 10 cells per squad as setSlotVisual does. For
    * cells whose value 0 is 1, it runs the squad's countdown in squadTimers, where -1000 means not
    * running, and steps the cell's sprite animation.
    */
   static void updateTimers() {
      for (int i = 0; i < GameScreen.cellData[85].length; i++) {
         short[] cell = GameScreen.cellData[85][i];
         if (cell[0] == 1) {
            int squadId = i / 10;

            if (GameScreen.squadTimers[squadId] != -1000) {
               // A forced end sets the timer to -1000, which then falls into the not-positive
               // branch below in the same pass. The finished display is therefore shown at once,
               // not skipped.
               if (GameScreen.expiringSquad == squadId) {
                  GameScreen.expiringSquad = -1;
                  GameScreen.squadTimers[squadId] = -1000;
               }
               if (GameScreen.squadTimers[squadId] > 0) {
                  // The countdown is held during an event quest, but the redraw flags below are
                  // still set on every pass.
                  if (!BattleLogic.isInEventQuest()) {
                     GameScreen.squadTimers[squadId] -= Engine.frameTime;
                  }
               } else {
                  updateSlotDisplay(squadId, false);
                  TaskManager.setSlotVisual(i / 10, true);
                  GameScreen.squadTimers[squadId] = -1000;
               }
               GameScreen.needsRedraw = true;
               GameScreen.bypassActive = true;
               GameScreen.clipActive = !GameScreen.forceRedraw &&
                       !BattleLogic.isInEventQuest();
            }

            // Cell values: 5 is the sprite sheet index, 6 the current frame, 7 the animation id (a
            // negative value means no animation), and 12 the time counted on the current frame.
            short spriteIdx = cell[5];
            SpriteSheet sprite = GameScreen.itemSprites[spriteIdx];
            short spriteAniIndex  = cell[6];
            short spriteAniId = cell[7];
            if (spriteAniId >= 0 && sprite != null) {
               int frameIdx = cell[12];
               // With tickMode 1000 the counter counts calls; otherwise it adds milliseconds of
               // frame time. The frame's duration, scaled by speedScale, is compared in the same
               // unit.
               if (Config.tickMode == 1000) {
                  frameIdx++;
               } else {
                  frameIdx += Engine.frameTime;
               }

               // Bits 0x600 of the stored id are masked off before the sheet is asked for frame
               // counts and durations.
               int aniId = spriteAniId & ~0x600;
               int infoCount = sprite.getFrameCount(aniId);
               // Before the last frame, a used-up duration moves to the next frame and zeroes the
               // counter, and value 9 becomes 1 on reaching the last frame. Because the counter is
               // zeroed, the test further below does not fire on those frames while the durations
               // are positive.
               if (spriteAniIndex < infoCount - 1) {
                  if (frameIdx >= sprite.getFrameDuration(aniId, spriteAniIndex) * GameScreen.speedScale) {
                     frameIdx = 0;
                     cell[6] = ((short)((spriteAniIndex + 1) % infoCount));
                     if (cell[6] == infoCount - 1) {
                        cell[9] = (short)(1);
                     }
                  }
               } else {
                  cell[12] = (short)(1);
               }
               // On the last frame, this test ends the animation once its time is used up: the
               // frame wraps to 0, the cell is hidden, and the slot shows its finished look or its
               // running display. For example, with 3 frames of 100 ms and a frameTime of 50,
               // frame 2 is reached after 200 ms and the cell hides after 300 ms.
               if (frameIdx >= sprite.getFrameDuration(aniId, spriteAniIndex) * GameScreen.speedScale) {
                  frameIdx = 0;
                  cell[6] = ((short)((spriteAniIndex + 1) % infoCount));
                  CellRenderer.setCellEnabled(85, i, false);
                  if (GameScreen.squadTimers[i / 10] == -1000) {
                     TaskManager.setSlotVisual(i / 10, true);
                  } else {
                     updateSlotDisplay(i / 10, true);
                  }
               }

               cell[12] = ((short)(frameIdx));
            }
         }
      }
   }

   /**
    * Counts the set bits among bits 0 to 30; the sign bit is not read. For example, 0x7f gives 7
    * and -1 gives 31.
    */
   static int bitCount(int value) {
      int result = 0;

      final int srcLength = 31;

      int mask = 1;
      for (int i = 0; i < srcLength; i++) {
         if ((mask << i & value) != 0) {
            result++;
         }
      }

      return result;
   }

   /**
    * Counts done tasks among ids 0 to 50, through hasFlagBit: bits 0 to 31 of savedInt0 and bits 1
    * to 19 of savedInt1.
    */
   public static int countFlags() {
      int result = 0;

      for (int i = 0; i < 51; i++) {
         if (TaskManager.hasFlagBit(i)) {
            result++;
         }
      }

      return result;
   }

   /**
    * Counts the distinct unitIds of category-4 units in entityGrid[0][0] whose props 10, 11 or 12
    * hold type. An id is marked only after it has been counted, so once a unit with that id has
    * counted, later units with the same id add nothing. isTaskSatisfied compares this count with
    * countSlotsWithType.
    */
   public static int countSlotsByType(int type) {
      int result = 0;
      Unit2 checkUnit = null;

      final int slotsLength = 27;
      int[] seenIds = new int[slotsLength];

      for (int i = 0; i < Entity.entityGrid[0][0].length; i++) {
         checkUnit = (Unit2) Entity.entityGrid[0][0][i];
         if (checkUnit == null ||
             checkUnit.category != 4 ||
             seenIds[checkUnit.unitId] != 0) {
            continue;
         }
         if (checkUnit.props[10] == type ||
             checkUnit.props[11] == type ||
             checkUnit.props[12] == type) {
            result++;
            seenIds[checkUnit.unitId] = 1;
         }
      }

      return result;
   }

   /**
    * Opens the window for the head row of the dialog queue. Column 0 selects a slot, which is
    * stored in column 5 (drainQueue and advanceUntilVisible read it) and opened with a slide. A
    * column 0 value with no case opens nothing and leaves column 5 as it was. taskTimer restarts
    * for the new head.
    */
   static void applyTaskStep() {
      int bits = GameScreen.saveData[0][0];
      int param = GameScreen.saveData[0][1];
      boolean sound = GameScreen.saveData[0][3] == 1;

      GameScreen.taskTimer = 0;

      switch (bits) {
         case 0: {
            GameScreen.saveData[0][5] = 7;
            TaskManager.setLayerState(7, true, true);
            break;
         }
         case 7: {
            GameScreen.saveData[0][5] = 6;
            TaskManager.setLayerState(6, true, true);
            break;
         }
         case 8: {
            GameScreen.saveData[0][5] = 4;
            TaskManager.setLayerState(4, true, true);
            break;
         }
         case 1: {
            GameScreen.saveData[0][5] = 9;
            TaskManager.setLayerState(9, true, true);
            break;
         }
         // Types 4, 9 and 3 all open slot 3 but set window 10 differently: 4 hides cell 2 and
         // disables cell 4, 9 hides cell 2 and enables cell 4, and 3 disables cell 4 while leaving
         // cell 2 as it was.
         case 4: {
            GameScreen.saveData[0][5] = 3;
            TaskManager.setLayerState(3, true, true);
            CellRenderer.setEnabled(10, 2, false);
            CellRenderer.setCellEnabled(10, 4, false);
            break;
         }
         case 9: {
            GameScreen.saveData[0][5] = 3;
            TaskManager.setLayerState(3, true, true);
            CellRenderer.setEnabled(10, 2, false);
            CellRenderer.setCellEnabled(10, 4, true);
            break;
         }
         case 3: {
            GameScreen.saveData[0][5] = 3;
            TaskManager.setLayerState(3, true, true);
            CellRenderer.setCellEnabled(10, 4, false);
            break;
         }
         case 6: {
            GameScreen.saveData[0][5] = 20;
            TaskManager.setLayerState(20, true, true);
            break;
         }
         case 2: {
            GameScreen.saveData[0][5] = 5;
            TaskManager.setLayerState(5, true, true);
            break;
         }
      }
      // Runs after every head change, including for types with no case.
      Entity.clearUnits(GameScreen.currentPlayer, 4);
   }

   /**
    * Window 84 has 5 cells per squad slot from cell 11, so slot 2 uses cells 21 to 24. This is the
    * empty look: cells 11 and 14 are shown and cell 13 is hidden, the opposite of the picked look
    * that handleSlotEvent sets.
    */
   public static void clearSlotVisual(int slot) {
      CellRenderer.setEnabled(84, 11 + 5 * slot, true);
      CellRenderer.setCellEnabled(84, 14 + 5 * slot, true);
      CellRenderer.setEnabled(84, 13 + 5 * slot, false);
      CellRenderer.setCellFlag7(84, 12 + 5 * slot, false);
   }

   /**
    * Applies the answer to the head row's dialog: p1 1 is yes, and anything else is no. Column 2
    * of the head row chooses the action. Some cases act only on yes, some on either answer, and a
    * few (22, 23, 24, 32, 33, 39, 44, 45, 49) ignore the answer. Types with no case go to the
    * head's window as event 8.
    */
   static void executeAction(int p1) {
      int taskType = GameScreen.saveData[0][2];
      boolean isTrigger = p1 == 1;
      switch (taskType) {
         // Types 0 and 41 do nothing on either answer and are not forwarded to the window.
         case 0:
         case 41: {
            break;
         }
         case 1: {
            if (isTrigger) {
               GameActions.handleCommand("Coin", false, 1);
            }
            break;
         }
         case 2: {
            if (isTrigger) {
               GameActions.handleCommand("Cash", GameActions.isIapEnabled(), 1);
            }
            break;
         }
         case 3: {
            if (isTrigger) {
               boolean condition = GameActions.isItemLocked(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant);
               int cost = GameActions.getLevelStat(ViewHelper.spriteLayerIndex(Entity.selectedUnit.kind), Entity.selectedUnit.variant, Entity.selectedUnit.level);
               if (GameScreen.canSpend(condition, cost)) {
                  Entity.selectedUnit.setMode((byte)6);
               }
               MapActions.clearSelectionState();
            }
            break;
         }
         case 5: {
            if (isTrigger) {
               if (GameScreen.canSpend(false, Entity.selectedUnit.getTimeLeftRating())) {
                  GameScreen.playSound(71, false);
                  Entity.selectedUnit.resetTimer();
               }
               MapActions.clearSelectionState();
            }
            break;
         }
         case 6: {
            if (isTrigger) {
               if (GameScreen.canSpend(true, Entity.selectedUnit.getTimeLeftRating())) {
                  Entity.selectedUnit.resetTimer();
               }
               ScreenController.setupHudButtons();
            }
            break;
         }
         // A yes sells the selected unit: it pays, its child entry and sprite are removed, and the
         // selection is cleared.
         case 7: {
            if (isTrigger) {
               GameScreen.playSound(30, false);
               Entity.selectedUnit.payAndMove(GameScreen.currentPlayer);
               GameScreen.player.removeChild(Entity.selectedUnit.def.values[0], 3);
               MapLoader.removeSpriteFromLayer(Entity.selectedUnit, GameScreen.currentPlayer);
               Entity.selectedUnit = null;
               // The frame's draw list (GameScreen.sprites) was built from the park's units before
               // this answer came (GameLoop.updateFrame: clearAll, then the windows), and the sold
               // one, its sheet dropped by payAndMove, would be drawn from it: built again.
               GameActions.clearAll();
            }
            break;
         }
         // A no sets pauseTicks to 3; a yes removes the selected dragon from its owner's squad,
         // closes slot 62, and clears the selection and the map cursor.
         case 8: {
            if (isTrigger) {
               GameScreen.selectedDragon.getOwner().removeSquadMember(GameScreen.selectedIndex);
               GameScreen.playSound(30, false);
               GameScreen.selectedDragon.showPanel(GameScreen.currentPlayer);
               GameScreen.player.removeChild(GameScreen.selectedDragon.def.values[0], 2);
               MapLoader.removeSpriteFromLayer(GameScreen.selectedDragon, GameScreen.currentPlayer);
               TaskManager.sendTaskEvent(62, false);
               GameScreen.selectedDragon = null;
               GameScreen.selectedIndex = -1;
               MapActions.clearSelectionState();
               GameScreen.deactivateCursor();
            } else {
               GameScreen.pauseTicks = 3;
            }
            break;
         }
         case 9: {
            if (isTrigger) {
               Unit2 u = Entity.selectedUnit.squad[0];
               u.getOwner().removeSquadMember(0);
               GameScreen.playSound(30, false);
               u.showPanel(GameScreen.currentPlayer);
               GameScreen.player.removeChild(u.def.values[0], 2);
               MapLoader.removeSpriteFromLayer(u, GameScreen.currentPlayer);
               Entity.selectedUnit.setMode((byte)4);
               Entity.deselect(true);
            }
            break;
         }
         // A yes goes to transition 6 with errorCode 1; a no closes slot 70 and opens slot 64 with
         // a slide.
         case 10: {
            if (isTrigger) {
               GameScreen.errorCode = 1;
               GameFlow.requestTransition(6);
            } else {
               TaskManager.setLayerState(70, false, false);
               TaskManager.setLayerState(64, true, true);
            }
            break;
         }
         case 11: {
            if (isTrigger) {
               GameScreen.errorCode = 3;
               GameFlow.requestTransition(6);
               GameScreen.decrementMenuDepth();
               GameScreen.decrementDialogDepth();
            }
            break;
         }
         case 13: {
            if (isTrigger) {
               GameScreen.showMessageWithCode(6, LevelLogic.getText(139), 14);
            } else {
               // No: the Options' soft keys, hidden while New game's questions are up
               // (GameScreens2.handleInventoryCommand case 8), show again
               CellRenderer.setEnabled(57, 7, true);
               CellRenderer.setEnabled(57, 5, true);
            }
            break;
         }
         case 14: {
            if (isTrigger) {
               GameScreen.showMessageWithCode(6, LevelLogic.getText(140), 15);
            } else {
               CellRenderer.setEnabled(57, 7, true);
               CellRenderer.setEnabled(57, 5, true);
            }
            break;
         }
         case 15: {
            if (isTrigger) {
               // the in-game menu that asked closes, as the answer 47 closes it
               TaskManager.sendTaskEvent(27, false);
               MapActions.confirmSelection();
               if (Entity.focusUnit != null) {
                  MapActions.dropSelectedSprite();
               }
               GameScreen.loadingPending = true;
               GameFlow.flushResources();
               GameScreen.mode = 7;
               GameFlow.queueAction(1, 1);
               GameFlow.requestTransition(3);
               GameScreen.nextStage = 5;
               GameScreen.loadingPending = true;
               LevelLogic.setFlag(6, true);
            } else {
               CellRenderer.setEnabled(57, 7, true);
               CellRenderer.setEnabled(57, 5, true);
            }
            break;
         }
         case 16: {
            if (isTrigger) {
               GameScreen.cashCounter = 0;
               GameScreen.collectCash();
            }
            break;
         }
         case 18: {
            if (isTrigger) {
               GameActions.showPrompt();
            }
            break;
         }
         case 19: {
            if (isTrigger) {
               GameActions.resetGameSession();
            }
            break;
         }
         case 20: {
            if (isTrigger) {
               GameScreen.resetLevelAssets();
            } else {
               CellRenderer.setFlag1(71, GameScreen.tabCells[GameScreen.tabIndex], true);
            }
            break;
         }
         case 22: {
            GameScreen.clearActionBusy();
            break;
         }
         case 23: {
            GameActions.resetGameSession();
            break;
         }
         case 24: {
            GameScreens.closeDialog();
            GameActions.resetGameSession();
            break;
         }
         case 25: {
            GameActions.setPending(isTrigger);
            break;
         }
         case 26: {
            if (isTrigger) {
               if (GameScreen.canSpend(false, GameScreen.lastCost)) {
                  // The value is packed before rotateRightXor: values[1] in the high 16 bits and
                  // the low 16 bits of values[2] below them, since & binds tighter than |. For
                  // example, 2 and 5 give 0x00020005.
                  GameScreen.canSpend(true, GameLoop.rotateRightXor(GameScreen.player.values[1] << 16 | GameScreen.player.values[2] & 0xffff));
                  switch (GameScreen.purchaseType) {
                     case 0: {
                        GameScreen.purchaseTarget.setMode((byte)6);
                        break;
                     }
                     case 1: {
                        ((Unit)GameScreen.purchaseTarget).resetTimer();
                        GameScreen.purchaseType = -1;
                        GameScreen.purchaseId = -1;
                        GameScreen.purchaseTarget = null;
                        MapActions.clearSelectionState();
                        break;
                     }
                     case 2: {
                        int itemId = GameScreen.purchaseId;
                        int discount = GameScreen.purchaseDiscount;
                        if (GameScreen.shopTab == 0) {
                           if (ActorHandler.findActorTypeOne().hasFreeSquadSlot()) {
                              int price = GameScreen.shopItems[itemId][6];
                              int currency = GameScreen.shopItems[itemId][5];
                              // Integer division rounds the discount down. For example, a price of
                              // 250 with a 15 percent discount gives 250 - 3750 / 100 = 250 - 37 =
                              // 213.
                              int finalPrice = price - price * discount / 100;
                              GameFlow.requestTransition(5);
                              SpawnFactory.spawnTileAt(GameScreen.currentPlayer, GameScreen.shopItems[itemId][0], null);
                              GameScreen.canSpend(currency == 0, finalPrice);
                              Entity.updateCursorTarget(ActorHandler.findActorTypeOne());
                              LevelLogic.dispatchEvent(10, 0, GameScreen.shopItems[itemId][0], -1);
                           } else {
                              GameScreen.showNoRoom();
                           }
                           GameScreen.purchaseType = -1;
                           GameScreen.purchaseId = -1;
                           GameScreen.purchaseTarget = null;
                           MapActions.clearSelectionState();
                           break;
                        }
                        // Tabs other than 0 to 3 end the purchase here, without clearing
                        // purchaseType.
                        if (GameScreen.shopTab != 1 && GameScreen.shopTab != 3 && GameScreen.shopTab != 2) {
                           break;
                        }
                        GameScreen.buyShopItem(GameScreen.shopTab, GameScreen.shopPage, itemId, 1);
                        TaskManager.updateObjective(44, 0);
                        MapActions.finishSelectedMove();
                        if (GameScreen.shopTab == 1) {
                           int price = GameActions.getTableCell(3, itemId, 17);
                           GameActions.getTableCell(3, itemId, 16);
                           int finalPrice = price - price * discount / 100;
                        } else if (GameScreen.shopTab == 3) {
                           int price = GameActions.getTableCell(4, itemId, 17);
                           GameActions.getTableCell(4, itemId, 16);
                           int finalPrice = price - price * discount / 100;
                        } else if (GameScreen.shopTab == 2) {
                           int price = GameActions.getTableCell(5, itemId, 9);
                           GameActions.getTableCell(5, itemId, 8);
                           int finalPrice = price - price * discount / 100;
                        }
                        break;
                     }
                     case 3: {
                        ((Unit)GameScreen.purchaseTarget).startRewardState(GameScreen.purchaseId);
                        TaskManager.sendTaskEvent(59, false);
                        TaskManager.updateObjective(13, 0);
                        TaskManager.updateObjective(14, GameScreen.purchaseId);
                        LevelLogic.dispatchEvent(30, GameScreen.purchaseId, -1, -1);
                        GameScreen.purchaseType = -1;
                        GameScreen.purchaseId = -1;
                        GameScreen.purchaseTarget = null;
                        break;
                     }
                     case 4: {
                        Unit.spawnEffectAt(1, GameActions.getTableCell(24, GameScreen.treeRoot + 1, 2), GameScreen.pendingArg1, GameScreen.pendingArg2);
                        GameLoop.removeTilesOfType(GameScreen.pendingType);
                        break;
                     }
                     case 5: {
                        GameScreen.mode = 4;
                        GameScreen.nextStage = 9;
                        GameFlow.requestTransition(3);
                        break;
                     }
                  }
               }
            } else if (Entity.dragging) {
               MapActions.confirmSelection();
            }
            break;
         }
         case 27: {
            if (isTrigger && GameScreen.canSpend(false, GameScreen.lastCost)) {
               // The price table index is 35 plus rank2, capped at rank2 20: rank2 1 reads entry
               // 36, and rank2 25 reads entry 55. The result's high 16 bits go to values[5] and
               // its low 16 bits to values[6].
               int stamina = GameLoop.rotateLeftXor(GameScreen.priceTable[36 + (GameScreen.selectedDragon.rank2 < 20 ? GameScreen.selectedDragon.rank2 : 20) - 1]);
               GameScreen.player.values[5] = ((short)(stamina >> 16));
               GameScreen.player.values[6] = ((short)(stamina));
               GameScreen.selectedDragon.restoreStamina();
            }
            break;
         }
         case 32: {
            TaskManager.setLayerState(60, true, true);
            TaskManager.setLayerState(69, true, true);
            break;
         }
         case 33: {
            SpawnFactory.createHomeBase();
            GameScreen.actionRow = Engine.random(300000, 420000);
            break;
         }
         case 34: {
            if (isTrigger) {
               if (BattleLogic.isInEventQuest()) {
                  GameScreen.playSound(72, false);
                  GameScreens.assignSlot(GameScreen.selectedIndex);
               } else if (GameScreen.boostPending || GameScreen.boostActive) {
                  if (GameScreen.canSpend(false, GameLoop.getLevelParam() * 2)) {
                     GameScreen.playSound(72, false);
                     GameScreens.assignSlot(GameScreen.selectedIndex);
                  }
               } else if (GameScreen.canSpend(false, GameLoop.getLevelParam())) {
                  GameScreen.playSound(72, false);
                  GameScreens.assignSlot(GameScreen.selectedIndex);
               }
            }
            break;
         }
         // A yes may start a thread that makes and stores a new token, then waits 3000 ms before
         // prepareExit and quit. A no gives the map cursor back, unless slot 13 is open.
         case 36: {
            if (isTrigger) {
               if (GameScreen.tokenRefresh) {
                  (new Thread(new Runnable() { public void run() {
                     GameScreen.sessionToken = Engine.generateToken();
                     Engine.storeToken(GameScreen.sessionToken);
                  }})).start();

                  try {Thread.sleep(3000L);} catch (InterruptedException ex) {}
               }
               GameScreen.prepareExit();
               Engine.quit();
            } else if (!TaskManager.isLayerVisible(13)) {
               GameScreen.updateCursorActivity();
            }
            break;
         }
         case 37: {
            if (isTrigger) {
               Unit2 u = Entity.selectedUnit.squad[GameScreen.selectedIndex];
               GameScreen.playSound(30, false);
               Entity.deselect(true);
               u.showPanel(GameScreen.currentPlayer);
               u.getOwner().removeSquadMember(GameScreen.selectedIndex);
               if (GameScreen.selectedIndex != -1) {
                  ActorHandler.dropItem(u, false);
                  GameScreen.selectedIndex = -1;
               }
               GameScreen.player.removeChild(u.def.values[0], 2);
               MapLoader.removeSpriteFromLayer(u, GameScreen.currentPlayer);
               Entity.deselect(true);
               GameScreen.selectedIndex = -1;
               TaskManager.sendTaskEvent(57, false);
               GameScreen.selectedIndex = -1;
            }
            break;
         }
         case 38: {
            if (isTrigger) {
               int cash = 3600;
               if (GameScreen.canSpend(false, 15)) {
                  // 3600 * 1000 is added to elapsedMillis, and every category-4 unit of the
                  // current player restarts its timing at the new elapsedMillis.
                  GameScreen.elapsedMillis += (long) (cash * 1000);
                  GameScreen.updateCountdown(cash);
                  if (Entity.entityGrid[GameScreen.currentPlayer][0] != null) {
                     for (int i = 0; i < Entity.entityGrid[GameScreen.currentPlayer][0].length; i++) {
                        if (Entity.entityGrid[GameScreen.currentPlayer][0][i] == null ||
                            Entity.entityGrid[GameScreen.currentPlayer][0][i].category != 4) {
                           continue;
                        }
                        Entity.entityGrid[GameScreen.currentPlayer][0][i].startTimeMs = GameScreen.elapsedMillis;
                     }
                  }
               }
               if (Entity.selectedUnit != null && Entity.selectedUnit.kind == 6) {
                  Entity.selectedUnit = null;
               }
            }
            break;
         }
         case 39: {
            GameFlow.requestTransition(5);
            break;
         }
         case 42: {
            if (isTrigger) {
               GameScreen.boostActive = false;
               GameScreens.setBoostMode(1);
               if (GameScreen.boostShown) {
                  GameScreens.showBoost(false);
               }
            }
            break;
         }
         case 43: {
            if (isTrigger) {
               TaskManager.sendTaskEvent(36, false);
               GameFlow.requestTransition(5);
            }
            break;
         }
         case 44: {
            ScreenController.leaveToMap();
            break;
         }
         case 45: {
            GameScreen.inputLocked = false;
            break;
         }
         case 47: {
            if (isTrigger) {
               TaskManager.sendTaskEvent(27, false);
               if (GameScreen.pendingAction == 2) {
                  ScreenController.leaveToMap();
                  TaskManager.sendTaskEvent(42, false);
               }
               GameScreen.promptShown = false;
               GameScreen.promptQueued = false;
            }
            break;
         }
         case 49: {
            CellRenderer.setEnabled(84, 33, false);
            GameScreens.setViewKind(0);
            break;
         }
         // Any other type goes to the head row's window (column 5 holds its slot) as event 8, with
         // param 0 for yes and 1 for no.
         default: {
            TaskManager.dispatchEvent(TaskManager.getLayerId(GameScreen.saveData[0][5]), 8, (isTrigger ? 0 : 1));
            break;
         }
      }
   }

   public static void handleTouch(int screen, int y, int type, int evt) {
      int tx = GameScreen.squadList.getScrollX();
      int ty = GameScreen.squadList.getScrollY();

      // The row is the first argument, as its callers (LevelLogic.handleKeyInput, the list's
      // scroll) and window 36's twin (ScreenController.updateSquadListEntry) pass it; a confirm
      // (activateEffect) acts on it once the list stood still 400 ms (touchHoldTime, which the
      // frame counts; frameTicks and touchEvent nothing sets for a list).
      int cellId = 8 * screen;
      // The focus flag goes on cell 0 of the row before the checks, so even an ignored touch moves
      // the focus. The confirm below passes cell 0 on, which handleSlotEvent treats as a pick
      // toggle (0 % 8 is 0).
      CellRenderer.setFlag1(38, cellId, true);
      if (screen == -1 || cellId == -1 || evt != GameScreen.activateEffect ||
          (Entity.dragging || GameScreen.touchHoldTime < 400)) {
         return;
      }
      if (!BattleLogic.isInEventQuest()) {
         handleSlotEvent(GameScreen.squadTarget, cellId);
      } else {
         BattleLogic.updateSlotIcons(GameScreen.squadTarget, cellId);
         if (!GameScreen.isPlayerUnitReady() || BattleLogic.isInEventQuest()) {
            LevelLogic.dispatchEvent(200, 38, GameScreen.squadTarget, -1);
         }
      }
   }

   /**
    * Writes bit 0 on every slot, the bit that isLayerLocked reads.
    */
   static void setAllLayers(boolean isEnabled) {
      for (int i = 0; i < GameScreen.slotCount; i++) {
         setLayerBit0(i, isEnabled);
      }
   }

   /**
    * Restores the window's cells and clears the slot's position and every flag bit. Flags set
    * before an open are lost, which is why window 20 sets its bits in event 0.
    */
   static void resetLayer(int layerIdx) {
      CellRenderer.restoreLayerCells(GameScreen.layerIds[layerIdx]);
      GameScreen.mapRects[layerIdx][0] = 0;
      GameScreen.mapRects[layerIdx][1] = 0;
      GameScreen.slotFlags[layerIdx] = 0;
   }

   /**
    * Allocates each per-slot array with slotCount entries, but only when it is null; slotCount
    * must be final before the first call, as later calls keep the old lengths.
    */
   static void initLayers() {
      if (GameScreen.slotEnabled == null) {
         GameScreen.slotEnabled = new boolean[GameScreen.slotCount];
      }
      if (GameScreen.slotVisible == null) {
         GameScreen.slotVisible = new boolean[GameScreen.slotCount];
      }
      if (GameScreen.slotFlags == null) {
         GameScreen.slotFlags = new int[GameScreen.slotCount];
      }
      if (GameScreen.slotTypes == null) {
         GameScreen.slotTypes = new int[GameScreen.slotCount];
      }
      if (GameScreen.slotHighlighted == null) {
         GameScreen.slotHighlighted = new boolean[GameScreen.slotCount];
      }
      if (GameScreen.mapRects == null) {
         GameScreen.mapRects = new int[GameScreen.slotCount][3];
      }
      if (GameScreen.slotPending == null) {
         GameScreen.slotPending = new int[GameScreen.slotCount];
      }

      // Closes and clears every slot directly, without sending any close event.
      for (int i = 0; i < GameScreen.slotCount; i++) {
         GameScreen.slotEnabled[i] = false;
         GameScreen.slotVisible[i] = false;
         GameScreen.slotFlags[i] = 0;
         GameScreen.slotPending[i] = 0;
         GameScreen.slotTypes[i] = 0;
         GameScreen.slotHighlighted[i] = false;
         GameScreen.mapRects[i][0] = 0;
         GameScreen.mapRects[i][1] = 0;
      }

      // Brings slotVisible in line with the closed state, again without events.
      TaskManager.setAllFlags(false);
   }

   static int getPendingLayer() {
      return GameScreen.pendingScreen;
   }

   /**
    * Draws the open windows with order 0, the same drawing that updateWindows does after its
    * update walk.
    */
   static void resetPending() {
      TaskManager.drawLayers(0);
   }

   /**
    * slot is a cell of window 38, and slot % 8 picks the cell within its row. For example, cell 17
    * is row 2, cell 1, and does nothing; cell 20 is row 2, cell 4, and opens the squad selection
    * for that row's variant. Cell 0 toggles the row's pick.
    */
   public static void handleSlotEvent(int evt, int slot) {
      GameActions.findIndexInTable2(GameActions.getTableCell(14, evt, 0));
      int action = slot % 8;

      switch (action) {
         case 0: {
            TaskManager.toggleDragon(slot);
            int count = 0;

            Engine.log("PLAYER DRAGONS: " + GameScreen.regularCount);
            // Redraws every slot in window 84. A picked slot shows its unit's unitId as the frame
            // of cell 12 + 5 * i; a free slot gets clearSlotVisual.
            for (int i = 0; i < GameScreen.regularCount; i++) {
               if (GameScreen.dragonSlots[i] != -1) {
                  int unitId = ((Unit2)Entity.unitList[GameScreen.entries[GameScreen.dragonSlots[i]]]).unitId;
                  CellRenderer.setEnabled(84, 11 + (5 * i), false);
                  CellRenderer.setCellEnabled(84, 14 + (5 * i), false);
                  CellRenderer.setEnabled(84, 13 + (5 * i), true);
                  CellRenderer.setCellFrame(84, 12 + (5 * i), unitId);
                  CellRenderer.setCellFlag7(84, 12 + (5 * i), true);
                  count++;
               } else {
                  TaskManager.clearSlotVisual(i);
               }
            }

            // Both branches play sound 60, so the new count matters only as the lastDragonCount
            // stored for the next toggle.
            if (count > GameScreen.lastDragonCount) {
               GameScreen.playSound(60, false);
            } else {
               GameScreen.playSound(60, false);
            }

            GameScreen.lastDragonCount = count;
            break;
         }
         case 4: {
            GameScreen.playSound(51, false);
            int index = slot / 8;
            ScreenController.selectSquad(0, ((Unit2)Entity.unitList[GameScreen.entries[index]]).variant);
            break;
         }
      }
   }

   /**
    * Returns the action type of the head row, column 2, the value executeAction switches on.
    */
   static int getTaskState() {
      return GameScreen.saveData[0][2];
   }

   /**
    * mode is the squad's row in table 9. Cells 5 and 6 of the slot are changed only when columns 2
    * and 3 of that row are not 15, the empty mark. Slots 0 and 1 get text 6167 and others 6171,
    * and only when shown.
    */
   public static void updateSlotDisplay(int slot, boolean isPreset) {
      int level = -1;
      int mode = GameScreen.squads[slot].values[1];
      CellRenderer.setEnabled(85, 3 + (10 * slot), isPreset);
      CellRenderer.setCellEnabled(85, 4 + (10 * slot), isPreset);
      if (GameActions.getTable(9)[mode][2] != 15) {
         CellRenderer.setCellEnabled(85, 5 + (10 * slot), isPreset);
      }
      if (GameActions.getTable(9)[mode][3] != 15) {
         CellRenderer.setCellEnabled(85, 6 + (10 * slot), isPreset);
      }
      CellRenderer.setCellFlag7(85, 7 + (10 * slot), isPreset);
      if (isPreset) {
         if (slot == 0 || slot == 1) {
            CellRenderer.setCellTextById(85, 8 + (10 * slot), 6167);
         } else {
            CellRenderer.setCellTextById(85, 8 + (10 * slot), 6171);
         }
      }
      CellRenderer.setEnabled(85, 8 + (10 * slot), isPreset);
   }

   static void showLabelText(int test1, String test2, int y, String test3) {
      GameScreen.showMessage(test1, test2, y, true, -1, "", -1, -1, true, test3);
   }

   /**
    * Each call resets hasOverlay to true before testing the slot. After refreshVisibleLayers, the
    * value therefore comes from the last slot processed: it is false only if that slot is open and
    * holds window 15, 50, 49 or 9.
    */
   static void processLayer(int layerIdx) {
      GameScreen.hasOverlay = true;
      if (GameScreen.slotEnabled[layerIdx]) {
         int layerId = GameScreen.layerIds[layerIdx];
         if (layerId == 15 || layerId == 50 || layerId == 49 || layerId == 9) {
            GameScreen.hasOverlay = false;
         }
         // Marking the slot being updated makes a close during event 2 defer its event 1 until the
         // update returns; the close is then sent here.
         updatingSlot = layerIdx;
         TaskManager.sendLayerEvent(layerId, 2);
         updatingSlot = -1;
         if (closedInUpdate) {
            closedInUpdate = false;
            TaskManager.sendLayerEvent(layerId, 1);
         }
      }
   }

   /**
    * The slot whose update (event 2) processLayer sends, -1 between updates. A window that closes
    * itself in its update (a slide out ended, a key answered) gets its close event (1) once the
    * update is over (closedInUpdate): the rest of the update, which hides the HUD or takes the map
    * cursor, runs before the close gives them back.
    */
   static int updatingSlot = -1;
   /**
    * Set by setLayerState when the slot being updated closes, and cleared by processLayer once it
    * has sent the delayed close event.
    */
   static boolean closedInUpdate;

   /**
    * Every slot on or off at once (the raid's team window closes the park's windows so). As after
    * setLayerState, slotVisible is then the slot's state: a modal window closed here (the castle
    * list, 77) would else stop the update walk (refreshVisibleLayers) until the next load.
    */
   static void setAllFlags(boolean isSkip) {
      // Sends no open or close events, unlike setLayerState; only the open state and slotVisible
      // change.
      for (int i = 0; i < GameScreen.slotCount; i++) {
         setLayerActive(i, isSkip);
         GameScreen.slotVisible[i] = isSkip;
      }
   }

   static int getLayerFlags(int layerIdx) {
      return GameScreen.slotTypes[layerIdx];
   }

   /**
    * Gives the same fixed text for every id.
    */
   static String layerIdName(int x) {
      String name;
      switch(x) {
         default:
            name = "Unknown Layer Id";
      }
      return name;
   }

   /**
    * False when any open slot has bit 3 set, and true otherwise, including when slotCount is 0.
    */
   static boolean noLayerBlocked() {
      boolean noneBlocked = true;
      for (int i = 0; i < GameScreen.slotCount; i++) {
         if (GameScreen.slotEnabled[i] &&
             (GameScreen.slotFlags[i] & (1 << 3)) != 0) {
            noneBlocked = false;
            break;
         }
      }

      return noneBlocked;
   }

   /**
    * taskId is used as a slot index; true opens the slot and false closes it, both without a
    * slide.
    */
   static void sendTaskEvent(int taskId, boolean paramVal) {
      TaskManager.setLayerState(taskId, paramVal, false);
   }

   public static void reservedFive() {

   }

   /**
    * Shows the queued done tasks only when all of these hold: the queue is not empty, the game is
    * not paused, the player unit is ready, no event quest runs, slots 8 and 31 are closed, and
    * queueFlushEnabled is set.
    */
   static void checkQueueFlush() {
      if (GameScreen.queueCount > 0 &&
          !GameScreen.isPaused &&
          GameScreen.isPlayerUnitReady() &&
          !BattleLogic.isInEventQuest() &&
          !GameScreen.slotEnabled[8] &&
          !GameScreen.slotEnabled[31]) {
         if (GameScreen.queueFlushEnabled) {
            GameScreen.showQueuedTasks();
         }
      }
   }

   /**
    * The order matters: the focus clear and the slot reset come before event 0, so the handler
    * sets its flags and position on a clean slot. slotPending then counts how many times the slot
    * has opened.
    */
   static void resetSlot(int slot) {
      int layerId = TaskManager.getLayerId(slot);
      TaskManager.checkPlayerSlots();
      TaskManager.resetLayer(slot);
      TaskManager.sendLayerEvent(layerId, 0);
      GameScreen.slotPending[slot]++;
   }

   /**
    * Counts kind-type units in entityGrid[0][1] that are not disabled and whose variant is neither
    * 7 nor 8. A subType of 0 or less accepts any level; otherwise the level must match. For
    * example, (4, 3) counts kind-4 units at level 3.
    */
   public static int countUnitsOfType(int type, int subType) {
      int result = 0;
      Unit checkUnit = null;

      for (int i = 0; i < Entity.entityGrid[0][1].length; i++) {
         checkUnit = (Unit) Entity.entityGrid[0][1][i];
         if (checkUnit != null && checkUnit.kind == type &&
             !checkUnit.disabled &&
             checkUnit.variant != 7 && checkUnit.variant != 8 &&
             (subType <= 0 || checkUnit.level == subType)) {
            result++;
         }
      }

      return result;
   }

   /**
    * Maps a window id to the first index of layerIds that holds it, or -1, searching the whole
    * array rather than only slotCount entries.
    */
   static int indexOfLayer(int layerId) {
      int result = -1;
      for (int i = 0; i < GameScreen.layerIds.length; i++) {
         if (GameScreen.layerIds[i] == layerId) {
            result = i;
            break;
         }
      }
      return result;
   }

   static void reservedSix() {
   }

   /**
    * Stores the pending screen, button and flag, and shows that cell only when both screen and
    * button are set (not -1). A cell shown by an earlier call is not hidden.
    */
   static void setPending(int screen, int button, boolean flag) {
      GameScreen.pendingScreen = screen;
      GameScreen.pendingButton = button;
      GameScreen.pendingFlag = flag;

      if (screen != -1 && button != -1) {
         CellRenderer.setEnabled(GameScreen.pendingScreen, GameScreen.pendingButton, true);
      }
   }

   /**
    * Passes the loop index itself as the window id to restoreLayerCells, not layerIds[i], so it
    * restores windows 0 to slotCount - 1.
    */
   static void clearAllLayers() {
      for (int i = 0; i < GameScreen.slotCount; i++) {
         CellRenderer.restoreLayerCells(i);
      }
   }

   /**
    * Presses cell val of window evt as event 5. When val is not -1 and either the player unit is
    * not ready or an event quest runs, LevelLogic first gets event 200 with the same window and
    * cell.
    */
   static void sendTaskAck(int evt, int val) {
      if (val != -1 && (!GameScreen.isPlayerUnitReady() || BattleLogic.isInEventQuest())) {
         LevelLogic.dispatchEvent(200, evt, val, -1);
      }
      TaskManager.dispatchEvent(evt, 5, val);
   }

   /**
    * Saves once per batch of changes: any number of incrementRevision calls since the last save
    * lead to one saveAchievements call.
    */
   static void flushDirty() {
      if (GameScreen.revision > 0) {
         GameScreen.revision = 0;
         GameFlow.saveAchievements();
      }
   }

   /**
    * Removes head rows whose window slot (column 5) is not open, one level of recursion per row,
    * so the depth is at most the number of queued rows. Each removal opens the next head through
    * applyTaskStep, so the recursion stops at a head whose window is open.
    */
   static void advanceUntilVisible() {
      if (GameScreen.subIndex > 0) {
         if (false == TaskManager.isLayerVisible(GameScreen.saveData[0][5])) {
            TaskManager.advanceQueue();
            TaskManager.advanceUntilVisible();
         } else {
            GameScreen.taskTimer += Engine.frameTime;
            // The head's time counts frame time and wraps at 16 bits: a value of 65530 plus 10
            // becomes 4.
            GameScreen.taskTimer &= 0xffff;
         }
      }
   }

   /**
    * Counts the kind-10 units of entityGrid[0][2] that are not disabled, idle or busy, for tasks
    * 41 and buildTaskText.
    */
   public static int countUnits() {
      int result = 0;
      Unit unit = null;

      for (int i = 0; i < Entity.entityGrid[0][2].length; i++) {
         unit = (Unit) Entity.entityGrid[0][2][i];
         if (unit != null && unit.kind == 10 && !unit.disabled) {
            result++;
         }
      }

      return result;
   }

   /**
    * No tile of the map stays marked: the overlay of GameLoop.drawSelectionOverlay marks the tiles
    * whose type is targetIndex, and -1 is no type.
    */
   static void clearMarkedTiles() {
      GameScreen.targetIndex = -1;
      GameScreen.needsRedraw = true;
   }
}
