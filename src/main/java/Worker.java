    /**
     * Drives a game object whose behaviour depends on its group value: in group 4 it plays a
     * table-driven frame script on its own sprite units, sways between two offsets inside its
     * parent Barracks, and adds reward to that parent over time, while groups 14, 15, 17 and 26
     * mostly advance or place the inherited single sprite. Each frame, tick calls update, which
     * turns elapsed frame time into a step count that runTicks feeds to advanceTick; setState
     * restarts the script and needs configure to have sized the scripts array for the type in
     * attrs[0] first. Both init methods build attrs, units and scripts in a fixed order that ends
     * in setState. chooseNext mixes the attrs[10..12] entries of two workers through a weighted
     * random pick checked against table 8. tryAdvance grows progress toward a level-up, and
     * saveState writes the fields back into saveRecord.
     */
    public final class Worker extends GameObject
    {

        /**
         * Barracks this worker sits in. attachTo sets it, updateOffsets reads its current frame
         * for the sway offsets, tick adds reward to it, and saveState reads its save id without a
         * null check.
         */
        private Barracks parent;
        /**
         * Parent before the most recent attachTo; saveState stores its save id, or -1 when it is
         * null.
         */
        Barracks previousParent;
        byte lastMode;
        /**
         * Amount added to the parent's reward per elapsed interval in tick; resetTimer sets it to
         * 1 when the level's interval is positive, otherwise 0.
         */
        private int gainStep;
        /**
         * Reward total loaded from save slot 14 and written back by saveState; tick adds to the
         * parent's copy of this field, not to this one.
         */
        int reward;
        int slotCount;
        int hitCount;
        int missCount;
        /**
         * Nonzero keeps this worker out of findTargets.
         */
        int isHidden;
        /**
         * While true, tick keeps moving startTime up to the current game time, so no reward
         * interval can complete.
         */
        boolean frozen;
        /**
         * One-based level: column 13 + level - 1 of table 2 gives the reward interval, and level 4
         * or higher switches attrs[9] to 1.
         */
        byte level;
        int progress;
        /**
         * Index 0 holds the previous percentage of progress to maxProgress and index 1 the current
         * one; tryAdvance shifts 1 into 0 before computing the new value.
         */
        byte progressHistory[] = new byte[2];
        int baseId;
        int extraCount;
        /**
         * Starts at 80 in both init methods; tryAdvance raises it by one, clamped to 0..100, and
         * isLowMood tests it against 60.
         */
        private byte mood;
        /**
         * Static, so all workers share one timer; update adds frame time to it only while
         * popupPending is set.
         */
        private static int popupTimer = 0;
        /**
         * Set by tryAdvance; the first update call that finds the shared timer at 200 or more
         * spawns the effect and clears it.
         */
        public static boolean popupPending = false;
        /**
         * Four times the last threshold paid in tryAdvance, so four successful calls at the same
         * cost reach a level-up.
         */
        int maxProgress = 0;
        SaveData saveRecord;
        Sprite units[];
        /**
         * Current script state, used with a stride of 5 to index the state tables; -1 means
         * advanceTick does nothing and paint draws nothing.
         */
        byte state;
        /**
         * Row 0 holds the frame counter in [0][0]; row k + 1 holds 21 channels for unit k: 0/1
         * velocities into 8-bit fixed-point 4/5 with pixel offsets 7/8, 3 the current part frame,
         * 6 flag bits, 9/10 into 11/12 giving 13/14, 15 into 16 giving 17, and 18 into 19 giving
         * 20.
         */
        int scripts[][];
        /**
         * Maps a slot number to the index of the unit bound to it, or -1; setState clears every
         * entry and command 105 binds them.
         */
        byte unitSlots[];
        /**
         * Number of units advanced and drawn: setState sets it to 0 for state -1 and to 1
         * otherwise.
         */
        private int unitCount;
        /**
         * How many advanceTick calls the next runTicks makes; update recomputes it from elapsed
         * time and setState forces it to 1.
         */
        private int stepCount;
        /**
         * Frame time carried over between update calls, in the same unit as Game.tickLength.
         */
        private int tickAccum;
        /**
         * Repeat control read when the counter reaches a state's frame count: negative loops
         * forever, 0 holds the last frame, and a positive n replays n more times, counting down.
         */
        private int loopCount;
        /**
         * Index 0 is the state entered at start and after idling (1); index 1 is 4 when column 0
         * of the sub-kind's row is 12 or 8, otherwise 3.
         */
        byte startState[] = new byte[2];
        /**
         * Static: while positive, each update call on any worker decrements it and returns early,
         * so with several workers it drains several steps per frame.
         */
        public static short cooldown = 0;
        private int bounds2[] = new int[4];
        /**
         * 53 attributes read by index: 0 animation type, 1 image index, 2 slot-0 default value, 3
         * direction sign (+1/-1), 8 table row, 9 mode flag, 10..12 stat entries (10 means empty),
         * 13 label entry, 46..50 action-sequence state, 51 speed percentage, 52 unit value.
         */
        short attrs[];
        /**
         * Milliseconds spent in state 2 in group 4 outside phase 5; after 2500 the worker returns
         * to startState[0].
         */
        int idleTicks;
        /**
         * Direction of the sway: true while swing grows toward swingMax, false while it shrinks
         * toward 0.
         */
        private boolean rising = true;
        private int swing = 0;
        /**
         * Shared upper bound of swing; the sway position is startX..endX scaled by swing /
         * swingMax.
         */
        private static int swingMax = 3000;
        /**
         * When set, pickSlot leaves type 2 out of its weighted pool.
         */
        private boolean skipSideA = false;
        /**
         * When set, pickSlot leaves type 1 out of its weighted pool.
         */
        private boolean skipSideB = false;
        /**
         * Start and end offsets, relative to the parent's position, read from the parent frame's
         * data for this worker's slot by updateOffsets.
         */
        private int startX;
        private int startY;
        private int endX;
        private int endY;

        static
        {
            byte anTab[][] = {
                {
                    0, 5, 3, 5
                }, {
                    3, 1, 1, 1
                }
            };
        }

        /**
         * Runs advanceTick stepCount times. Any exception from a step is caught here and the
         * worker restarts startState[0] looping forever, so an error ends the current state rather
         * than reaching update.
         */
        private void runTicks()
        {
            try
            {
                for(int i = 0; i < stepCount; i++)
                    advanceTick();

                return;
            }
            catch(Exception e)
            {
                setState(startState[0], -1, true);
            }
        }

        /**
         * The second pair of checks repeats the first and gives the same result; the choice
         * between 3 and 4 rests on column 0 of the sub-kind's row.
         */
        private void initDefaults()
        {
            startState[0] = 1;
            if(GameObject.lookupCell(subKind, (byte)0) == 12 || GameObject.lookupCell(subKind, (byte)0) == 8)
                startState[1] = 4;
            else
                startState[1] = 3;
            if(GameObject.lookupCell(subKind, (byte)0) == 12 || GameObject.lookupCell(subKind, (byte)0) == 8)
                startState[1] = 4;
            else
                startState[1] = 3;
            // attrs[7] gets a random value drawn by Engine.randomRange between 3000 and 5000.
            attrs[7] = (short)Engine.randomRange(3000, 5000);
        }

        /**
         * Starts state a with loopCount 0, so it plays once and holds its last frame; while global
         * flag 43 is set, state 1 is used instead of a.
         */
        private void enterLoopState(int a)
        {
            if(Game.hasFlag(43))
                a = 1;
            setState(a, 0, true);
        }

        /**
         * Starts state i with loopCount -1, so it loops until another setState; flag 43 forces
         * state 1 here too.
         */
        private void enterFinalState(int i)
        {
            if(Game.hasFlag(43))
                i = 1;
            setState(i, -1, true);
        }

        /**
         * True when the counter in scripts[0][0] has reached the state's frame count (column 3 of
         * its state row) and no repeats remain, meaning a play-once state has finished. With
         * loopCount -1 it stays false.
         */
        private boolean canAct()
        {
            int i = scripts[0][0];
            int j = state * 5;
            short frameCount = 0;
            if(attrs[0] == 2)
                frameCount = stateTable2[j + 3];
            if(attrs[0] == 0)
                frameCount = stateTable0[j + 3];
            if(attrs[0] == 3)
                frameCount = stateTable3[j + 3];
            if(attrs[0] == 4)
                frameCount = stateTable4[j + 3];
            if(attrs[0] == 7)
                frameCount = stateTable7[j + 3];
            // For a type outside 0, 2, 3, 4 and 7 the frame count stays 0, so only the loopCount
            // test decides.
            if(i >= frameCount && loopCount == 0)
                return true;
            else
                return false;
        }

        /**
         * Two passes over GameObject.objects: the first counts matching workers to size the array,
         * the second fills it with their indices. A match is non-null, kind 0, group 4, attrs[9]
         * equal to 1 and isHidden 0; kind 0 objects are cast to Worker.
         */
        public static int[] findTargets()
        {
            int i = 0;
            for(int j = 0; j < GameObject.objects.length; j++)
                if(GameObject.objects[j] != null && GameObject.objects[j].kind == 0 && GameObject.objects[j].group == 4 && ((Worker) (GameObject.objects[j])).attrs[9] == 1 && ((Worker) (GameObject.objects[j])).isHidden == 0)
                    i++;

            int k = 0;
            int ai[] = new int[i];
            for(int l = 0; l < GameObject.objects.length; l++)
                if(GameObject.objects[l] != null && GameObject.objects[l].kind == 0 && GameObject.objects[l].group == 4 && ((Worker) (GameObject.objects[l])).attrs[9] == 1 && ((Worker) (GameObject.objects[l])).isHidden == 0)
                    ai[k++] = l;

            // Returns an empty array when nothing matches; otherwise indices ordered by level,
            // highest first.
            if(i > 0)
                sortByLevel(ai, 0, i - 1);
            return ai;
        }

        /**
         * Quicksort over object indices by descending level, with ai[i] as pivot; the left part is
         * sorted recursively and the right part by looping. Example with levels 2, 5, 1 in that
         * order: the pivot of level 2 ends in the middle, giving 5, 2, 1.
         */
        private static void sortByLevel(int ai[], int i, int j)
        {
label0:
            do
            {
                // k is the pivot's object index, not a position in ai; the comparisons below look
                // its level up through GameObject.objects.
                int k = ai[i];
                int l = i;
                int i1 = j;
label1:
                do
                {
                    while(l < i1) 
                    {
                        // Moves l right past entries whose level is at least the pivot's, stopping
                        // at i1 so it cannot overrun.
                        for(; ((Worker) (GameObject.objects[ai[l]])).level >= ((Worker) (GameObject.objects[k])).level && l < i1; l++);
                        // Moves i1 left past entries below the pivot's level; the pivot at
                        // position i has an equal level and stops it.
                        for(; ((Worker) (GameObject.objects[ai[i1]])).level < ((Worker) (GameObject.objects[k])).level; i1--);
                        if(l < i1)
                        {
                            int j1 = ai[l];
                            ai[l] = ai[i1];
                            ai[i1] = j1;
                        }
                    }
                    break label1;
                } while(true);
                // Swaps the pivot into position i1, which now splits higher-or-equal levels on the
                // left from lower levels on the right.
                ai[i] = ai[i1];
                ai[i1] = k;
                if(i < i1 - 1)
                    sortByLevel(ai, i, i1 - 1);
                // Stops once at most one entry is left right of the pivot; otherwise the right
                // part is sorted in the next pass of the outer loop.
                if(i1 + 1 >= j)
                    break label0;
                i = i1 + 1;
            } while(true);
        }

        /**
         * Performs one script step and returns the new frame counter, or -1 with nothing changed
         * while state is -1. Lookup chain per type: the 5-wide state row gives the part, the
         * 5-wide part row gives the first frame and frame count, the 3-wide frame row gives the
         * start tick, command count and first command, and commands are 5 shorts each.
         */
        private int advanceTick()
        {
            int i = 0;
            try
            {
                if(state == -1)
                    return -1;
                int j = state * 5;
                int k = scripts[0][0];
                // Runs for unit 0 only, matching the single unit the init methods allocate.
                for(int l = 0; l <= 0; l++)
                {
                    int ai[];
                    (ai = scripts[l + 1])[4] += ai[0];
                    ai[5] += ai[1];
                    ai[7] = Engine.toPixels(Engine.toCell(attrs[3] * ai[4]));
                    ai[8] = Engine.toPixels(Engine.toCell(ai[5]));
                    // Channels 9/10, 15 and 18 are velocities for the extra values 11/12, 16 and
                    // 19, converted each step into 13/14, 17 and 20; commands 65 to 67 set them.
                    ai[11] += ai[9];
                    ai[12] += ai[10];
                    ai[13] = Engine.toPixels(ai[11]);
                    ai[14] = Engine.toPixels(ai[12]);
                    ai[16] += ai[15];
                    ai[17] = Engine.toPixels(ai[16]);
                    ai[19] += ai[18];
                    ai[20] = Engine.toPixels(ai[19]);
                    // A part frame of -1 turns off command processing and frame stepping for this
                    // unit, but it is still advanced below.
                    if(ai[3] != -1)
                    {
                        // Column 4 of the state row is the state's first part; adding the unit
                        // index l and multiplying by 5 gives that part's row in the part table.
                        int i1 = j + 4;
                        int i2 = 0;
                        if(attrs[0] == 0)
                            i2 = (stateTable0[i1] + l) * 5;
                        else
                        if(attrs[0] == 2)
                            i2 = (stateTable2[i1] + l) * 5;
                        else
                        if(attrs[0] == 3)
                            i2 = (stateTable3[i1] + l) * 5;
                        else
                        if(attrs[0] == 4)
                            i2 = (stateTable4[i1] + l) * 5;
                        else
                        if(attrs[0] == 7)
                            i2 = (stateTable7[i1] + l) * 5;
                        short firstFrame = 0;
                        if(attrs[0] == 0)
                            firstFrame = partTable0[i2 + 4];
                        else
                        if(attrs[0] == 2)
                            firstFrame = partTable2[i2 + 4];
                        else
                        if(attrs[0] == 3)
                            firstFrame = partTable3[i2 + 4];
                        else
                        if(attrs[0] == 4)
                            firstFrame = partTable4[i2 + 4];
                        else
                        if(attrs[0] == 7)
                            firstFrame = partTable7[i2 + 4];
                        // Frame row = part's first frame (column 4) plus the unit's current part
                        // frame, times 3. Example: first frame 6 and ai[3] = 2 give j2 = 24.
                        int j2 = (firstFrame + ai[3]) * 3;
                        short frameStart = 0;
                        if(attrs[0] == 0)
                            frameStart = frameTable0[j2];
                        else
                        if(attrs[0] == 2)
                            frameStart = frameTable2[j2];
                        else
                        if(attrs[0] == 3)
                            frameStart = frameTable3[j2];
                        else
                        if(attrs[0] == 4)
                            frameStart = frameTable4[j2];
                        else
                        if(attrs[0] == 7)
                            frameStart = frameTable7[j2];
                        // Commands fire only on the step whose counter equals the frame's start
                        // tick, so each frame's commands run once per pass through the state.
                        if(k == frameStart)
                        {
                            // run every command attached to this frame
                            for(int k2 = 0; k2 < GameObject.pathData[attrs[0]][j2 + 1]; k2++)
                            {
                                // l2 is the 5-wide command row: the frame's first command (column
                                // 2) plus k2; slot 0 is the opcode and slots 1..4 its arguments.
                                int l2 = 0;
                                short opcode = 0;
                                if(attrs[0] == 0)
                                {
                                    l2 = (frameTable0[j2 + 2] + k2) * 5;
                                    opcode = commandTable0[l2];
                                } else
                                if(attrs[0] == 2)
                                {
                                    l2 = (frameTable2[j2 + 2] + k2) * 5;
                                    opcode = commandTable2[l2];
                                } else
                                if(attrs[0] == 3)
                                {
                                    l2 = (frameTable3[j2 + 2] + k2) * 5;
                                    opcode = commandTable3[l2];
                                } else
                                if(attrs[0] == 4)
                                {
                                    l2 = (frameTable4[j2 + 2] + k2) * 5;
                                    opcode = commandTable4[l2];
                                } else
                                if(attrs[0] == 7)
                                {
                                    l2 = (frameTable7[j2 + 2] + k2) * 5;
                                    opcode = commandTable7[l2];
                                }
                                switch(opcode)
                                {
                                // Sets the unit's position from arguments 1 and 2, stored shifted
                                // by 8 into channels 4/5, and its velocity from arguments 3 and 4.
                                // Example: argument 1 = 3 gives ai[4] = 768, and with attrs[3] =
                                // -1 the offset in channel 7 comes from -768.
                                case 61:
                                    if(attrs[0] == 0)
                                    {
                                        ai[7] = Engine.toPixels(256 * attrs[3] * ((int) (commandTable0[l2 + 1])));
                                        ai[8] = Engine.toPixels(256 * ((int) (commandTable0[l2 + 2])));
                                        ai[0] = ((int) (commandTable0[l2 + 3]));
                                        ai[1] = ((int) (commandTable0[l2 + 4]));
                                        ai[4] = ((int) (commandTable0[l2 + 1])) << 8;
                                        ai[5] = ((int) (commandTable0[l2 + 2])) << 8;
                                    } else
                                    if(attrs[0] == 2)
                                    {
                                        ai[7] = Engine.toPixels(256 * attrs[3] * ((int) (commandTable2[l2 + 1])));
                                        ai[8] = Engine.toPixels(256 * ((int) (commandTable2[l2 + 2])));
                                        ai[0] = ((int) (commandTable2[l2 + 3]));
                                        ai[1] = ((int) (commandTable2[l2 + 4]));
                                        ai[4] = ((int) (commandTable2[l2 + 1])) << 8;
                                        ai[5] = ((int) (commandTable2[l2 + 2])) << 8;
                                    } else
                                    if(attrs[0] == 3)
                                    {
                                        ai[7] = Engine.toPixels(256 * attrs[3] * ((int) (commandTable3[l2 + 1])));
                                        ai[8] = Engine.toPixels(256 * ((int) (commandTable3[l2 + 2])));
                                        ai[0] = ((int) (commandTable3[l2 + 3]));
                                        ai[1] = ((int) (commandTable3[l2 + 4]));
                                        ai[4] = ((int) (commandTable3[l2 + 1])) << 8;
                                        ai[5] = ((int) (commandTable3[l2 + 2])) << 8;
                                    } else
                                    if(attrs[0] == 4)
                                    {
                                        ai[7] = Engine.toPixels(256 * attrs[3] * ((int) (commandTable4[l2 + 1])));
                                        ai[8] = Engine.toPixels(256 * ((int) (commandTable4[l2 + 2])));
                                        ai[0] = ((int) (commandTable4[l2 + 3]));
                                        ai[1] = ((int) (commandTable4[l2 + 4]));
                                        ai[4] = ((int) (commandTable4[l2 + 1])) << 8;
                                        ai[5] = ((int) (commandTable4[l2 + 2])) << 8;
                                    } else
                                    if(attrs[0] == 7)
                                    {
                                        ai[7] = Engine.toPixels(256 * attrs[3] * ((int) (commandTable7[l2 + 1])));
                                        ai[8] = Engine.toPixels(256 * ((int) (commandTable7[l2 + 2])));
                                        ai[0] = ((int) (commandTable7[l2 + 3]));
                                        ai[1] = ((int) (commandTable7[l2 + 4]));
                                        ai[4] = ((int) (commandTable7[l2 + 1])) << 8;
                                        ai[5] = ((int) (commandTable7[l2 + 2])) << 8;
                                    }
                                    break;

                                // Only when bit 0 of channel 6 is clear does this set the unit's
                                // step to the low 8 bits of argument 1; the two tableValue results
                                // are not kept.
                                case 62:
                                    if((ai[6] & 1) == 0)
                                    {
                                        Game.tableValue(attrs[8], 0, 10);
                                        Game.tableValue(attrs[8], 0, 9);
                                        if(attrs[0] == 0)
                                            units[l].setStep(255 & ((int) (commandTable0[l2 + 1])));
                                        else
                                        if(attrs[0] == 2)
                                            units[l].setStep(255 & ((int) (commandTable2[l2 + 1])));
                                        else
                                        if(attrs[0] == 3)
                                            units[l].setStep(255 & ((int) (commandTable3[l2 + 1])));
                                        else
                                        if(attrs[0] == 4)
                                            units[l].setStep(255 & ((int) (commandTable4[l2 + 1])));
                                        else
                                        if(attrs[0] == 7)
                                            units[l].setStep(255 & ((int) (commandTable7[l2 + 1])));
                                    }
                                    break;

                                // ORs argument 1 into the unit flags. When argument 3 is -1 and
                                // argument 1 includes bit 0, bit 0 is flipped afterwards, so it
                                // ends cleared instead of set.
                                case 63:
                                    if(attrs[0] == 0)
                                    {
                                        units[l].flags |= commandTable0[l2 + 1];
                                        if(commandTable0[l2 + 3] == -1 && (commandTable0[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 2)
                                    {
                                        units[l].flags |= commandTable2[l2 + 1];
                                        if(commandTable2[l2 + 3] == -1 && (commandTable2[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 3)
                                    {
                                        units[l].flags |= commandTable3[l2 + 1];
                                        if(commandTable3[l2 + 3] == -1 && (commandTable3[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 4)
                                    {
                                        units[l].flags |= commandTable4[l2 + 1];
                                        if(commandTable4[l2 + 3] == -1 && (commandTable4[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 7)
                                    {
                                        units[l].flags |= commandTable7[l2 + 1];
                                        if(commandTable7[l2 + 3] == -1 && (commandTable7[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    }
                                    break;

                                // Clears the bits of argument 1 in the unit flags; with argument 3
                                // equal to -1 and bit 0 among them, bit 0 is flipped afterwards
                                // and ends set.
                                case 64:
                                    if(attrs[0] == 0)
                                    {
                                        units[l].flags &= ~commandTable0[l2 + 1];
                                        if(commandTable0[l2 + 3] == -1 && (commandTable0[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 2)
                                    {
                                        units[l].flags &= ~commandTable2[l2 + 1];
                                        if(commandTable2[l2 + 3] == -1 && (commandTable2[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 3)
                                    {
                                        units[l].flags &= ~commandTable3[l2 + 1];
                                        if(commandTable3[l2 + 3] == -1 && (commandTable3[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 4)
                                    {
                                        units[l].flags &= ~commandTable4[l2 + 1];
                                        if(commandTable4[l2 + 3] == -1 && (commandTable4[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    } else
                                    if(attrs[0] == 7)
                                    {
                                        units[l].flags &= ~commandTable7[l2 + 1];
                                        if(commandTable7[l2 + 3] == -1 && (commandTable7[l2 + 1] & 1) != 0)
                                            units[l].flags ^= 1;
                                    }
                                    break;

                                // Sets the 13/14 values and their 9/10 velocities, keeping
                                // fixed-point copies shifted by 8 in 11/12 for the per-step
                                // integration.
                                case 65:
                                    ai[13] = ((int) (commandTable2[l2 + 1]));
                                    ai[14] = ((int) (commandTable2[l2 + 2]));
                                    ai[9] = ((int) (commandTable2[l2 + 3]));
                                    ai[10] = ((int) (commandTable2[l2 + 4]));
                                    ai[11] = ((int) (commandTable2[l2 + 1])) << 8;
                                    ai[12] = ((int) (commandTable2[l2 + 2])) << 8;
                                    break;

                                // Sets value 17 and its velocity 15, with the shifted copy in 16.
                                case 66:
                                    ai[17] = ((int) (commandTable2[l2 + 1]));
                                    ai[15] = ((int) (commandTable2[l2 + 2]));
                                    ai[16] = ((int) (commandTable2[l2 + 1])) << 8;
                                    break;

                                // Sets value 20 and its velocity 18, with the shifted copy in 19.
                                case 67:
                                    ai[20] = ((int) (commandTable2[l2 + 1]));
                                    ai[18] = ((int) (commandTable2[l2 + 2]));
                                    ai[19] = ((int) (commandTable2[l2 + 1])) << 8;
                                    break;

                                case 68:
                                    short cmdValue = commandTable2[l2 + 1];
                                    units[l].value = cmdValue;
                                    break;

                                // Binds this unit to the slot named by argument 1. If another unit
                                // already held that slot its value is copied onto this one, then
                                // the slot points here. A cellData entry of -1 skips the whole
                                // command.
                                case 105:
                                    if(GameObject.cellData[attrs[0]][l2 + 1] != -1)
                                    {
                                        if(attrs[0] == 0)
                                        {
                                            if(unitSlots[commandTable0[l2 + 1]] != -1)
                                            {
                                                Sprite target = units[l];
                                                Sprite source = units[unitSlots[commandTable0[l2 + 1]]];
                                                target.value = source.value;
                                            }
                                            unitSlots[commandTable0[l2 + 1]] = (byte)l;
                                        } else
                                        if(attrs[0] == 2)
                                        {
                                            if(unitSlots[commandTable2[l2 + 1]] != -1)
                                            {
                                                Sprite target1 = units[l];
                                                Sprite source1 = units[unitSlots[commandTable2[l2 + 1]]];
                                                target1.value = source1.value;
                                            }
                                            unitSlots[commandTable2[l2 + 1]] = (byte)l;
                                        } else
                                        if(attrs[0] == 3)
                                        {
                                            if(unitSlots[commandTable3[l2 + 1]] != -1)
                                            {
                                                Sprite target2 = units[l];
                                                Sprite source2 = units[unitSlots[commandTable3[l2 + 1]]];
                                                target2.value = source2.value;
                                            }
                                            unitSlots[commandTable3[l2 + 1]] = (byte)l;
                                        } else
                                        if(attrs[0] == 4)
                                        {
                                            if(unitSlots[commandTable4[l2 + 1]] != -1)
                                            {
                                                Sprite target3 = units[l];
                                                Sprite source3 = units[unitSlots[commandTable4[l2 + 1]]];
                                                target3.value = source3.value;
                                            }
                                            unitSlots[commandTable4[l2 + 1]] = (byte)l;
                                        } else
                                        if(attrs[0] == 7)
                                        {
                                            if(unitSlots[commandTable7[l2 + 1]] != -1)
                                            {
                                                Sprite target4 = units[l];
                                                Sprite source4 = units[unitSlots[commandTable7[l2 + 1]]];
                                                target4.value = source4.value;
                                            }
                                            unitSlots[commandTable7[l2 + 1]] = (byte)l;
                                        }
                                        // Only cellData value 0 selects an image index (attrs[1]);
                                        // any other value leaves index 0.
                                        int j1 = 0;
                                        switch(GameObject.cellData[attrs[0]][l2 + 1])
                                        {
                                        case 0:
                                            j1 = 0 + attrs[1];
                                            break;
                                        }
                                        // The image and its step are set only when the image
                                        // actually changes; the step is the product of table
                                        // values 10 and 9 for row attrs[8].
                                        if(Game.images[4][j1] != units[l].drawable)
                                        {
                                            units[l].setImage(Game.images[4][j1]);
                                            int k1 = Game.tableValue(attrs[8], GameObject.cellData[attrs[0]][l2 + 1], 10);
                                            k1 *= Game.tableValue(attrs[8], GameObject.cellData[attrs[0]][l2 + 1], 9);
                                            units[l].setStep(k1);
                                        }
                                        // Flags are overwritten, not merged: 1 when the direction
                                        // sign is -1, otherwise 0.
                                        if(attrs[3] == -1)
                                            units[l].flags = 1;
                                        else
                                            units[l].flags = 0;
                                    }
                                    break;

                                case 106:
                                    break;

                                case 107:
                                    short fixedValue = commandTable2[2];
                                    units[l].value = fixedValue;
                                    break;

                                default:
                                    break;
                                }
                            }

                            // Copies the type's part table only to read column 3, the part's frame
                            // count.
                            short parts[] = null;
                            if(attrs[0] == 0)
                            {
                                parts = new short[partTable0.length];
                                System.arraycopy(((Object) (partTable0)), 0, ((Object) (parts)), 0, partTable0.length);
                            }
                            if(attrs[0] == 2)
                            {
                                parts = new short[partTable2.length];
                                System.arraycopy(((Object) (partTable2)), 0, ((Object) (parts)), 0, partTable2.length);
                            }
                            if(attrs[0] == 3)
                            {
                                parts = new short[partTable3.length];
                                System.arraycopy(((Object) (partTable3)), 0, ((Object) (parts)), 0, partTable3.length);
                            }
                            if(attrs[0] == 4)
                            {
                                parts = new short[partTable4.length];
                                System.arraycopy(((Object) (partTable4)), 0, ((Object) (parts)), 0, partTable4.length);
                            }
                            if(attrs[0] == 7)
                            {
                                parts = new short[partTable7.length];
                                System.arraycopy(((Object) (partTable7)), 0, ((Object) (parts)), 0, partTable7.length);
                            }
                            // Steps the part frame and wraps after the last one. Example: with 4
                            // frames, ai[3] runs 0, 1, 2, 3, 0.
                            if(ai[3] < parts[i2 + 3] - 1)
                                ai[3]++;
                            else
                                ai[3] = 0;
                        }
                    }
                    // Each unit advances by one frame's delta on every script step, so several
                    // steps in one update advance it several times.
                    units[l].advance(Engine.frameDelta);
                }

                // At the first tick of a pass the unit bound to slot 0 gets attrs[2] back as its
                // value.
                if(k == 0)
                {
                    applyDefault();
                }
                short states[] = null;
                if(attrs[0] == 0)
                {
                    states = new short[stateTable0.length];
                    System.arraycopy(((Object) (stateTable0)), 0, ((Object) (states)), 0, stateTable0.length);
                }
                if(attrs[0] == 2)
                {
                    states = new short[stateTable2.length];
                    System.arraycopy(((Object) (stateTable2)), 0, ((Object) (states)), 0, stateTable2.length);
                }
                if(attrs[0] == 3)
                {
                    states = new short[stateTable3.length];
                    System.arraycopy(((Object) (stateTable3)), 0, ((Object) (states)), 0, stateTable3.length);
                }
                if(attrs[0] == 4)
                {
                    states = new short[stateTable4.length];
                    System.arraycopy(((Object) (stateTable4)), 0, ((Object) (states)), 0, stateTable4.length);
                }
                if(attrs[0] == 7)
                {
                    states = new short[stateTable7.length];
                    System.arraycopy(((Object) (stateTable7)), 0, ((Object) (states)), 0, stateTable7.length);
                }
                // Column 3 of the state row is the last tick. On reaching it, a positive loopCount
                // is spent to restart, a negative one restarts freely, and 0 leaves the counter on
                // the last tick.
                if(k >= states[j + 3])
                {
                    if(loopCount > 0)
                    {
                        loopCount--;
                        k = 0;
                    } else
                    if(loopCount < 0)
                        k = 0;
                } else
                {
                    k++;
                }
                // Stored as a byte, so a counter above 127 wraps to a negative value.
                scripts[0][0] = (byte)k;
                return k;
            }
            catch(Exception e)
            {
                // Rethrown so runTicks' handler can reset the state.
                throw e;
            }
        }

        /**
         * Writes the box of the unit bound to slot 0 into ai[0..3]: its drawable fills ai2 from
         * scale, position and flags, Engine.transformInto then processes it, and ai2 is copied
         * out. With no slot-0 unit it writes zeros; an exception leaves ai unchanged or partly
         * written.
         */
        public final void fillBounds(int ai[])
        {
            int ai1[] = new int[4];
            int ai2[] = new int[4];
            try
            {
                if(hasUnit(0))
                {
                    Sprite unit;
                    (unit = units[unitSlots[0]]).drawable.apply(ai2, unit.scaleX, unit.scaleY, unit.x, unit.y, unit.flags);
                    Engine.transformInto(ai1, ai2);
                    ai1 = ai2;
                }
                ai[0] = ai1[0];
                ai[1] = ai1[1];
                ai[2] = ai1[2];
                ai[3] = ai1[3];
            }
            catch(Exception localException)
            {
                return;
            }
        }

        /**
         * Turns elapsed time into whole script steps before running them, then applies group rules
         * and the shared level-up popup.
         */
        public final void update()
        {
            if(cooldown > 0)
            {
                cooldown--;
                return;
            }
            Worker me = this;
            stepCount = 0;
            // Base step length; a positive attrs[51] acts as a speed percentage. Example:
            // tickLength 50 and attrs[51] = 200 give 25, so an accumulator of 60 yields 2 steps
            // and keeps 10.
            int j = Game.tickLength;
            if(me.attrs[51] > 0)
                j = (Game.tickLength * 100) / me.attrs[51];
            for(; me.tickAccum - j >= 0; me.stepCount++)
                me.tickAccum -= j;

            // The new frame time is added after draining, so it only produces steps on the next
            // update.
            me.tickAccum += Engine.frameDelta;
            runTicks();
            Worker me2 = this;
            switch(group)
            {
            default:
                break;

            // Outside phase 5, lingering in state 2 for over 2500 ms resets the idle count and
            // restarts startState[0] looping; in phase 5 the scripted action sequence drives the
            // state instead.
            case 4:
                if(Game.phase != 5)
                {
                    if(me2.state == 2)
                        me2.idleTicks += Engine.frameDelta;
                    if(me2.idleTicks > 2500)
                    {
                        me2.idleTicks = 0;
                        me2.setState(me2.startState[0], -1, false);
                    }
                } else
                {
                    me2.stepAction();
                }
                break;

            // Outside phase 5, a finished play-once state returns to startState[0]; phase 5 again
            // uses stepAction.
            case 17:
                if(Game.phase != 5)
                {
                    if(me2.canAct())
                        me2.setState(me2.startState[0], -1, false);
                } else
                {
                    me2.stepAction();
                }
                break;
            }
            // The effect is placed at anchor 22/19 with 10 added to y when the player's attrs[9]
            // is 0, and uses column 33 of this worker's row; whichever worker's update reaches 200
            // first shows it.
            if(popupPending)
            {
                GameObject lq = this;
                short k = Game.anchorValue(22, 19, 2);
                short l = Game.anchorValue(22, 19, 3);
                popupTimer += Engine.frameDelta;
                if(popupTimer >= 200)
                {
                    if(Game.player.attrs[9] == 0)
                        l += 10;
                    GameObject.spawnEffect(k, l, 21, 1, true, -1, true, 1, false, GameObject.lookupCell(lq.subKind, (byte)33));
                    popupTimer = 0;
                    popupPending = false;
                }
            }
        }

        /**
         * Flips bit 0 of every unit's flags and then runs runTicks with the current stepCount.
         */
        private void toggleUnits()
        {
            for(int i = 0; i < unitCount; i++)
                units[i].flags ^= 1;

            runTicks();
        }

        /**
         * true sets the direction sign attrs[3] to -1 and false sets it to 1; units are toggled
         * only when the sign actually changes, so repeated calls leave bit 0 alone.
         */
        public final void setSuspended(boolean flag)
        {
            if(flag)
            {
                if(attrs[3] != -1)
                {
                    attrs[3] = -1;
                    toggleUnits();
                }
            } else
            if(attrs[3] != 1)
            {
                attrs[3] = 1;
                toggleUnits();
            }
        }

        /**
         * Draws tile image 3/24 at the index for row attrs[8] plus that row's offsets. With flag
         * set it goes through drawLayer and adds the scroll: the high 16 bits add to x unless they
         * equal -1, and the low 16 bits add to y as a signed short.
         */
        private void drawAt(int i, int j, boolean flag)
        {
            if(flag)
            {
                if(Game.scroll >> 16 != -1)
                    GameObject.drawLayer(Game.images[3][24], Game.imageIndex(attrs[8]), i + (Game.scroll >> 16) + Game.offsetX(attrs[8]), (j + (short)Game.scroll) + Game.offsetY(attrs[8]));
                else
                    GameObject.drawLayer(Game.images[3][24], Game.imageIndex(attrs[8]), i + Game.offsetX(attrs[8]), (j + (short)Game.scroll) + Game.offsetY(attrs[8]));
            } else
            {
                // Without the flag the tile is drawn into Engine.screenRect with no scroll.
                Game.images[3][24].drawTile(Engine.screenRect, Game.imageIndex(attrs[8]), i + Game.offsetX(attrs[8]), j + Game.offsetY(attrs[8]), 0);
            }
        }

        /**
         * Draws the row's tile at drawX/drawY into the rectangle passed in.
         */
        public final void drawFrame(int ai[])
        {
            int i = Game.imageIndex(attrs[8]);
            Game.images[3][24].drawTile(ai, i, drawX, drawY, 0);
        }

        /**
         * Draws at (i, j) without scroll. Units are placed at the origin plus script offsets 7/8
         * and a frame offset mirrored by attrs[3], and bounds are refreshed last.
         */
        public final void paint(int i, int j)
        {
            if(state == -1)
                return;
            // Screen modes 22 and 36 set state 1 directly, without setState, so the script is not
            // reset.
            if(Game.screenMode == 22 || Game.screenMode == 36)
                state = 1;
            drawAt(i, j, false);
            for(int k = 0; k < unitCount; k++)
            {
                Sprite unit = units[k];
                int l = Game.spriteIndex(attrs[8]);
                unit.drawable.selectSet(l);
                int ai[] = scripts[k + 1];
                int i1 = Game.frameOffsetX(attrs[8], 0);
                int k1 = Game.frameOffsetY(attrs[8], 0);
                int j1 = i1 * attrs[3];
                int i2 = i + ai[7] + j1;
                int j2 = j + ai[8] + k1;
                unit.x = i2;
                unit.y = j2;
                // Units with flag 0x800000 set are placed but not refreshed; when attrs[9] is 0
                // the others take attrs[52] as their value first.
                if((unit.flags & 0x800000) == 0)
                {
                    if(attrs[9] == 0)
                        unit.value = attrs[52];
                    unit.refresh();
                }
            }

            fillBounds(bounds2);
        }

        /**
         * Switches the script to state i. loopCount is updated even when the state stays, while
         * the reset runs only on a change or when flag forces it. scripts must already be
         * allocated by configure.
         */
        public final void setState(int i, int j, boolean flag)
        {
            short w[] = attrs;
            loopCount = j;
            if(state != i || flag)
            {
                state = (byte)i;
                // State -1 empties the unit list, so nothing advances or draws until another state
                // is set.
                if(state == -1)
                {
                    unitCount = 0;
                    return;
                }
                unitCount = 1;
                for(int k = 0; k < unitCount; k++)
                    units[k].reset();

                // Reloads every channel row for state i and type attrs[0] through
                // GameObject.fillNeighbours, which also clears the counter that advanceTick reads.
                GameObject.fillNeighbours(scripts, i, attrs[0]);
                // Slots are cleared before the first step so that frame-0 binding commands (105)
                // fill them again.
                for(int l = 0; l < unitSlots.length; l++)
                    unitSlots[l] = -1;

                // Runs one step at once so the first frame's commands apply before the next paint.
                stepCount = 1;
                runTicks();
            }
        }

        /**
         * Gives the unit bound to slot 0 the value attrs[2], which configure takes from column 6
         * of row attrs[8]; with no bound slot it does nothing.
         */
        private void applyDefault()
        {
            int i = 0;
            Worker me = this;
            if(me.hasUnit(0))
            {
                short w1 = me.attrs[2];
                me.units[me.unitSlots[0]].value = w1;
            }
        }

        static int defaultValue()
        {
            byte byte0 = 0;
            return byte0;
        }

        /**
         * True when slot 0 of unitSlots holds a non-negative unit index.
         */
        final boolean hasUnit(int i)
        {
            if(unitSlots.length > 0 && unitSlots[0] >= 0)
                return true;
            else
                return false;
        }

        /**
         * Only counters are set here; attrs, units, scripts and unitSlots stay null until
         * initFromTemplate or initFromData runs, so the script methods need one of those first.
         */
        public Worker()
        {
            stepCount = 1;
            tickAccum = 0;
            idleTicks = 0;
            byte abyte0[] = progressHistory;
            progressHistory[1] = 0;
            abyte0[0] = 0;
        }

        /**
         * Per-frame logic chosen by group; group 4 does reward timing, the script update and the
         * sway.
         */
        final void tick()
        {
            switch(group)
            {
            case 4:
                if(!frozen)
                {
                    elapsedTime = (int)(Game.gameTime - startTime);
                    // Reward interval for the current level. Elapsed time is whole intervals
                    // passed since startTime once it exceeds durationTime.
                    int i = ((int[][]) Game.anTables[2])[subKind][13 + (level - 1)];
                    if(elapsedTime > durationTime && i > 0)
                    {
                        // Each whole interval adds gainStep to the parent's reward while the
                        // parent is kind 2 and below its maximum resource. Example: interval 10000
                        // and elapsed 25000 give two additions. startTime restarts when an
                        // addition happens.
                        int k = elapsedTime / i;
                        for(int i1 = 0; i1 < k; i1++)
                        {
                            Worker me;
                            if((me = ((Worker) (this))).parent != null && me.parent.kind == 2 && me.parent.getResource() < me.parent.getMaxResource())
                            {
                                me.parent.reward += me.gainStep;
                                me.startTime = Game.gameTime;
                            }
                        }

                    }
                } else
                {
                    startTime = Game.gameTime;
                }
                update();
                // The sway runs only in states 3 or 4, with attrs[9] nonzero, during phase 5.
                if(state == 3 || state == 4)
                    if(attrs[9] != 0 && Game.phase == 5)
                    {
                        // sway between the start and end offsets of the parent slot
                        Worker me;
                        // Sway speed is a percentage: 100 unless attrs[9] is 1, in which case
                        // column 67 of table 2 gives it. Example: at 100 with a 50 ms frame, swing
                        // moves 50 per frame and crosses 3000 after 61 frames.
                        int l = (me = this).attrs[9] != 1 ? 100 : ((int[][]) Game.anTables[2])[me.subKind][67];
                        // Crossing the top sets the direction sign to +1 and crossing the bottom
                        // sets it to -1, so the units face the way they move.
                        if(me.rising)
                        {
                            me.swing += (l * Engine.frameDelta) / 100;
                            if(me.swing > swingMax)
                            {
                                me.rising = false;
                                me.setSuspended(false);
                            }
                        } else
                        {
                            me.swing -= (l * Engine.frameDelta) / 100;
                            if(me.swing < 0)
                            {
                                me.rising = true;
                                me.setSuspended(true);
                            }
                        }
                        // Linear interpolation between the start and end offsets. Example: swing
                        // 1500 of 3000 with startX 0 and endX 30 gives 15.
                        int j1 = me.startX + (me.swing * (me.endX - me.startX)) / swingMax;
                        int l1 = me.startY + (me.swing * (me.endY - me.startY)) / swingMax;
                        // Positions are relative to the parent; without a parent the offsets are
                        // computed but not applied.
                        if(me.parent != null)
                            me.setPosition(me.parent.posX + j1, me.parent.posY + l1);
                        return;
                    }
                break;

            // Group 14 checks its timer and then also advances the sprite like group 15.
            case 14:
                checkTimer();
                // fall through

            case 15:
                sprite.advance(Engine.frameDelta);
                break;

            case 17:
                update();
                break;

            case 26:
                sprite.advance(Engine.frameDelta);
                break;
            }
        }

        /**
         * Draws according to group, with scroll applied; a nonzero drawFlag hides the object
         * entirely.
         */
        final void render()
        {
            if(drawFlag != 0)
                return;
            switch(group)
            {
            case 4:
                Worker me = this;
                syncPosition();
                if(me.state != -1)
                {
                    // For column-0 values 12 and 8, state 3 is swapped for 4 directly, without
                    // restarting the script.
                    if((GameObject.lookupCell(me.subKind, (byte)0) == 12 || GameObject.lookupCell(me.subKind, (byte)0) == 8) && me.state == 3)
                        me.state = 4;
                    int i = me.posX;
                    int j = me.posY;
                    me.drawAt(i, j, true);
                    for(int k = 0; k < me.unitCount; k++)
                    {
                        Sprite unit = me.units[k];
                        int l = Game.spriteIndex(me.attrs[8]);
                        unit.drawable.selectSet(l);
                        int ai[] = me.scripts[k + 1];
                        int i1 = Game.frameOffsetX(me.attrs[8], 0);
                        int k1 = Game.frameOffsetY(me.attrs[8], 0);
                        int j1 = i1 * me.attrs[3];
                        // Same placement as paint, with the scroll added; the x part of the scroll
                        // is skipped when its high 16 bits are -1.
                        if(Game.scroll >> 16 != -1)
                            me.placeSprite(unit, me.posX + (Game.scroll >> 16) + ai[7] + j1, me.posY + (short)Game.scroll + ai[8] + k1);
                        else
                            me.placeSprite(unit, me.posX + ai[7] + j1, me.posY + (short)Game.scroll + ai[8] + k1);
                        if((unit.flags & 0x800000) == 0)
                        {
                            if(me.attrs[9] == 0)
                                unit.value = me.attrs[52];
                            unit.refresh();
                        }
                    }

                    // Bounds are refreshed only when a state is active.
                    me.fillBounds(me.bounds2);
                }
                break;

            case 14:
                placeSprite(sprite, posX + (Game.scroll >> 16), posY + (short)Game.scroll);
                sprite.refresh();
                // Group 14 also draws its progress display at the unscrolled position.
                drawProgress(posX, posY, 0);
                break;

            case 15:
                placeSprite(sprite, posX + (Game.scroll >> 16), posY + (short)Game.scroll);
                // When the sprite reports it is done, frame frameIndex + 1 is selected again.
                if(sprite.isDone())
                    sprite.setFrame(frameIndex + 1, 1);
                sprite.refresh();
                break;

            case 26:
                placeSprite(sprite, posX + (Game.scroll >> 16), posY + (short)Game.scroll);
                sprite.refresh();
                break;
            }
        }

        /**
         * Copies columns 1..3 of row i of table 8 into the stat entries attrs[10..12].
         */
        private void loadStats(int i)
        {
            int ai[] = ((int[][]) Game.anTables[8])[i];
            for(int j = 0; j < 3; j++)
                attrs[j + 10] = (short)ai[j + 1];

        }

        /**
         * True when any non-empty stat entry in attrs[10..12] equals one of the eight entries in
         * columns 39..46 of the barracks' table-3 row; 10 counts as empty on both sides.
         */
        public final boolean checkTarget(Barracks barracks)
        {
            int i = 0;
            int j = 0;
            int k = 0;
            int ai[] = ((int[][]) Game.anTables[3])[barracks.subKind];
            for(int l = 0; l < 3; l++)
                if((k = attrs[l + 10]) != 10)
                {
                    for(int i1 = 0; i1 < 8; i1++)
                        if((i = ai[i1 + 39]) != 10 && i == k)
                            return true;

                }

            return false;
        }

        /**
         * Same match as checkTarget, but against table-3 row i given directly.
         */
        public final boolean checkTargetId(int i)
        {
            int j = 0;
            int k = 0;
            int ai[] = ((int[][]) Game.anTables[3])[i];
            for(int l = 0; l < 3; l++)
                if((j = attrs[l + 10]) != 10)
                {
                    for(int i1 = 0; i1 < 8; i1++)
                        if((k = ai[i1 + 39]) != 10 && k == j)
                            return true;

                }

            return false;
        }

        /**
         * Linear membership test; false for an empty array.
         */
        private static boolean contains(int ai[], int i)
        {
            for(int j = 0; j < ai.length; j++)
                if(ai[j] == i)
                    return true;

            return false;
        }

        /**
         * Writes i into the first -1 entry; when none is left, i is dropped.
         */
        private static void addSlot(int ai[], int i)
        {
            for(int j = 0; j < ai.length; j++)
                if(ai[j] == -1)
                {
                    ai[j] = i;
                    return;
                }

        }

        /**
         * Tests row columns from 1 on; column 0 is skipped. A value of -1 matches any column
         * holding 10, so an unfilled position fits rows with an empty column.
         */
        private static boolean fitsSlot(int ai[], int i)
        {
            for(int j = 1; j < ai.length; j++)
            {
                if(ai[j] == i)
                    return true;
                if(ai[j] == 10 && i == -1)
                    return true;
            }

            return false;
        }

        /**
         * Builds a pool from the distinct non-empty stat entries of both workers and fills three
         * positions by weighted random types, keeping a draw only when the three picks are
         * distinct and some row of table 8 fits them. It returns Game.typeIdFor of the first
         * fitting row's column 0, or other.subKind when no row fits or a pick is outside the pool.
         */
        public final int chooseNext(Worker other)
        {
            skipSideA = false;
            skipSideB = false;
            // ai is the pool (up to 6 entries plus 10) and ai1 the three chosen entries; -1 marks
            // an empty place in both.
            int ai[] = new int[7];
            int ai1[] = new int[3];
            for(int i = 0; i < ai.length; i++)
                ai[i] = -1;

            for(int j = 0; j < ai1.length; j++)
                ai1[j] = -1;

            if(attrs[10] != 10 && !contains(ai, attrs[10]))
                addSlot(ai, attrs[10]);
            if(attrs[11] != 10 && !contains(ai, attrs[11]))
                addSlot(ai, attrs[11]);
            if(attrs[12] != 10 && !contains(ai, attrs[12]))
                addSlot(ai, attrs[12]);
            if(other.attrs[10] != 10 && !contains(ai, other.attrs[10]))
                addSlot(ai, other.attrs[10]);
            if(other.attrs[11] != 10 && !contains(ai, other.attrs[11]))
                addSlot(ai, other.attrs[11]);
            if(other.attrs[12] != 10 && !contains(ai, other.attrs[12]))
                addSlot(ai, other.attrs[12]);
            // 10 joins the pool, so an empty position still counts as coming from the pool in the
            // final check.
            addSlot(ai, 10);
            for(int l = 0; l < 3; l++)
            {
                int j2 = l;
                int ai5[] = ai;
                Worker me = this;
                int k;
                // Weights depend on the pool: a type-2 entry keeps all types, a type-1 entry drops
                // type 2, otherwise types 1 and 2 are both dropped. The skip flags are never
                // cleared inside the loop, so a drop carries over to later positions.
                if(hasType(ai5, 2))
                {
                    // The first position is redrawn until it gets a type; later positions accept
                    // -1.
                    do
                        k = me.pickSlot(j2, ai5);
                    while(j2 == 0 && k == -1);
                } else
                if(hasType(ai5, 1))
                {
                    me.skipSideA = true;
                    do
                        k = me.pickSlot(j2, ai5);
                    while(j2 == 0 && k == -1);
                } else
                {
                    me.skipSideA = true;
                    me.skipSideB = true;
                    do
                        k = me.pickSlot(j2, ai5);
                    while(j2 == 0 && k == -1);
                }
                boolean flag2;
                // pickSlot only returns a type present in the pool, so the candidate list below
                // starts non-empty.
                if(k != -1)
                {
                    int ai6[] = ai5;
                    int l2 = k;
                    int k2 = countType(l2, ai6);
                    int ai7[] = new int[k2];
                    int i3 = 0;
                    for(int j3 = 0; j3 < ai6.length; j3++)
                        if(typeOf(ai6[j3]) == l2)
                            ai7[i3++] = ai6[j3];

                    int ai8[] = ai7;
                    // try random candidates until one forms a valid combination or none are left
                    while(true)
                    {
                        // Tries a random candidate of the chosen type by adding it to the picks
                        // and testing the whole selection.
                        int k3 = ai8[Engine.randomRange(0, ai8.length)];
                        addSlot(ai1, k3);
                        int ai3[] = ai1;
                        int ai12[][] = (int[][]) Game.anTables[8];
                        boolean flag1 = false;
                        // Rejects duplicates among the filled positions, then looks for any
                        // table-8 row that fits all three picks.
                        if(ai3[0] == -1 || ai3[0] != ai3[1] && ai3[0] != ai3[2])
                        {
                            if(ai3[1] == -1 || ai3[1] != ai3[0] && ai3[1] != ai3[2])
                            {
                                if(ai3[2] == -1 || ai3[2] != ai3[0] && ai3[2] != ai3[1])
                                {
                                    for(int j4 = 0; j4 < ai12.length; j4++)
                                        if(fitsSlot(ai12[j4], ai3[0]) && fitsSlot(ai12[j4], ai3[1]) && fitsSlot(ai12[j4], ai3[2]))
                                        {
                                            flag1 = true;
                                            break;
                                        }

                                }
                            }
                        }
                        // On rejection the candidate leaves both the picks and the candidate list,
                        // and the list is rebuilt one shorter, so every candidate is tried at most
                        // once.
                        if(!flag1)
                        {
                            int j1 = k3;
                            int ai9[] = ai1;
                            for(int i2 = ai1.length - 1; i2 >= 0; i2--)
                                if(ai9[i2] == j1)
                                {
                                    ai9[i2] = -1;
                                    break;
                                }

                            int ai10[] = ai8;
                            for(int l3 = 0; l3 < ai10.length; l3++)
                                if(ai10[l3] == j1)
                                {
                                    ai10[l3] = -1;
                                    break;
                                }

                            int ai11[] = ai8;
                            ai8 = new int[ai8.length - 1];
                            int k4 = 0;
                            for(int l4 = 0; l4 < ai11.length; l4++)
                                if(ai11[l4] != -1)
                                    ai8[k4++] = ai11[l4];

                        }
                        // Stops on success, or when candidates run out, in which case this
                        // position stays -1 and becomes 10 below.
                        if(ai8.length <= 0 || flag1)
                        {
                            flag2 = false;
                            break;
                        }
                    }
                } else
                {
                    // A -1 type fills this and all later positions with 10 and ends the selection.
                    for(int i5 = j2; i5 < ai1.length; i5++)
                        ai1[i5] = 10;

                    flag2 = true;
                }
                if(flag2)
                    l = 3;
            }

            // Unfilled positions become 10 so they match rows with empty columns.
            for(int i1 = 0; i1 < ai1.length; i1++)
                if(ai1[i1] == -1)
                    ai1[i1] = 10;

            int table[][] = (int[][]) Game.anTables[8];
            for(int j5 = 0; j5 < table.length; j5++)
                if(fitsSlot(table[j5], ai1[0]) && fitsSlot(table[j5], ai1[1]) && fitsSlot(table[j5], ai1[2]))
                {
                    int ai13[] = ai1;
                    int ai14[] = ai;
                    boolean flag3 = false;
                    int k5 = 0;
                    // Checks that every pick is a pool member before using the row's id.
                    do
                    {
                        if(k5 >= ai13.length)
                        {
                            flag3 = true;
                            break;
                        }
                        if(!contains(ai14, ai13[k5]))
                            break;
                        k5++;
                    } while(true);
                    if(flag3)
                        return Game.typeIdFor(table[j5][0]);
                    else
                        return other.subKind;
                }

            return other.subKind;
        }

        /**
         * Counts pool entries whose typeOf equals i.
         */
        private static int countType(int i, int ai[])
        {
            int j = 0;
            for(int k = 0; k < ai.length; k++)
                if(i == typeOf(ai[k]))
                    j++;

            return j;
        }

        /**
         * Draws a type for position i from a weighted pool of 0s, 1s, 2s and -1s. Sizes: position
         * 0 has 50/40/1/0, position 1 has 400/30/1/100 and position 2 has 40/10/1/60. Example:
         * position 0 with no skips has 91 entries, 1 of them type 2.
         */
        private int pickSlot(int i, int ai[])
        {
            int j = -1;
            int k = 0;
            int l = 0;
            int i1 = 0;
            int j1 = 0;
            // Skipped types get weight 0, so the total j shrinks with them. Example: position 1
            // with both skips has 400 + 100 = 500 entries.
            switch(i)
            {
            case 0:
                l = 50;
                if(!skipSideB)
                    i1 = 40;
                if(!skipSideA)
                    j1 = 1;
                k = 0;
                j = l + i1 + j1 + k;
                break;

            case 1:
                l = 400;
                if(!skipSideB)
                    i1 = 30;
                if(!skipSideA)
                    j1 = 1;
                k = 100;
                j = l + i1 + j1 + k;
                break;

            case 2:
                l = 40;
                if(!skipSideB)
                    i1 = 10;
                if(!skipSideA)
                    j1 = 1;
                k = 60;
                j = l + i1 + j1 + k;
                break;

            default:
                break;
            }
            // weighted pool of types; -1 entries stand for "no pick"
            int ai1[] = new int[j];
            // Fills the array once, in blocks: type 0, type 1 unless skipped, type 2 unless
            // skipped, then -1.
            int k1 = 0;
            while(k1 < ai1.length) 
            {
                for(int l1 = 0; l1 < l; l1++)
                    ai1[k1++] = 0;

                if(!skipSideB)
                {
                    for(int l2 = 0; l2 < i1; l2++)
                        ai1[k1++] = 1;

                }
                if(!skipSideA)
                {
                    for(int i3 = 0; i3 < j1; i3++)
                        ai1[k1++] = 2;

                }
                for(int j3 = 0; j3 < k; j3++)
                    ai1[k1++] = -1;

            }
            boolean flag = false;
            int i2 = -1;
            while(!flag) 
            {
                // Redraws until the drawn type occurs in the pool; a -1 draw is accepted only when
                // some pool entry maps to -1 through typeOf.
                i2 = ai1[Engine.randomRange(0, j)];
                if(countType(i2, ai) != 0)
                    flag = true;
                else
                    flag = false;
            }
            return i2;
        }

        /**
         * True if any entry of ai maps to type i through typeOf.
         */
        private static boolean hasType(int ai[], int i)
        {
            for(int j = 0; j < ai.length; j++)
                if(typeOf(ai[j]) == i)
                    return true;

            return false;
        }

        /**
         * Looks i up in column 0 of table 14 and returns column 1 of the first matching row, or -1
         * when none matches.
         */
        private static int typeOf(int i)
        {
            int ai[][] = (int[][]) Game.anTables[14];
            for(int j = 0; j < ai.length; j++)
                if(ai[j][0] == i)
                    return ai[j][1];

            return -1;
        }

        /**
         * Finds which slot of the barracks holds this worker and reads four ints for it from the
         * parent's current frame: start x, start y, end x, end y. Example: slot 1 reads frame
         * entries 4..7.
         */
        private void updateOffsets(Barracks barracks)
        {
            int i = -1;
            for(int j = 0; j < barracks.getCapacity(); j++)
            {
                if(barracks.getSlot(j) == null || !barracks.getSlot(j).equals(this))
                    continue;
                i = j;
                // Image 40 in parent frame 7 uses the offsets stored for slot 2 instead of its own
                // slot index.
                if(barracks.getSlot(j).imageId == 40 && parent.frameId == 7)
                    i = 2;
                break;
            }

            int ai[] = parent.image.getFrame(parent.frameId);
            // When this worker is in no slot the old offsets are kept.
            if(i < 0)
            {
                return;
            } else
            {
                startX = ai[(i << 2) + 0];
                startY = ai[((i << 2) + 0) + 1];
                endX = ai[((i << 2) + 0) + 2];
                endY = ai[((i << 2) + 0) + 3];
                return;
            }
        }

        /**
         * Recomputes the offsets from the current parent and snaps to the start offset; does
         * nothing without a parent.
         */
        public final void refreshPosition()
        {
            if(parent != null)
            {
                updateOffsets(parent);
                setPosition(parent.posX + startX, parent.posY + startY);
            }
        }

        /**
         * parent must be assigned before updateOffsets, which reads parent's frame data.
         */
        public final void attachTo(Barracks barracks)
        {
            previousParent = parent;
            parent = barracks;
            // Snaps to the start offset; the sway in tick moves it from there.
            updateOffsets(parent);
            setPosition(parent.posX + startX, parent.posY + startY);
        }

        public final Barracks getPreviousParent()
        {
            return previousParent;
        }

        public final Barracks getParent()
        {
            return parent;
        }

        /**
         * Rebuilds a worker from a save record plus template row ai. Times in save slots 6..8 are
         * multiplied by 1000 on load. The order matters: the image is loaded before its value is
         * set, configure needs subKind and attrs[9], and initDefaults must fill startState before
         * setState uses it.
         */
        public final void initFromTemplate(int ai[], int i, SaveData data)
        {
            drawFlag = i;
            imageId = ai[55];
            frameId = (byte)ai[4];
            frameIndex = 0;
            subKind = (byte)data.attrs[1];
            lastMode = -1;
            level = (byte)data.attrs[12];
            progress = data.attrs[13];
            mood = 80;
            baseId = ai[0];
            loadImage();
            int j = sprite.value = ai[56];
            // setMode runs before attrs exists, so the group branches it takes must not touch
            // attrs.
            setMode((byte)data.attrs[3]);
            reward = data.attrs[14];
            elapsedTime = data.attrs[6] * 1000;
            startTime = data.attrs[7] * 1000;
            durationTime = data.attrs[8] * 1000;
            cycleType = (byte)data.attrs[9];
            cycleParam = (byte)data.attrs[10];
            active = data.attrs[11] == 1;
            remainingTime = durationTime;
            // Groups 4 and 17 restart the reward timer here, replacing the times just loaded.
            if(data.attrs[3] == 4 || data.attrs[3] == 17)
                resetTimer();
            attrs = new short[53];
            int ai1[] = new int[53];
            for(int k = 0; k < attrs.length; k++)
                ai1[k] = attrs[k];

            Engine.seedAttrs(ai1);
            loadStats(subKind);
            // Label entry from save slot 15 and mode flag from slot 2 override the template
            // values.
            attrs[13] = data.attrs[15];
            attrs[5] = 0;
            attrs[51] = (short)ai[65];
            state = -1;
            unitSlots = new byte[1];
            units = new Sprite[1];
            for(int k = 0; k < units.length; k++)
                units[k] = new Sprite();

            attrs[9] = data.attrs[2];
            configure();
            applyDefault();
            // Direction sign becomes -1 here; the toggle's runTicks does nothing yet because state
            // is still -1.
            setSuspended(true);
            initDefaults();
            // state is -1 at this point, so this always resets and starts startState[0] looping.
            setState(startState[0], -1, false);
            // attrs[46] = -1 with countdown 0 makes the first stepAction in phase 5 choose a
            // sequence at once.
            attrs[46] = -1;
            attrs[50] = 0;
        }

        /**
         * Builds a fresh worker from template row ai with sub-kind byte0, group byte1 and level
         * byte2, in the same order as initFromTemplate.
         */
        public final void initFromData(int ai[], int i, byte byte0, byte byte1, byte byte2, boolean flag)
        {
            drawFlag = i;
            imageId = ai[55];
            frameId = (byte)ai[4];
            frameIndex = 0;
            subKind = byte0;
            lastMode = -1;
            level = byte2;
            mood = 80;
            baseId = ai[0];
            loadImage();
            int j = sprite.value = ai[56];
            setMode(byte1);
            attrs = new short[53];
            int ai1[] = new int[53];
            for(int k = 0; k < attrs.length; k++)
                ai1[k] = attrs[k];

            Engine.seedAttrs(ai1);
            loadStats(subKind);
            // With flag, the label entry is random from Engine.randomRange(0, Game.unitTypeCount);
            // otherwise -1, which makes buildLabel use text 128.
            if(flag)
                attrs[13] = (short)Engine.randomRange(0, Game.unitTypeCount);
            else
                attrs[13] = -1;
            attrs[5] = 0;
            attrs[51] = (short)ai[65];
            state = -1;
            unitSlots = new byte[1];
            units = new Sprite[1];
            for(int k = 0; k < units.length; k++)
                units[k] = new Sprite();

            // Level 4 and above starts with mode flag 1, which makes configure use the row from
            // column 34.
            if(byte2 >= 4)
                attrs[9] = 1;
            else
                attrs[9] = 0;
            configure();
            applyDefault();
            setSuspended(true);
            initDefaults();
            setState(startState[0], -1, false);
            attrs[46] = -1;
            attrs[50] = 0;
        }

        /**
         * With flag, spawns an effect at anchor 22/9. At level 4 or above it switches attrs[9] to
         * 1, reconfigures the row and plays state 0 once.
         */
        public final void startSession(boolean flag)
        {
            if(flag)
                GameObject.createSimple(Game.anchorValue(22, 9, 2), Game.anchorValue(22, 9, 3), 21, false, GameObject.lookupCell(subKind, (byte)33));
            if(level >= 4)
            {
                // The level-4 menu appears only on the exact level and outside phase 9.
                if(level == 4)
                    if(Game.phase != 9)
                        Game.setMenu(15, false);
                attrs[9] = 1;
                configure();
                if(Game.phase != 9 && Game.settings.attrs[37] != 0)
                    Game.setPanelFlag(22, 16, false);
                setState(0, 0, true);
                if(Game.phase == 5)
                    Game.setMenu(14, false);
            }
        }

        /**
         * Picks the table row into attrs[8], derives the type and scale from it, and allocates
         * scripts with one row per state-table entry plus the counter row.
         */
        private void configure()
        {
            int i = GameObject.lookupCell(subKind, (byte)33);
            int j = GameObject.lookupCell(subKind, (byte)34);
            // Mode 0 uses a fixed row, 13 for column-0 values 12, 8, 1 or 7 and 2 otherwise, and
            // takes the unit value from column 33; otherwise column 34 gives the row.
            if(attrs[9] == 0)
            {
                if(GameObject.lookupCell(subKind, (byte)0) == 12 || GameObject.lookupCell(subKind, (byte)0) == 8 || GameObject.lookupCell(subKind, (byte)0) == 1 || GameObject.lookupCell(subKind, (byte)0) == 7)
                    j = 13;
                else
                    j = 2;
                attrs[52] = (short)i;
            }
            attrs[8] = (short)j;
            attrs[0] = (short)Game.typeOfCell(j);
            // Scale is the row's scale shifted by 8 and passed through Engine.clamp with 25600.
            attrs[6] = (short)Engine.clamp(Game.scaleOf(j) << 8, 25600);
            short w1 = attrs[0];
            // Row count comes from entry 1 of the type's state table; each row has 21 channels.
            int ai[][] = null;
            if(w1 == 2)
                ai = new int[stateTable2[1] + 1][21];
            if(w1 == 0)
                ai = new int[stateTable0[1] + 1][21];
            if(w1 == 3)
                ai = new int[stateTable3[1] + 1][21];
            if(w1 == 4)
                ai = new int[stateTable4[1] + 1][21];
            if(w1 == 7)
                ai = new int[stateTable7[1] + 1][21];
            GameObject.fillNeighbours(ai, 0, w1);
            scripts = ai;
            int k;
            // attrs[1] and attrs[2] change only when column 5 of the row isn't -1.
            if((k = Game.tableValue(j, 0, 5)) != -1)
            {
                attrs[1] = (short)k;
                attrs[2] = (short)Game.tableValue(j, 0, 6);
            }
        }

        /**
         * Records the previous group, switches, and runs entry actions. Group 13 recurses straight
         * into 14, so previousGroup ends as 13 and refreshUi runs twice.
         */
        public final void setMode(byte byte0)
        {
            previousGroup = group;
            group = byte0;
            switch(group)
            {
            case 13:
                setMode((byte)14);
                break;

            // Group 14 only schedules the change to 15 through scheduleMode.
            case 14:
                scheduleMode((byte)15);
                break;

            // Group 15 steps the sprite frame, handles save flag 16 once by clearing it and
            // resolving the sprite, and clears the focus when a kind 1 object holds it.
            case 15:
                sprite.setFrame(frameIndex + 1, 1);
                if(saveRecord.attrs[16] == 1)
                {
                    saveRecord.attrs[16] = 0;
                    Game.resolveSprite(0, subKind);
                }
                if(GameObject.focusedObject != null && GameObject.focusedObject.kind == 1)
                    Game.clearFocus();
                break;

            // Group 4 reloads the image from column 3 of row 0 for this sub-kind and snaps to the
            // parent slot.
            case 4:
                image = null;
                imageId = GameObject.lookupRow((byte)0, subKind)[3];
                frameIndex = 0;
                loadImage();
                refreshPosition();
                break;
            }
            Game.refreshUi();
        }

        /**
         * Restarts the reward clock with the current level's interval as duration; gainStep is 1
         * for a positive interval, otherwise 0.
         */
        public final void resetTimer()
        {
            int i = ((int[][]) Game.anTables[2])[subKind][13 + (level - 1)];
            startTime = Game.gameTime;
            elapsedTime = 0;
            durationTime = i;
            if(i <= 0)
                gainStep = 0;
            else
                gainStep = 1;
        }

        /**
         * Attempts one progress step whose cost is thresholds[35 + min(level, 20) - 1]. Returns
         * true only when the step causes a level-up. Example: level 3 uses thresholds[37] and
         * level 25 uses thresholds[54].
         */
        public final boolean tryAdvance()
        {
            int i = 0;
            if(Game.hasEnough(i = Game.thresholds[35 + (level >= 20 ? 20 : level) - 1]))
            {
                // At player level 20 nothing changes and false is returned.
                if(Game.player.level != 20)
                {
                    Game.recordEvent(28, subKind, -1, -1);
                    // maxProgress is four times the cost. Example: cost 50 gives 200, and progress
                    // 50 records 25 in progressHistory[1].
                    maxProgress = i << 2;
                    progressHistory[0] = progressHistory[1];
                    if(Game.player.level < 20)
                        progress += i;
                    else
                        progress = maxProgress;
                    if(maxProgress > 0)
                        progressHistory[1] = (byte)((progress * 100) / maxProgress);
                    Worker me = this;
                    me.mood += 1;
                    if(me.mood > 100)
                        me.mood = 100;
                    else
                    if(me.mood < 0)
                        me.mood = 0;
                    // Arms the shared popup that update shows after 200 ms.
                    popupPending = true;
                    if(!Game.hasBonus(20) && !Game.hasBonus(30))
                        Game.setMenu(22, false);
                    // Level-up happens when progress reaches maxProgress below player level 20.
                    // Example: four calls at cost 50 reach 200.
                    if(Game.player.level < 20 && progress >= maxProgress)
                    {
                        // Progress is kept rather than reset when the player level is 19.
                        if(Game.player.level != 19)
                            progress = 0;
                        Worker me2 = this;
                        Game.levelUpPending = true;
                        Game.pendingScene = 5;
                        me2.level++;
                        me2.resetTimer();
                        me2.startSession(true);
                        Game.showText(22, 5, (new StringBuffer()).append(Game.getText(103)).append(Game.player.level).toString());
                        int j = 0;
                        // Rate text is 60000 divided by the threshold at 13 + player level - 1.
                        j = 60000 / Game.thresholds[13 + Game.player.level - 1];
                        Game.showText(22, 11, (new StringBuffer()).append("").append(j).append(Game.getText(298)).toString());
                        // Reaching exactly level 4 records event 25 and, when settings entry 37 is
                        // 0, schedules event 17.
                        if(me2.level == 4)
                        {
                            Game.recordEvent(25, me2.subKind, -1, -1);
                            if(Game.settings.attrs[37] == 0)
                                Game.scheduleEvent(17, Game.nextEventId());
                        }
                        Game.recordEvent(29, me2.subKind, me2.level, -1);
                        try
                        {
                            if(Sprite.isKeyHeld(0) && 22 == Sprite.keyCodeOf(0))
                                Game.refreshHud();
                        }
                        catch(Exception localException) { }
                        if(Game.autoPlay)
                            Game.setMenu(20, false);
                        else
                            Game.setMenu(22, false);
                        // level is already increased, so this cost is the one for the next step;
                        // from player level 20 on a final panel and text 107 are shown instead.
                        if(Game.player.level <= 19)
                        {
                            int k = 0;
                            k = Game.thresholds[35 + (level >= 20 ? 20 : level) - 1];
                            Game.showText(22, 20, (new StringBuffer()).append("x ").append(k).toString());
                        } else
                        {
                            Game.setPanel(22, 15, false);
                            Game.setPanelText(22, 15, 12, 91);
                            Game.showText(22, 20, Game.getText(107));
                        }
                        return true;
                    }
                }
                return false;
            } else
            {
                return false;
            }
        }

        /**
         * Mood below 60 counts as low; init sets it to 80.
         */
        public final boolean isLowMood()
        {
            if(mood < 60)
                return true;
            else
                return false;
        }

        /**
         * Deducts buyCost when canBuy is true, otherwise refunds it.
         */
        public final void navigate()
        {
            if(canBuy())
                Game.deduct(buyCost());
            else
                Game.refund(buyCost());
        }

        /**
         * Row attrs[46] of table 18 stores (state, value) pairs from column 2, with step attrs[47]
         * at 2 + 2*step. A value of 0 or more returns true.
         */
        private boolean hasNextFrame()
        {
            if(Game.loadTable(18)[attrs[46]][2 + 2 * attrs[47] + 1] < 0)
                return false;
            else
                return true;
        }

        /**
         * Reads the value half of the current step's pair.
         */
        private int currentFrameValue()
        {
            return Game.tableAt(18, attrs[46], 2 + 2 * attrs[47] + 1);
        }

        /**
         * Plays an action sequence from table 18 in phase 5. attrs[46] is the row (-1 none), 47
         * the step, 48 the step mode (1 timed, 0 counted), 49 remaining milliseconds or a negative
         * play count, and 50 the idle countdown between sequences.
         */
        private void stepAction()
        {
            if(attrs[46] == -1)
            {
                attrs[50] -= Engine.frameDelta;
                int i = attrs[50];
                if(i <= 0)
                {
                    Game.loadTable(18);
                    // Column 66 selects a band of five rows: value v gives rows 5v to 5v + 4. A
                    // value outside 0..5 leaves attrs[46] at -1, so the countdown runs again.
                    int j = GameObject.lookupCell(subKind, (byte)66);
                    if(j == 0)
                        attrs[46] = (short)Engine.randomRange(0, 4);
                    if(j == 1)
                        attrs[46] = (short)Engine.randomRange(5, 9);
                    if(j == 2)
                        attrs[46] = (short)Engine.randomRange(10, 14);
                    if(j == 3)
                        attrs[46] = (short)Engine.randomRange(15, 19);
                    if(j == 4)
                        attrs[46] = (short)Engine.randomRange(20, 24);
                    if(j == 5)
                        attrs[46] = (short)Engine.randomRange(25, 29);
                    attrs[47] = 0;
                    // A value of 0 or more means the state loops for that many milliseconds; a
                    // negative value -n means the state plays once, n times.
                    if(hasNextFrame())
                        attrs[48] = 1;
                    else
                        attrs[48] = 0;
                    attrs[49] = (short)currentFrameValue();
                    if(hasNextFrame())
                        enterFinalState(Game.tableAt(18, attrs[46], 2 + 2 * attrs[47]));
                    else
                        enterLoopState(Game.tableAt(18, attrs[46], 2 + 2 * attrs[47]));
                    return;
                }
            } else
            {
                // Timed step: counts frame time down and moves on once it reaches 0 or below.
                if(attrs[48] == 1)
                {
                    attrs[49] -= Engine.frameDelta;
                    if(attrs[49] > 0)
                        return;
                } else
                if(attrs[49] != 0)
                {
                    // Counted step: each finished play raises the count toward 0 and replays until
                    // it gets there. Example: -2 plays the state twice, and the next call moves
                    // on.
                    if(canAct())
                    {
                        attrs[49]++;
                        if(attrs[49] == 0)
                            return;
                        enterLoopState(Game.tableAt(18, attrs[46], 2 + 2 * attrs[47]));
                    }
                    return;
                }
                Worker me = this;
                // Column 1 of the row is the last step index. Past it the sequence ends, a 6000 ms
                // idle countdown starts, and the worker loops state 4 when column 66 is 5,
                // otherwise state 1.
                if(me.attrs[47] >= Game.tableAt(18, me.attrs[46], 1))
                {
                    me.attrs[46] = -1;
                    me.attrs[50] = 6000;
                    if(GameObject.lookupCell(me.subKind, (byte)66) == 5)
                        me.enterFinalState(4);
                    else
                        me.enterFinalState(1);
                    return;
                }
                // Moves to the next pair and sets it up the same way as the first step.
                me.attrs[47]++;
                if(me.hasNextFrame())
                    me.attrs[48] = 1;
                else
                    me.attrs[48] = 0;
                me.attrs[49] = (short)me.currentFrameValue();
                if(me.hasNextFrame())
                    me.enterFinalState(Game.tableAt(18, me.attrs[46], 2 + 2 * me.attrs[47]));
                else
                    me.enterLoopState(Game.tableAt(18, me.attrs[46], 2 + 2 * me.attrs[47]));
            }
        }

        /**
         * Builds the upper-cased label from shared Game.textArgs: the name from column 1 of table
         * 2 replaces '%'. With a label entry, its text fills '#' in text 118, or is returned alone
         * upper-cased when flag is set; with -1, text 128 is used.
         */
        public final String buildLabel(boolean flag)
        {
            String s1 = Game.formatString(Game.loadTable(2)[subKind][1], 1);
            String text;
            if(attrs[13] != -1)
            {
                String s = Game.formatString(attrs[13], 8);
                if(flag)
                    return s.toUpperCase();
                String s2 = Game.getText(118);
                Game.textArgs[0] = s;
                text = Game.replaceArgs(s2, Game.textArgs, '#');
            } else
            {
                text = Game.getText(128);
            }
            // textArgs is shared, so each argument is written right before the replaceArgs call
            // that uses it.
            Game.textArgs[0] = s1;
            text = Game.replaceArgs(text, Game.textArgs, '%');
            text = text.toUpperCase();
            return text;
        }

        /**
         * Same substitutions with text 123; the '#' part is an empty string when attrs[13] is -1.
         */
        public final String buildSubtitle()
        {
            String s = "";
            if(attrs[13] != -1)
                s = Game.formatString(attrs[13], 8);
            String s2 = Game.getText(123);
            String s1 = Game.formatString(Game.loadTable(2)[subKind][1], 1);
            Game.textArgs[0] = s;
            s = Game.replaceArgs(s2, Game.textArgs, '#');
            Game.textArgs[0] = s1;
            s = Game.replaceArgs(s, Game.textArgs, '%');
            s = s.toUpperCase();
            return s;
        }

        /**
         * Copies the worker's fields back into saveRecord slots. Start time and duration are
         * stored as seconds; the short casts keep only 16 bits, so values above 32767 wrap.
         */
        public final void saveState()
        {
            saveRecord.attrs[3] = ((short) (int)group);
            saveRecord.attrs[6] = ((short) (int)elapsedTime);
            long l = startTime;
            short w = (short)(int)(l / 1000L);
            saveRecord.attrs[7] = w;
            w = (short)(durationTime / 1000);
            saveRecord.attrs[8] = w;
            saveRecord.attrs[9] = ((short) (int)cycleType);
            saveRecord.attrs[10] = ((short) (int)cycleParam);
            saveRecord.attrs[11] = ((short)(active ? 1 : 0));
            saveRecord.attrs[12] = ((short) (int)level);
            saveRecord.attrs[14] = ((short) (int)reward);
            saveRecord.attrs[2] = attrs[9];
            saveRecord.attrs[13] = ((short) (int)progress);
            // Reads parent without a null check, so the worker must be attached before saving.
            SaveData parentData = parent.saveRecord;
            short w2 = parentData.attrs[0];
            saveRecord.attrs[4] = w2;
            saveRecord.attrs[15] = attrs[13];
            // Slot 5 holds the previous parent's save id, or -1 when there is none.
            if(previousParent != null)
            {
                SaveData previousData = previousParent.saveRecord;
                short w1 = previousData.attrs[0];
                saveRecord.attrs[5] = w1;
            } else
            {
                saveRecord.attrs[5] = -1;
            }
        }

    }
