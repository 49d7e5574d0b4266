/**
 * Models a creature entity. It animates itself from packed short tables, earns points for its home
 * building, walks between two points of that building, breeds, and saves itself to a BuildingData
 * record. Each frame, tick dispatches on state; in state 4 it accrues growth and calls
 * updateState, which turns elapsed time into frame steps for stepFrame, drives a table 37
 * behaviour script and may then walk the pet along its home path. stepFrame runs keyed commands
 * per animation slot, writing 8.8 fixed-point positions into animData and sprite, frame, flag and
 * palette changes into parts, while slotMap links body slot ids to part indices. render and
 * renderAt place and draw those parts and refresh bounds, which changeAnimation later reads to
 * decide whether a sound may play. initNew or initFromSave must run first, because they allocate
 * genes, parts and slotMap and load the first animation.
 */
public final class Pet extends Assets {
    /**
     * Building the pet lives in. setOwner moves the old value into previousOwner, and saveState
     * writes this building's record id without a null check, so it must be set before saving.
     */
    private Building owner;
    Building previousOwner;
    byte lastState;
    /**
     * Points added to the owner for each full growth period. initGrowth sets it to 1 when the
     * current stage has a positive growth period and to 0 otherwise, so stages without a period
     * earn nothing.
     */
    private int xp_increment;
    int stamina;
    int spawnX;
    int spawnY;
    int spawnDelay;
    int groupIndex;
    boolean shopFrozen;
    /**
     * Growth stage, starting from 1, as the table column 16 + (stage - 1) shows. tryFeed raises
     * it, stage 4 and above sets genes[41] to 1, and 40 is the last stage the feeding code
     * handles.
     */
    byte stage;
    /**
     * Food fed toward the next stage. tryFeed compares it with eggCropHeight and clears it on a
     * stage-up, except when the active pet moves from stage 39.
     */
    int experience;
    /**
     * Two-entry history of fill percentages: tryFeed shifts entry 1 into entry 0 and stores the
     * new experience percentage of the threshold in entry 1.
     */
    byte[] moodHistory = new byte[2];
    int type;
    int tick;
    private byte animFrame;
    /**
     * Starts at 80, rises by one on each successful feed and is clamped to 0..100; isUnhappy
     * reports values below 60.
     */
    private byte happiness;
    /**
     * Elapsed time of the rhinoFade move in updateState. It is static, so every Pet whose
     * updateState runs while rhinoFade is set adds its delta to this one timer; it resets to 0
     * once it reaches 450.
     */
    private static int cutsceneTimer;
    /**
     * Set by triggerEnding and tryFeed. While it is true, updateState moves a screen element along
     * an interpolated path and clears the flag when the timer reaches 450.
     */
    public static boolean rhinoFade;
    /**
     * Experience needed to finish the current stage: four times the stage's food cost, as computed
     * by computeFoodNeeded and tryFeed.
     */
    int eggCropHeight = 0;
    /**
     * Save record. initGrowth reads its start time and saveState writes every persisted field into
     * it, so it must be assigned before either of them runs.
     */
    BuildingData eggData;
    /**
     * Twenty drawable parts. Part j is driven by animData row j + 1, and only the first slotCount
     * parts are stepped or drawn.
     */
    private Part[] parts;
    /**
     * Visibility per body slot id 0..16, set by bindSlotsForType. computeBounds, render and
     * renderAt skip parts whose slot is hidden.
     */
    boolean[] slotVisible;
    /**
     * Current animation number within the table set chosen by genes[0]. The value -1 means none,
     * which makes stepFrame and renderAt do nothing.
     */
    byte frameIndex;
    /**
     * Row 0, entry 0 holds the current frame tick. Row j + 1 is the 21-entry state of slot j:
     * velocities, 8.8 accumulators, integer positions, two extra channels, the track key index in
     * entry 3 and a frame-lock bit in entry 6.
     */
    int[][] animData;
    /**
     * Maps a body slot id to a part index, with -1 when unbound. changeAnimation clears it, and
     * the 'i' commands in stepFrame fill it again.
     */
    byte[] slotMap;
    /**
     * Number of parts the current animation uses, read from header entry 1. It is 0 when
     * frameIndex is -1.
     */
    private int slotCount;
    /**
     * How many stepFrame calls the next advanceFrames makes. updateState recomputes it from
     * elapsed time, and changeAnimation sets it to 1 for the immediate first tick.
     */
    private int updateCount = 1;
    /**
     * Leftover time not yet turned into frame steps. It carries over between updateState calls so
     * that fractional intervals are not lost.
     */
    private int timeAccum = 0;
    /**
     * Controls what happens at the end of an animation. A positive value counts extra replays, a
     * negative value loops forever, and zero holds the last tick so that isAnimationDone can
     * report true.
     */
    private int pauseTicks;
    /**
     * Animation numbers filled in by initFrameBanks. Entry 0 is the idle animation used for
     * recovery and after finished animations; entry 2 is played when the cutscene move ends.
     */
    private byte[] frame_tick_banks = new byte[6];
    /**
     * Screen bounds from the last computeBounds. changeAnimation tests them against 240 and 320 to
     * decide whether the pet counts as visible.
     */
    private int[] bounds = new int[4];
    /**
     * 52-entry state array. Index 0 is the table set; odd indices 1..33 hold the sprite and even
     * indices 2..34 the palette for each body slot; 35 is the facing sign; 40 the part type id; 41
     * the grown flag; 42..44 attributes; 45 the name index; 46..50 script state; 51 a speed
     * percentage.
     */
    int genes[];
    boolean needsRedraw = false;
    /**
     * True while walking from the start point toward the end point. tick flips it, together with
     * the facing, at each end.
     */
    private boolean direction = true;
    /**
     * Distance walked along the home path, kept in 0..range. Despite the name it is a position:
     * tick turns it into pixels by scaling the start-to-end vector by speed / range.
     */
    private int speed = 0;
    /**
     * Walk path length in speed units, set to 3000 by the static initializer.
     */
    private static int range;
    /**
     * Cleared at the start of breed and set when the gene pool lacks a type-2 gene (and, for
     * no_ultra_genes, a type-1 gene). pickRandomGene then gives those types zero weight.
     */
    private boolean no_mothra_genes = false;
    private boolean no_ultra_genes = false;
    /**
     * Start and end of this pet's walk, relative to the owner's position. updateHomePosition reads
     * them from the building's path for the pet's resident slot.
     */
    private int sx;
    private int sy;
    private int ex;
    private int ey;

    /**
     * Runs updateCount frame steps. Any exception from table data or a missing part restarts the
     * idle animation with a forced reload and endless looping, rather than letting the exception
     * leave the frame update.
     */
    private void advanceFrames() {
        try {
            for(int i = 0; i < updateCount; i++)
                stepFrame();

        }
        catch(Exception e)
        {
            changeAnimation(frame_tick_banks[0], -1, true);
        }
    }

    /**
     * Fixed animation numbers used by the rest of the class, plus a random value stored in
     * genes[39]. genes must already exist, which is why both init methods call this only after
     * allocating it.
     */
    private void initFrameBanks() {
        frame_tick_banks[0] = 1;
        frame_tick_banks[1] = 2;
        frame_tick_banks[2] = 2;
        frame_tick_banks[3] = 3;
        frame_tick_banks[4] = 3;
        frame_tick_banks[5] = 3;
        genes[39] = MathUtil.random(3000, 5000);
    }

    /**
     * Forces a restart of animation i with pauseTicks 0. The animation therefore plays once and
     * then holds its last tick until updateState sees it as done.
     */
    final void resetAnimation(int i) {
        int verif[] = genes;
        for(int j = 0; j < Game.drawList.length; j++)
            if(Game.drawList[j] != null && Game.drawList[j] == this && bounds[0] <= 240 && bounds[1] <= 320 && bounds[2] >= 0);
        changeAnimation(i, 0, true);
    }

    /**
     * Reads the animation length from header entry 3 of the current table set. It reports true
     * only when the tick has reached that length and no replays or looping remain, so with
     * pauseTicks -1 it never reports true.
     */
    private boolean isAnimationDone() {
        int frame_tick = animData[0][0];
        int tick_bank = frameIndex * 5;
        short frame_max = 0;
        if(genes[0] == 2)
            frame_max = animHeaders2[tick_bank + 3];
        if(genes[0] == 0)
            frame_max = animHeaders0[tick_bank + 3];
        if(genes[0] == 1)
            frame_max = animHeaders1[tick_bank + 3];
        if(genes[0] == 3)
            frame_max = animHeaders3[tick_bank + 3];
        if(genes[0] == 4)
            frame_max = animHeaders4[tick_bank + 3];
        if(genes[0] == 5)
            frame_max = animHeaders5[tick_bank + 3];
        if(genes[0] == 6)
            frame_max = animHeaders6[tick_bank + 3];
        if(genes[0] == 7)
            frame_max = animHeaders7[tick_bank + 3];
        if(genes[0] == 8)
            frame_max = animHeaders8[tick_bank + 3];
        if(genes[0] == 9)
            frame_max = animHeaders9[tick_bank + 3];
        if(genes[0] == 10)
            frame_max = animHeaders10[tick_bank + 3];
        if(genes[0] == 11)
            frame_max = animHeaders11[tick_bank + 3];
        if(genes[0] == 12)
            frame_max = animHeaders12[tick_bank + 3];
        if(frame_tick >= frame_max && pauseTicks == 0)
            return true;
        else
            return false;
    }

    /**
     * Counts state-4 entities of category 0 whose type is 49 and whose groupIndex is 0. Entries of
     * category 0 are cast to Pet, so that category must hold only Pets. Returns 0 when the entity
     * list is null.
     */
    public static int countIdleCritters() {
        int count = 0;
        if(Assets.entities != null)
            for(int i = 0; i < Assets.entities.length; i++)
                if(Assets.entities[i] != null && Assets.entities[i].category == 0 && Assets.entities[i].state == 4 && ((Pet)Assets.entities[i]).type == 49 && ((Pet)Assets.entities[i]).groupIndex == 0)
                    count++;

        return count;
    }

    /**
     * Uses the same filter as countIdleCritters and calls notifyIdle on the owner of every
     * matching pet.
     */
    public static void wakeIdleCritters() {
        if(Assets.entities != null)
            for(int i = 0; i < Assets.entities.length; i++)
                if(Assets.entities[i] != null && Assets.entities[i].category == 0 && Assets.entities[i].state == 4 && ((Pet)Assets.entities[i]).type == 49 && ((Pet)Assets.entities[i]).groupIndex == 0)
                    ((Pet)Assets.entities[i]).owner.notifyIdle();

    }

    /**
     * Makes two passes with the same filter (state 4, genes[41] == 1, groupIndex 0). The first
     * pass sizes the result and the second fills it with entity indices, so the array has no spare
     * entries. An empty result skips the sort.
     */
    public static int[] findIdleCritters() {
        int count = 0;
        for(int i = 0; i < Assets.entities.length; i++)
            if(Assets.entities[i] != null && Assets.entities[i].category == 0 && Assets.entities[i].state == 4 && ((Pet)Assets.entities[i]).genes[41] == 1 && ((Pet)Assets.entities[i]).groupIndex == 0)
                count++;

        int index = 0;
        int idxes[] = new int[count];
        for(int i = 0; i < Assets.entities.length; i++)
            if(Assets.entities[i] != null && Assets.entities[i].category == 0 && Assets.entities[i].state == 4 && ((Pet)Assets.entities[i]).genes[41] == 1 && ((Pet)Assets.entities[i]).groupIndex == 0)
            {
                idxes[index] = i;
                index++;
            }

        // sortByAge needs p <= r, which count > 0 guarantees.
        if(count > 0)
            sortByAge(idxes, 0, count - 1);
        return idxes;
    }

    // Quicksort of entity indices by stage, highest stage first
    private static void sortByAge(int a[], int p, int r) {
        // The right partition is handled by continuing this loop instead of recursing, so the
        // stack grows only with left partitions.
        while(true)
        {
            // q is the pivot's entity index, taken from the first element. a[p] keeps q during
            // partitioning because the i scan always moves past position p before any swap.
            int q = a[p];
            int i = p;
            int j = r;
            while(i < j)
            {
                // i moves right over entries whose stage is at least the pivot's; the i < j guard
                // keeps it inside the range.
                for(; ((Pet)Assets.entities[a[i]]).stage >= ((Pet)Assets.entities[q]).stage && i < j; i++);
                // j needs no lower bound: at worst it stops at position p, because the pivot's own
                // stage is never below itself.
                for(; ((Pet)Assets.entities[a[j]]).stage < ((Pet)Assets.entities[q]).stage; j--);
                if(i < j)
                {
                    int mv = a[i];
                    a[i] = a[j];
                    a[j] = mv;
                }
            }

            // Moves the last entry of the left group to the front and drops the pivot into
            // position j, its final place.
            a[p] = a[j];
            a[j] = q;
            if(p < j - 1)
                sortByAge(a, p, j - 1);
            // A right part of zero or one entry is already sorted. Example: for stages [2, 5, 3],
            // pivot 2 lands last (j = 2) and the loop ends, while the recursive call sorts [3, 5]
            // into [5, 3].
            if(j + 1 >= r)
                return;
            p = j + 1;
        }
    }

    /**
     * Advances the current animation by one tick. It moves every slot by its velocities, fires the
     * track key whose tick equals the current tick, runs that key's commands on the slot and part,
     * then advances, wraps or holds the tick. Returns the new tick, or -1 when there is no
     * animation.
     */
    private int stepFrame() {
        if(frameIndex == -1)
            return -1;
        // Each animation header is five shorts: entry 1 gives the slot count, entry 3 the last
        // tick and entry 4 the index of the first track.
        int tick_bank = frameIndex * 5;
        // Here frame_max holds the slot count (header entry 1), not a tick.
        short frame_max = 0;
        if(genes[0] == 2)
            frame_max = animHeaders2[tick_bank + 1];
        else
        if(genes[0] == 0)
            frame_max = animHeaders0[tick_bank + 1];
        else
        if(genes[0] == 1)
            frame_max = animHeaders1[tick_bank + 1];
        else
        if(genes[0] == 3)
            frame_max = animHeaders3[tick_bank + 1];
        else
        if(genes[0] == 4)
            frame_max = animHeaders4[tick_bank + 1];
        else
        if(genes[0] == 5)
            frame_max = animHeaders5[tick_bank + 1];
        else
        if(genes[0] == 6)
            frame_max = animHeaders6[tick_bank + 1];
        else
        if(genes[0] == 7)
            frame_max = animHeaders7[tick_bank + 1];
        else
        if(genes[0] == 8)
            frame_max = animHeaders8[tick_bank + 1];
        else
        if(genes[0] == 9)
            frame_max = animHeaders9[tick_bank + 1];
        else
        if(genes[0] == 10)
            frame_max = animHeaders10[tick_bank + 1];
        else
        if(genes[0] == 11)
            frame_max = animHeaders11[tick_bank + 1];
        else
        if(genes[0] == 12)
            frame_max = animHeaders12[tick_bank + 1];
        // The slot loop below sees the tick as it was before this call advances it, so keys match
        // the tick being displayed.
        int frame_tick = animData[0][0];
        for(int j = 0; j < frame_max; j++)
        {
            // Row 0 of animData holds the tick, so slot j's state is row j + 1.
            int slot[] = animData[j + 1];
            // advance position, offset and the two extra channels in 8.8 fixed point
            slot[4] += slot[0];
            slot[5] += slot[1];
            // X is mirrored by the facing sign in genes[35] and rounded from 8.8 with +128 before
            // the two shifts. Example: slot[4] = 768 (3.0) gives 3 facing right and -3 facing
            // left.
            slot[7] = (int)(256L * (genes[35] * slot[4]) + 128L >> 8) >> 8;
            slot[8] = (int)(256L * slot[5] + 128L >> 8) >> 8;
            slot[11] += slot[9];
            slot[12] += slot[10];
            // The offset accumulators in entries 11 and 12 step by entries 9 and 10 and are
            // truncated into 13 and 14. Unlike the position, they are not mirrored by the facing.
            slot[13] = slot[11] >> 8;
            slot[14] = slot[12] >> 8;
            // Two single-value channels, entries 15/16/17 and 18/19/20, follow the same pattern: a
            // velocity, an 8.8 accumulator and an integer result.
            slot[16] += slot[15];
            slot[17] = slot[16] >> 8;
            slot[19] += slot[18];
            slot[20] = slot[19] >> 8;
            // Entry 3 is the slot's current key index within its track; -1 means the slot has no
            // keyed track and only moves.
            if(slot[3] != -1)
            {
                // Track j of this animation is track (header entry 4 + j), and each track takes
                // five shorts in the track table.
                int trackBase = tick_bank + 4;
                int tick = 0;
                if(genes[0] == 0)
                    tick = (animHeaders0[trackBase] + j) * 5;
                else
                if(genes[0] == 1)
                    tick = (animHeaders1[trackBase] + j) * 5;
                else
                if(genes[0] == 2)
                    tick = (animHeaders2[trackBase] + j) * 5;
                else
                if(genes[0] == 3)
                    tick = (animHeaders3[trackBase] + j) * 5;
                else
                if(genes[0] == 4)
                    tick = (animHeaders4[trackBase] + j) * 5;
                else
                if(genes[0] == 5)
                    tick = (animHeaders5[trackBase] + j) * 5;
                else
                if(genes[0] == 6)
                    tick = (animHeaders6[trackBase] + j) * 5;
                else
                if(genes[0] == 7)
                    tick = (animHeaders7[trackBase] + j) * 5;
                else
                if(genes[0] == 8)
                    tick = (animHeaders8[trackBase] + j) * 5;
                else
                if(genes[0] == 9)
                    tick = (animHeaders9[trackBase] + j) * 5;
                else
                if(genes[0] == 10)
                    tick = (animHeaders10[trackBase] + j) * 5;
                else
                if(genes[0] == 11)
                    tick = (animHeaders11[trackBase] + j) * 5;
                else
                if(genes[0] == 12)
                    tick = (animHeaders12[trackBase] + j) * 5;
                // Track entry 4 is the index of the track's first key; each key takes three shorts
                // in the key table.
                short max = 0;
                if(genes[0] == 0)
                    max = animTracks0[tick + 4];
                else
                if(genes[0] == 1)
                    max = animTracks1[tick + 4];
                else
                if(genes[0] == 2)
                    max = animTracks2[tick + 4];
                else
                if(genes[0] == 3)
                    max = animTracks3[tick + 4];
                else
                if(genes[0] == 4)
                    max = animTracks4[tick + 4];
                else
                if(genes[0] == 5)
                    max = animTracks5[tick + 4];
                else
                if(genes[0] == 6)
                    max = animTracks6[tick + 4];
                else
                if(genes[0] == 7)
                    max = animTracks7[tick + 4];
                else
                if(genes[0] == 8)
                    max = animTracks8[tick + 4];
                else
                if(genes[0] == 9)
                    max = animTracks9[tick + 4];
                else
                if(genes[0] == 10)
                    max = animTracks10[tick + 4];
                else
                if(genes[0] == 11)
                    max = animTracks11[tick + 4];
                else
                if(genes[0] == 12)
                    max = animTracks12[tick + 4];
                // pice is the offset of the current key: its entry 0 is the tick it fires on,
                // entry 1 its command count and entry 2 its first command index.
                int pice = (max + slot[3]) * 3;
                short head_id_offset = 0;
                if(genes[0] == 0)
                    head_id_offset = animKeys0[pice];
                else
                if(genes[0] == 1)
                    head_id_offset = animKeys1[pice];
                else
                if(genes[0] == 2)
                    head_id_offset = animKeys2[pice];
                else
                if(genes[0] == 3)
                    head_id_offset = animKeys3[pice];
                else
                if(genes[0] == 4)
                    head_id_offset = animKeys4[pice];
                else
                if(genes[0] == 5)
                    head_id_offset = animKeys5[pice];
                else
                if(genes[0] == 6)
                    head_id_offset = animKeys6[pice];
                else
                if(genes[0] == 7)
                    head_id_offset = animKeys7[pice];
                else
                if(genes[0] == 8)
                    head_id_offset = animKeys8[pice];
                else
                if(genes[0] == 9)
                    head_id_offset = animKeys9[pice];
                else
                if(genes[0] == 10)
                    head_id_offset = animKeys10[pice];
                else
                if(genes[0] == 11)
                    head_id_offset = animKeys11[pice];
                else
                if(genes[0] == 12)
                    head_id_offset = animKeys12[pice];
                // A key fires only on the exact tick it names. The track moves on only after its
                // key fires, so a key whose tick the animation never reaches keeps the track on
                // that key.
                if(frame_tick == head_id_offset)
                {
                    // The key's command count is read at pice + 1. Each command takes five shorts:
                    // an opcode followed by four arguments.
                    short offset_table[] = getSpriteTable(genes[0]);
                    for(int pice_id = 0; pice_id < offset_table[pice + 1]; pice_id++)
                    {
                        int head_tick = 0;
                        short frame = 0;
                        if(genes[0] == 0)
                        {
                            head_tick = (animKeys0[pice + 2] + pice_id) * 5;
                            frame = animCommands0[head_tick];
                        } else
                        if(genes[0] == 1)
                        {
                            head_tick = (animKeys1[pice + 2] + pice_id) * 5;
                            frame = animCommands1[head_tick];
                        } else
                        if(genes[0] == 2)
                        {
                            head_tick = (animKeys2[pice + 2] + pice_id) * 5;
                            frame = animCommands2[head_tick];
                        } else
                        if(genes[0] == 3)
                        {
                            head_tick = (animKeys3[pice + 2] + pice_id) * 5;
                            frame = animCommands3[head_tick];
                        } else
                        if(genes[0] == 4)
                        {
                            head_tick = (animKeys4[pice + 2] + pice_id) * 5;
                            frame = animCommands4[head_tick];
                        } else
                        if(genes[0] == 5)
                        {
                            head_tick = (animKeys5[pice + 2] + pice_id) * 5;
                            frame = animCommands5[head_tick];
                        } else
                        if(genes[0] == 6)
                        {
                            head_tick = (animKeys6[pice + 2] + pice_id) * 5;
                            frame = animCommands6[head_tick];
                        } else
                        if(genes[0] == 7)
                        {
                            head_tick = (animKeys7[pice + 2] + pice_id) * 5;
                            frame = animCommands7[head_tick];
                        } else
                        if(genes[0] == 8)
                        {
                            head_tick = (animKeys8[pice + 2] + pice_id) * 5;
                            frame = animCommands8[head_tick];
                        } else
                        if(genes[0] == 9)
                        {
                            head_tick = (animKeys9[pice + 2] + pice_id) * 5;
                            frame = animCommands9[head_tick];
                        } else
                        if(genes[0] == 10)
                        {
                            head_tick = (animKeys10[pice + 2] + pice_id) * 5;
                            frame = animCommands10[head_tick];
                        } else
                        if(genes[0] == 11)
                        {
                            head_tick = (animKeys11[pice + 2] + pice_id) * 5;
                            frame = animCommands11[head_tick];
                        } else
                        if(genes[0] == 12)
                        {
                            head_tick = (animKeys12[pice + 2] + pice_id) * 5;
                            frame = animCommands12[head_tick];
                        }
                        // Opcodes are characters: '=' sets position, '>' sets frame, '?' and '@'
                        // set and clear flag bits, 'A' sets the offset, 'B' and 'C' set the extra
                        // channels, and 'D', 'i' and 'k' handle palette or slot binding. Other
                        // values do nothing.
                        switch(frame)
                        {
                        default:
                            break;

                        case 61: // '='
                            if(genes[0] == 0)
                            {
                                // Sets the integer position (x mirrored by genes[35]) and the 8.8
                                // accumulators from arguments 1 and 2, and the per-tick velocity
                                // from arguments 3 and 4, so later steps continue from this point.
                                slot[7] = 256 * genes[35] * animCommands0[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands0[head_tick + 2] >> 8;
                                slot[0] = animCommands0[head_tick + 3];
                                slot[1] = animCommands0[head_tick + 4];
                                slot[4] = animCommands0[head_tick + 1] << 8;
                                slot[5] = animCommands0[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 1)
                            {
                                slot[7] = 256 * genes[35] * animCommands1[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands1[head_tick + 2] >> 8;
                                slot[0] = animCommands1[head_tick + 3];
                                slot[1] = animCommands1[head_tick + 4];
                                slot[4] = animCommands1[head_tick + 1] << 8;
                                slot[5] = animCommands1[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 2)
                            {
                                slot[7] = 256 * genes[35] * animCommands2[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands2[head_tick + 2] >> 8;
                                slot[0] = animCommands2[head_tick + 3];
                                slot[1] = animCommands2[head_tick + 4];
                                slot[4] = animCommands2[head_tick + 1] << 8;
                                slot[5] = animCommands2[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 3)
                            {
                                slot[7] = 256 * genes[35] * animCommands3[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands3[head_tick + 2] >> 8;
                                slot[0] = animCommands3[head_tick + 3];
                                slot[1] = animCommands3[head_tick + 4];
                                slot[4] = animCommands3[head_tick + 1] << 8;
                                slot[5] = animCommands3[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 4)
                            {
                                slot[7] = 256 * genes[35] * animCommands4[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands4[head_tick + 2] >> 8;
                                slot[0] = animCommands4[head_tick + 3];
                                slot[1] = animCommands4[head_tick + 4];
                                slot[4] = animCommands4[head_tick + 1] << 8;
                                slot[5] = animCommands4[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 5)
                            {
                                slot[7] = 256 * genes[35] * animCommands5[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands5[head_tick + 2] >> 8;
                                slot[0] = animCommands5[head_tick + 3];
                                slot[1] = animCommands5[head_tick + 4];
                                slot[4] = animCommands5[head_tick + 1] << 8;
                                slot[5] = animCommands5[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 6)
                            {
                                slot[7] = 256 * genes[35] * animCommands6[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands6[head_tick + 2] >> 8;
                                slot[0] = animCommands6[head_tick + 3];
                                slot[1] = animCommands6[head_tick + 4];
                                slot[4] = animCommands6[head_tick + 1] << 8;
                                slot[5] = animCommands6[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 7)
                            {
                                slot[7] = 256 * genes[35] * animCommands7[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands7[head_tick + 2] >> 8;
                                slot[0] = animCommands7[head_tick + 3];
                                slot[1] = animCommands7[head_tick + 4];
                                slot[4] = animCommands7[head_tick + 1] << 8;
                                slot[5] = animCommands7[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 8)
                            {
                                slot[7] = 256 * genes[35] * animCommands8[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands8[head_tick + 2] >> 8;
                                slot[0] = animCommands8[head_tick + 3];
                                slot[1] = animCommands8[head_tick + 4];
                                slot[4] = animCommands8[head_tick + 1] << 8;
                                slot[5] = animCommands8[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 9)
                            {
                                slot[7] = 256 * genes[35] * animCommands9[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands9[head_tick + 2] >> 8;
                                slot[0] = animCommands9[head_tick + 3];
                                slot[1] = animCommands9[head_tick + 4];
                                slot[4] = animCommands9[head_tick + 1] << 8;
                                slot[5] = animCommands9[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 10)
                            {
                                slot[7] = 256 * genes[35] * animCommands10[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands10[head_tick + 2] >> 8;
                                slot[0] = animCommands10[head_tick + 3];
                                slot[1] = animCommands10[head_tick + 4];
                                slot[4] = animCommands10[head_tick + 1] << 8;
                                slot[5] = animCommands10[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 11)
                            {
                                slot[7] = 256 * genes[35] * animCommands11[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands11[head_tick + 2] >> 8;
                                slot[0] = animCommands11[head_tick + 3];
                                slot[1] = animCommands11[head_tick + 4];
                                slot[4] = animCommands11[head_tick + 1] << 8;
                                slot[5] = animCommands11[head_tick + 2] << 8;
                            } else
                            if(genes[0] == 12)
                            {
                                slot[7] = 256 * genes[35] * animCommands12[head_tick + 1] >> 8;
                                slot[8] = 256 * animCommands12[head_tick + 2] >> 8;
                                slot[0] = animCommands12[head_tick + 3];
                                slot[1] = animCommands12[head_tick + 4];
                                slot[4] = animCommands12[head_tick + 1] << 8;
                                slot[5] = animCommands12[head_tick + 2] << 8;
                            }
                            break;

                        case 62: // '>'
                            // Bit 0 of slot entry 6 locks the frame, so this command applies only
                            // when that bit is clear. The new frame is the low byte of argument 1.
                            if((slot[6] & 1) == 0)
                            {
                                Game.partInfo(genes[40], slotOf(j), 9);
                                Game.partInfo(genes[40], slotOf(j), 8);
                                if(genes[0] == 0)
                                    parts[j].setFrame(animCommands0[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 1)
                                    parts[j].setFrame(animCommands1[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 2)
                                    parts[j].setFrame(animCommands2[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 3)
                                    parts[j].setFrame(animCommands3[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 4)
                                    parts[j].setFrame(animCommands4[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 5)
                                    parts[j].setFrame(animCommands5[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 6)
                                    parts[j].setFrame(animCommands6[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 7)
                                    parts[j].setFrame(animCommands7[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 8)
                                    parts[j].setFrame(animCommands8[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 9)
                                    parts[j].setFrame(animCommands9[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 10)
                                    parts[j].setFrame(animCommands10[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 11)
                                    parts[j].setFrame(animCommands11[head_tick + 1] & 0xff);
                                else
                                if(genes[0] == 12)
                                    parts[j].setFrame(animCommands12[head_tick + 1] & 0xff);
                            }
                            break;

                        case 63: // '?'
                            if(genes[0] == 0)
                            {
                                // Sets the argument's flag bits. When the pet faces left (-1) and
                                // the argument includes bit 0, bit 0 is then flipped, so the
                                // data's mirror bit is inverted for left-facing pets and ends
                                // cleared.
                                parts[j].flags |= animCommands0[head_tick + 1];
                                if(genes[35] == -1 && (animCommands0[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 1)
                            {
                                parts[j].flags |= animCommands1[head_tick + 1];
                                if(genes[35] == -1 && (animCommands1[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 2)
                            {
                                parts[j].flags |= animCommands2[head_tick + 1];
                                if(genes[35] == -1 && (animCommands2[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 3)
                            {
                                parts[j].flags |= animCommands3[head_tick + 1];
                                if(genes[35] == -1 && (animCommands3[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 4)
                            {
                                parts[j].flags |= animCommands4[head_tick + 1];
                                if(genes[35] == -1 && (animCommands4[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 5)
                            {
                                parts[j].flags |= animCommands5[head_tick + 1];
                                if(genes[35] == -1 && (animCommands5[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 6)
                            {
                                parts[j].flags |= animCommands6[head_tick + 1];
                                if(genes[35] == -1 && (animCommands6[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 7)
                            {
                                parts[j].flags |= animCommands7[head_tick + 1];
                                if(genes[35] == -1 && (animCommands7[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 8)
                            {
                                parts[j].flags |= animCommands8[head_tick + 1];
                                if(genes[35] == -1 && (animCommands8[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 9)
                            {
                                parts[j].flags |= animCommands9[head_tick + 1];
                                if(genes[35] == -1 && (animCommands9[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 10)
                            {
                                parts[j].flags |= animCommands10[head_tick + 1];
                                if(genes[35] == -1 && (animCommands10[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 11)
                            {
                                parts[j].flags |= animCommands11[head_tick + 1];
                                if(genes[35] == -1 && (animCommands11[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 12)
                            {
                                parts[j].flags |= animCommands12[head_tick + 1];
                                if(genes[35] == -1 && (animCommands12[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            }
                            break;

                        case 64: // '@'
                            if(genes[0] == 0)
                            {
                                // Clears the argument's flag bits. When the pet faces left, the
                                // same bit-0 inversion leaves bit 0 set instead of cleared.
                                parts[j].flags &= ~animCommands0[head_tick + 1];
                                if(genes[35] == -1 && (animCommands0[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 1)
                            {
                                parts[j].flags &= ~animCommands1[head_tick + 1];
                                if(genes[35] == -1 && (animCommands1[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 2)
                            {
                                parts[j].flags &= ~animCommands2[head_tick + 1];
                                if(genes[35] == -1 && (animCommands2[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 3)
                            {
                                parts[j].flags &= ~animCommands3[head_tick + 1];
                                if(genes[35] == -1 && (animCommands3[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 4)
                            {
                                parts[j].flags &= ~animCommands4[head_tick + 1];
                                if(genes[35] == -1 && (animCommands4[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 5)
                            {
                                parts[j].flags &= ~animCommands5[head_tick + 1];
                                if(genes[35] == -1 && (animCommands5[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 6)
                            {
                                parts[j].flags &= ~animCommands6[head_tick + 1];
                                if(genes[35] == -1 && (animCommands6[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 7)
                            {
                                parts[j].flags &= ~animCommands7[head_tick + 1];
                                if(genes[35] == -1 && (animCommands7[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 8)
                            {
                                parts[j].flags &= ~animCommands8[head_tick + 1];
                                if(genes[35] == -1 && (animCommands8[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 9)
                            {
                                parts[j].flags &= ~animCommands9[head_tick + 1];
                                if(genes[35] == -1 && (animCommands9[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 10)
                            {
                                parts[j].flags &= ~animCommands10[head_tick + 1];
                                if(genes[35] == -1 && (animCommands10[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 11)
                            {
                                parts[j].flags &= ~animCommands11[head_tick + 1];
                                if(genes[35] == -1 && (animCommands11[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            } else
                            if(genes[0] == 12)
                            {
                                parts[j].flags &= ~animCommands12[head_tick + 1];
                                if(genes[35] == -1 && (animCommands12[head_tick + 1] & 1) != 0)
                                    parts[j].flags ^= 1;
                            }
                            break;

                        case 65: // 'A'
                            short posoff_table[] = null;
                            if(genes[0] == 0)
                                posoff_table = animCommands0;
                            if(genes[0] == 1)
                                posoff_table = animCommands1;
                            if(genes[0] == 2)
                                posoff_table = animCommands2;
                            if(genes[0] == 3)
                                posoff_table = animCommands3;
                            if(genes[0] == 4)
                                posoff_table = animCommands4;
                            if(genes[0] == 5)
                                posoff_table = animCommands5;
                            if(genes[0] == 6)
                                posoff_table = animCommands6;
                            if(genes[0] == 7)
                                posoff_table = animCommands7;
                            if(genes[0] == 8)
                                posoff_table = animCommands8;
                            if(genes[0] == 9)
                                posoff_table = animCommands9;
                            if(genes[0] == 10)
                                posoff_table = animCommands10;
                            if(genes[0] == 11)
                                posoff_table = animCommands11;
                            if(genes[0] == 12)
                                posoff_table = animCommands12;
                            // Offset-channel counterpart of '=': the integer offset comes from
                            // arguments 1 and 2, the velocity from arguments 3 and 4, and the
                            // accumulators start from the same values as the offset.
                            slot[13] = posoff_table[head_tick + 1];
                            slot[14] = posoff_table[head_tick + 2];
                            slot[9] = posoff_table[head_tick + 3];
                            slot[10] = posoff_table[head_tick + 4];
                            slot[11] = posoff_table[head_tick + 1] << 8;
                            slot[12] = posoff_table[head_tick + 2] << 8;
                            break;

                        case 66: // 'B'
                            // Channel 15/16/17: the integer start comes from argument 1 and the
                            // per-tick velocity from argument 2.
                            slot[17] = animCommands2[head_tick + 1];
                            slot[15] = animCommands2[head_tick + 2];
                            slot[16] = animCommands2[head_tick + 1] << 8;
                            break;

                        case 67: // 'C'
                            // Channel 18/19/20, filled the same way as channel B.
                            slot[20] = animCommands2[head_tick + 1];
                            slot[18] = animCommands2[head_tick + 2];
                            slot[19] = animCommands2[head_tick + 1] << 8;
                            break;

                        case 68: // 'D'
                            parts[j].palette = animCommands2[head_tick + 1];
                            break;

                        case 105: // 'i'
                            // Argument 1 is a body slot id 0..16; -1 leaves the binding and sprite
                            // unchanged.
                            if(getFrameTable(genes[0])[head_tick + 1] == -1)
                                break;
                            if(genes[0] == 0)
                            {
                                // If the slot id is already bound to another part, this part
                                // inherits that part's palette before taking over the binding, so
                                // the colour carries over when a slot is rebound.
                                if(slotMap[animCommands0[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands0[head_tick + 1]]].palette;
                                slotMap[animCommands0[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 1)
                            {
                                if(slotMap[animCommands1[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands1[head_tick + 1]]].palette;
                                slotMap[animCommands1[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 2)
                            {
                                if(slotMap[animCommands2[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands2[head_tick + 1]]].palette;
                                slotMap[animCommands2[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 3)
                            {
                                if(slotMap[animCommands3[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands3[head_tick + 1]]].palette;
                                slotMap[animCommands3[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 4)
                            {
                                if(slotMap[animCommands4[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands4[head_tick + 1]]].palette;
                                slotMap[animCommands4[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 5)
                            {
                                if(slotMap[animCommands5[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands5[head_tick + 1]]].palette;
                                slotMap[animCommands5[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 6)
                            {
                                if(slotMap[animCommands6[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands6[head_tick + 1]]].palette;
                                slotMap[animCommands6[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 7)
                            {
                                if(slotMap[animCommands7[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands7[head_tick + 1]]].palette;
                                slotMap[animCommands7[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 8)
                            {
                                if(slotMap[animCommands8[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands8[head_tick + 1]]].palette;
                                slotMap[animCommands8[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 9)
                            {
                                if(slotMap[animCommands9[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands9[head_tick + 1]]].palette;
                                slotMap[animCommands9[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 10)
                            {
                                if(slotMap[animCommands10[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands10[head_tick + 1]]].palette;
                                slotMap[animCommands10[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 11)
                            {
                                if(slotMap[animCommands11[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands11[head_tick + 1]]].palette;
                                slotMap[animCommands11[head_tick + 1]] = (byte)j;
                            } else
                            if(genes[0] == 12)
                            {
                                if(slotMap[animCommands12[head_tick + 1]] != -1)
                                    parts[j].palette = parts[slotMap[animCommands12[head_tick + 1]]].palette;
                                slotMap[animCommands12[head_tick + 1]] = (byte)j;
                            }
                            // The sprite index for slot id n is genes[2n + 1], filled in by
                            // bindSlotsForType.
                            int BodyFrame = 0;
                            switch(getFrameTable(genes[0])[head_tick + 1])
                            {
                            case 0: // '\0'
                                BodyFrame += genes[1];
                                break;

                            case 1: // '\001'
                                BodyFrame += genes[3];
                                break;

                            case 2: // '\002'
                                BodyFrame += genes[5];
                                break;

                            case 3: // '\003'
                                BodyFrame += genes[7];
                                break;

                            case 4: // '\004'
                                BodyFrame += genes[9];
                                break;

                            case 5: // '\005'
                                BodyFrame += genes[11];
                                break;

                            case 6: // '\006'
                                BodyFrame += genes[13];
                                break;

                            case 7: // '\007'
                                BodyFrame += genes[15];
                                break;

                            case 8: // '\b'
                                BodyFrame += genes[17];
                                break;

                            case 9: // '\t'
                                BodyFrame += genes[19];
                                break;

                            case 10: // '\n'
                                BodyFrame += genes[21];
                                break;

                            case 11: // '\013'
                                BodyFrame += genes[23];
                                break;

                            case 12: // '\f'
                                BodyFrame += genes[25];
                                break;

                            case 13: // '\r'
                                BodyFrame += genes[27];
                                break;

                            case 14: // '\016'
                                BodyFrame += genes[29];
                                break;

                            case 15: // '\017'
                                BodyFrame += genes[31];
                                break;

                            case 16: // '\020'
                                BodyFrame += genes[33];
                                break;
                            }
                            int BodyFrame2 = BodyFrame;
                            // Sprite and starting frame change only when the slot's sprite differs
                            // from the part's current one. The frame is the product of partInfo
                            // fields 9 and 8 for the part type and slot.
                            if(Game.sprites[4][BodyFrame2] != parts[j].sprite)
                            {
                                parts[j].setSprite(Game.sprites[4][BodyFrame2]);
                                short spriteframe_table[] = getFrameTable(genes[0]);
                                int tmpr = Game.partInfo(genes[40], spriteframe_table[head_tick + 1], 9) * Game.partInfo(genes[40], spriteframe_table[head_tick + 1], 8);
                                parts[j].setFrame(tmpr);
                            }
                            // Replaces all flag bits, leaving only the mirror bit that matches the
                            // facing.
                            if(genes[35] == -1)
                                parts[j].flags = 1;
                            else
                                parts[j].flags = 0;
                            break;

                        case 106: // 'j'
                            if(genes[0] == 0)
                            {
                                short frame_table[] = animCommands0;
                                break;
                            }
                            if(genes[0] == 1)
                            {
                                short frame_table[] = animCommands1;
                                break;
                            }
                            if(genes[0] == 2)
                            {
                                short frame_table[] = animCommands2;
                                break;
                            }
                            if(genes[0] == 3)
                            {
                                short frame_table[] = animCommands3;
                                break;
                            }
                            if(genes[0] == 4)
                            {
                                short frame_table[] = animCommands4;
                                break;
                            }
                            if(genes[0] == 5)
                            {
                                short frame_table[] = animCommands5;
                                break;
                            }
                            if(genes[0] == 6)
                            {
                                short frame_table[] = animCommands6;
                                break;
                            }
                            if(genes[0] == 7)
                            {
                                short frame_table[] = animCommands7;
                                break;
                            }
                            if(genes[0] == 8)
                            {
                                short frame_table[] = animCommands8;
                                break;
                            }
                            if(genes[0] == 9)
                            {
                                short frame_table[] = animCommands9;
                                break;
                            }
                            if(genes[0] == 10)
                            {
                                short frame_table[] = animCommands10;
                                break;
                            }
                            if(genes[0] == 11)
                            {
                                short frame_table[] = animCommands11;
                                break;
                            }
                            if(genes[0] == 12)
                            {
                                short frame_table[] = animCommands12;
                            }
                            break;

                        case 107: // 'k'
                            // Takes the palette from the command table at 2 + 2 * (the slot id
                            // bound to this part).
                            int slotoff = slotOf(j);
                            parts[j].palette = animCommands2[2 + (slotoff << 1)];
                            break;
                        }
                    }

                    // Track entry 3 is the key count. The index wraps to 0 after the last key, so
                    // with 4 keys it cycles 0, 1, 2, 3, 0.
                    short offsets_table[] = getOffsetTable(genes[0]);
                    if(slot[3] < offsets_table[tick + 3] - 1)
                        slot[3]++;
                    else
                        slot[3] = 0;
                }
            }
            // Every used part advances its own sprite animation on each step, whether or not a key
            // fired.
            parts[j].update(MathUtil.delta);
        }

        // On tick 0, after the 'i' commands have bound slots, the palettes from genes overwrite
        // any palette copied during binding.
        if(frame_tick == 0)
            bindSlots();
        // At the end of the animation (header entry 3), pauseTicks > 0 replays and counts down, <
        // 0 loops, and 0 holds the tick so that isAnimationDone turns true.
        if(frame_tick >= getSizeTable(genes[0])[tick_bank + 3])
        {
            if(pauseTicks > 0)
            {
                pauseTicks--;
                frame_tick = 0;
            } else
            if(pauseTicks < 0)
                frame_tick = 0;
        } else
        {
            frame_tick++;
        }
        // The tick is stored through a byte, so values above 127 would read back negative;
        // animation lengths must stay within that range.
        animData[0][0] = (byte)frame_tick;
        return frame_tick;
    }

    /**
     * Combines the bounds of the torso part (slot 1) with those of each visible bound part among
     * slots 0, 2, 10, 11, 6, 7, 4 and 5, and writes the result into aint. Slots 3, 8, 9 and 12..16
     * never contribute. Any exception, such as slot 1 being unbound, leaves aint unchanged.
     */
    public final void computeBounds(int aint[])
    {
        // Scratch arrays: bounds1 collects the union and bounds2 receives each added part before
        // it is merged.
        int bounds1[] = new int[4];
        int bounds2[] = new int[4];
        try
        {
            Part torso = parts[slotMap[1]];
            torso.sprite.getBounds(bounds1, torso.frame, torso.frameTime, torso.x, torso.y, torso.flags);
            if(hasSlot(0) && slotVisible[0])
            {
                Part wings = parts[slotMap[0]];
                wings.sprite.getBounds(bounds2, wings.frame, wings.frameTime, wings.x, wings.y, wings.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(2) && slotVisible[2])
            {
                Part arms = parts[slotMap[2]];
                arms.sprite.getBounds(bounds2, arms.frame, arms.frameTime, arms.x, arms.y, arms.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(10) && slotVisible[10])
            {
                Part leg = parts[slotMap[10]];
                leg.sprite.getBounds(bounds2, leg.frame, leg.frameTime, leg.x, leg.y, leg.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(11) && slotVisible[11])
            {
                Part f_leg = parts[slotMap[11]];
                f_leg.sprite.getBounds(bounds2, f_leg.frame, f_leg.frameTime, f_leg.x, f_leg.y, f_leg.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(6) && slotVisible[6])
            {
                Part tail = parts[slotMap[6]];
                tail.sprite.getBounds(bounds2, tail.frame, tail.frameTime, tail.x, tail.y, tail.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(7) && slotVisible[7])
            {
                Part f_arms = parts[slotMap[7]];
                f_arms.sprite.getBounds(bounds2, f_arms.frame, f_arms.frameTime, f_arms.x, f_arms.y, f_arms.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(4) && slotVisible[4])
            {
                Part f_eyes = parts[slotMap[4]];
                f_eyes.sprite.getBounds(bounds2, f_eyes.frame, f_eyes.frameTime, f_eyes.x, f_eyes.y, f_eyes.flags);
                MathUtil.union(bounds1, bounds2);
            }
            if(hasSlot(5) && slotVisible[5])
            {
                Part eyes = parts[slotMap[5]];
                eyes.sprite.getBounds(bounds2, eyes.frame, eyes.frameTime, eyes.x, eyes.y, eyes.flags);
                MathUtil.union(bounds1, bounds2);
            }
            aint[0] = bounds1[0];
            aint[1] = bounds1[1];
            aint[2] = bounds1[2];
            aint[3] = bounds1[3];
        }
        catch(Exception e) { }
    }

    /**
     * Per-frame driver for pets in states 4 and 17. It turns elapsed time into a step count and
     * runs the steps, then handles finished animations, the table 37 behaviour script in modes 5
     * and 11, and the rhinoFade element move.
     */
    public final void updateState()
    {
        Pet pet = this;
        // Starting at 0 means no step runs this frame unless at least one full interval has built
        // up.
        pet.updateCount = 0;
        int interval = Game.frameInterval;
        // genes[51] is a speed percentage: 200 halves the interval and doubles the step rate,
        // while 0 or less keeps the plain interval.
        if(pet.genes[51] > 0)
            interval = (Game.frameInterval * 100) / pet.genes[51];
        // Whole intervals are taken from time accumulated before this call, and the new delta is
        // added afterwards, so it counts from the next call. Example: interval 50 and timeAccum
        // 120 give 2 steps and leave 20.
        while(pet.timeAccum - interval >= 0)
        {
            pet.timeAccum -= interval;
            pet.updateCount++;
        }
        pet.timeAccum += MathUtil.delta;
        pet.advanceFrames();
        Pet p1 = pet;
        // scripted behaviour only runs in states 4 and 17 while the game is in mode 5 or 11
        boolean flag = false;
        switch(p1.state)
        {
        case 4: // '\004'
            // Outside modes 5 and 11, or in state 4 when Game.checkFlag(62) returns true, a
            // finished animation falls back to the idle animation with endless looping.
            if(Game.mode != 5 && Game.mode != 11 || Game.checkFlag(62))
            {
                if(p1.isAnimationDone())
                    p1.changeAnimation(p1.frame_tick_banks[0], -1, false);
            } else
            {
                flag = true;
            }
            break;

        case 17: // '\021'
            if(Game.mode != 5 && Game.mode != 11)
            {
                // State 17 has no flag-62 exception: in modes 5 and 11 it always runs the script.
                if(p1.isAnimationDone())
                    p1.changeAnimation(p1.frame_tick_banks[0], -1, false);
            } else
            {
                flag = true;
            }
            break;

        default:
            break;
        }
        if(flag)
        {
            Pet p2 = p1;
            // genes[46] == -1 means no script is running, and genes[50] counts down the wait
            // before a new script is chosen.
            if(p1.genes[46] == -1)
            {
                p2.genes[50] -= MathUtil.delta;
                if(p2.genes[50] <= 0)
                {
                    Game.table(37);
                    int i1[] = p2.genes;
                    Pet p3 = p2;
                    int k1 = -1;
                    // Every table set 0..12 gives nine choices; any other set leaves k1 at -1.
                    switch(p3.genes[0])
                    {
                    case 0: // '\0'
                        k1 = 9;
                        break;

                    case 1: // '\001'
                        k1 = 9;
                        break;

                    case 2: // '\002'
                        k1 = 9;
                        break;

                    case 3: // '\003'
                        k1 = 9;
                        break;

                    case 4: // '\004'
                        k1 = 9;
                        break;

                    case 5: // '\005'
                        k1 = 9;
                        break;

                    case 6: // '\006'
                        k1 = 9;
                        break;

                    case 7: // '\007'
                        k1 = 9;
                        break;

                    case 8: // '\b'
                        k1 = 9;
                        break;

                    case 9: // '\t'
                        k1 = 9;
                        break;

                    case 10: // '\n'
                        k1 = 9;
                        break;

                    case 11: // '\013'
                        k1 = 9;
                        break;

                    case 12: // '\f'
                        k1 = 9;
                        break;
                    }
                    // l1 selects the l1-th row of table 37 whose column 1 equals this pet's table
                    // set genes[0].
                    int l1 = MathUtil.random(0, k1 - 1);
                    int i3[][] = Game.table(37);
                    int j2 = 0;
                    // Walks the rows, counting down on each matching row and stopping once l1 is 0
                    // or below; if the table ends first, row 0 is used. Example: l1 = 2 with
                    // matches at rows 0 and 3 stops at row 3, while l1 = 0 stops at row 0.
                    do
                    {
                        if(j2 >= i3.length)
                        {
                            j2 = 0;
                            break;
                        }
                        if(i3[j2][1] == p3.genes[0])
                            l1--;
                        if(l1 <= 0)
                            break;
                        j2++;
                    } while(true);
                    // Script state: genes[46] is the row, 47 the step index, 48 whether the step
                    // is timed, and 49 its remaining time or negative repeat count.
                    i1[46] = j2;
                    p2.genes[47] = 0;
                    // A step is the pair (animation, time) at columns 3 + 2 * step and 4 + 2 *
                    // step of the row.
                    if(p2.hasNextStep())
                        p2.genes[48] = 1;
                    else
                        p2.genes[48] = 0;
                    p2.genes[49] = p2.nextStepTime();
                    if(p2.hasNextStep())
                    {
                        // A timed step loops its animation endlessly until the time runs out; an
                        // untimed step uses resetAnimation, which plays it once per repeat.
                        int frame = Game.tableValue(37, p2.genes[46], 3 + 2 * p2.genes[47]);
                        p2.changeAnimation(frame, -1, true);
                    } else
                    {
                        p2.resetAnimation(Game.tableValue(37, p2.genes[46], 3 + 2 * p2.genes[47]));
                    }
                }
            } else
            {
                boolean advance = true;
                // Timed step: the script waits until the countdown in genes[49] reaches zero or
                // below.
                if(p2.genes[48] == 1)
                {
                    p2.genes[49] -= MathUtil.delta;
                    if(p2.genes[49] > 0)
                        advance = false;
                } else
                if(p2.genes[49] != 0)
                {
                    // Untimed step: genes[49] holds minus the number of plays, and each finished
                    // play adds 1 and replays until it reaches 0. Example: -2 plays the animation
                    // twice, and the step advances on the call after the count reaches 0.
                    if(p2.isAnimationDone())
                    {
                        p2.genes[49]++;
                        if(p2.genes[49] != 0)
                            p2.resetAnimation(Game.tableValue(37, p2.genes[46], 3 + 2 * p2.genes[47]));
                    }
                    advance = false;
                }
                if(advance)
                {
                    Pet p3 = p2;
                    // Column 2 is the last step index. Past it the script ends, the idle wait
                    // restarts at 6000 and animation 1 loops.
                    if(p2.genes[47] >= Game.tableValue(37, p3.genes[46], 2))
                    {
                        p3.genes[46] = -1;
                        p3.genes[50] = 6000;
                        p3.changeAnimation(1, -1, true);
                    } else
                    {
                        p3.genes[47]++;
                        if(p3.hasNextStep())
                            p3.genes[48] = 1;
                        else
                            p3.genes[48] = 0;
                        p3.genes[49] = p3.nextStepTime();
                        if(p3.hasNextStep())
                        {
                            int frame = Game.tableValue(37, p3.genes[46], 3 + 2 * p3.genes[47]);
                            p3.changeAnimation(frame, -1, true);
                        } else
                        {
                            p3.resetAnimation(Game.tableValue(37, p3.genes[46], 3 + 2 * p3.genes[47]));
                        }
                    }
                }
            }
        }
        // Moves the element chosen by area from its own position, through the midpoint, toward a
        // point at the active pet's slot-0 part, using the fraction of 450 that has elapsed. At
        // the end it resets the element to element [24][14]'s position and its value 10 to 0.
        if(rhinoFade)
        {
            Pet p2 = pet;
            int area;
            int floor;
            int star;
            // Area 0 uses element group 24 and any other area group 42. floor is the moving
            // element, and star the anchor to which the pet's part offset is added.
            if(Game.currentArea == 0)
            {
                area = 24;
                floor = 18;
                star = 8;
            } else
            {
                area = 42;
                floor = 10;
                star = 5;
            }
            Game.setElementValue(area, floor, 10, 1);
            short px1 = Game.elements[area][floor][2];
            short py1 = Game.elements[area][floor][3];
            short px2 = Game.elements[area][star][2];
            short py2 = Game.elements[area][star][3];
            // Uses the active pet's slot-0 part, not this pet's, and that slot must be bound for
            // the index to be valid.
            int[] chr = Game.activePet.animData[Game.activePet.slotMap[0] + 1];
            int chr_w = Game.partOffsetX(Game.activePet.genes[40], Game.activePet.slotOf(Game.activePet.slotMap[0]));
            int chr_h = Game.partOffsetY(Game.activePet.genes[40], Game.activePet.slotOf(Game.activePet.slotMap[0]));
            int dir = chr_w * Game.activePet.genes[35];
            short startX = (short)(px2 + (chr[7] + dir));
            short startY = (short)(py2 + (chr[8] + chr_h));
            int midX = startX + (px1 - startX) / 2;
            int midY = startY + (py1 - startY) / 2;
            // The timer advances first; once it reaches 450 the move finishes instead of
            // interpolating one more time.
            if((cutsceneTimer += MathUtil.delta) >= 450)
            {
                cutsceneTimer = 0;
                Game.setElementValue(area, floor, 2, Game.elements[24][14][2]);
                Game.setElementValue(area, floor, 3, Game.elements[24][14][3]);
                Game.setElementValue(area, floor, 10, 0);
                rhinoFade = false;
                // The second reset replaces the first, so the pet ends on frame_tick_banks[2]. The
                // return skips the interpolation on the final frame.
                Game.activePet.resetAnimation(6);
                Game.activePet.resetAnimation(p2.frame_tick_banks[2]);
                return;
            }
            MathUtil.interpolate(px1, py1, midX, midY, startX, startY, MathUtil.divide(cutsceneTimer, 450));
            Game.setElementValue(area, floor, 2, MathUtil.resultX);
            Game.setElementValue(area, floor, 3, MathUtil.resultY);
        }
    }

    /**
     * Flips the mirror bit of each active part, then steps frames so that stepFrame recomputes the
     * slot x positions with the new genes[35] sign.
     */
    private void toggleSlots()
    {
        for(int i = 0; i < slotCount; i++)
            parts[i].flags ^= 1;

        advanceFrames();
    }

    /**
     * true faces left (genes[35] = -1) and false faces right (1). Parts flip only when the facing
     * actually changes, so repeated calls do not undo each other.
     */
    public final void setFacing(boolean flag)
    {
        if(flag)
        {
            if(genes[35] != -1)
            {
                genes[35] = -1;
                toggleSlots();
            }
        } else
        if(genes[35] != 1)
        {
            genes[35] = 1;
            toggleSlots();
        }
    }

    /**
     * Draws the shadow sprite for the part type, shifted horizontally to the torso part when slot
     * 1 is bound and visible. With flag true it draws in world space through Assets.drawSprite
     * with the scroll offset; with false it draws directly at x, y on MathUtil.graphics.
     */
    private void drawAt(int x, int y, boolean flag)
    {
        if(hasSlot(1) && slotVisible[1])
        {
            int slotOffsets[] = animData[slotMap[1] + 1];
            int chr_w1 = Game.partOffsetX(genes[40], slotOf(slotMap[1]));
            Game.partOffsetY(genes[40], slotOf(slotMap[1]));
            int importantX = chr_w1 * genes[35];
            x = x + slotOffsets[7] + importantX;
        }
        if(flag)
        {
            // Game.scroll packs x in its high 16 bits and y in its low 16, and zoomed views double
            // both. Example: scroll (10 << 16) | 20 adds 10 and 20 normally, and 20 and 40 when
            // zoomed.
            if(!Game.zoomed)
                Assets.drawSprite(Game.sprites[3][38], Game.shadowFrame(genes[40]), x + (Game.scroll >> 16) + Game.shadowOffsetX(genes[40]), y + (short)Game.scroll + Game.shadowOffsetY(genes[40]));
            else
                Assets.drawSprite(Game.sprites[3][38], Game.shadowFrame(genes[40]), x + (Game.scroll >> 15) + Game.shadowOffsetX(genes[40]), y + (short)(Game.scroll << 1) + Game.shadowOffsetY(genes[40]));
            return;
        } else
        {
            Game.sprites[3][38].draw(MathUtil.graphics, Game.shadowFrame(genes[40]), x + Game.shadowOffsetX(genes[40]), y + Game.shadowOffsetY(genes[40]), 0);
            return;
        }
    }

    /**
     * Draws the pet at a fixed screen point without scrolling or zoom: first the shadow, then each
     * part at x, y plus its slot position and part-type offset, and finally it refreshes bounds.
     */
    public final void renderAt(int x, int y)
    {
        if(frameIndex == -1)
            return;
        drawAt(x, y, false);
        for(int j = 0; j < slotCount; j++)
        {
            Part part = parts[j];
            int[] chr = animData[j + 1];
            int chr_w = Game.partOffsetX(genes[40], slotOf(j));
            int chr_h = Game.partOffsetY(genes[40], slotOf(j));
            // The part-type x offset is mirrored with the facing, like the slot position, so both
            // flip together.
            int importantX = chr_w * genes[35];
            int worX = x + chr[7] + importantX;
            int worY = y + chr[8] + chr_h;
            part.x = worX;
            part.y = worY;
            // Flag bit 2 (value 4) hides a part regardless of its slot's visibility.
            if((part.flags & 4) == 0)
                if(slotVisible[slotOf(j)])
                {
                    part.scale = 100;
                    part.draw();
                }
        }

        computeBounds(bounds);
    }

    /**
     * Switches to animation i with end behaviour ticks (see pauseTicks). A different i, or flag
     * true, reloads slot data, resets parts, clears slotMap and runs tick 0 at once; otherwise
     * only pauseTicks changes. An i of -1 clears slotCount and stops animating.
     */
    public final void changeAnimation(int i, int ticks, boolean flag)
    {
        int geneRef[] = genes;
        int index = 0;
        // Visibility comes from the bounds of the last draw and counts only if this pet is in
        // Game.drawList; when several entries match, the last one decides.
        for(int j = 0; j < Game.drawList.length; j++)
            if(Game.drawList[j] != null && Game.drawList[j] == this)
                if(bounds[0] <= 240 && bounds[1] <= 320 && bounds[2] >= 0 && bounds[3] >= 0)
                    index = 1;
                else
                    index = 0;

        // Animation 5 plays one of the sounds numbered from 39 up, and only when the pet counts as
        // visible.
        if(index != 0 && i == 5)
        {
            int rnd = 39 + MathUtil.random(0, 3);
            Game.playSound(rnd, false);
        }
        pauseTicks = ticks;
        // The end behaviour has already been stored, so asking for the current animation again
        // without flag still changes how it ends.
        if(frameIndex != i || flag)
        {
            frameIndex = (byte)i;
            if(frameIndex == -1)
            {
                slotCount = 0;
                return;
            }
            if(genes[0] == 0)
                slotCount = animHeaders0[frameIndex * 5 + 1];
            if(genes[0] == 1)
                slotCount = animHeaders1[frameIndex * 5 + 1];
            if(genes[0] == 2)
                slotCount = animHeaders2[frameIndex * 5 + 1];
            if(genes[0] == 3)
                slotCount = animHeaders3[frameIndex * 5 + 1];
            if(genes[0] == 4)
                slotCount = animHeaders4[frameIndex * 5 + 1];
            if(genes[0] == 5)
                slotCount = animHeaders5[frameIndex * 5 + 1];
            if(genes[0] == 6)
                slotCount = animHeaders6[frameIndex * 5 + 1];
            if(genes[0] == 7)
                slotCount = animHeaders7[frameIndex * 5 + 1];
            if(genes[0] == 8)
                slotCount = animHeaders8[frameIndex * 5 + 1];
            if(genes[0] == 9)
                slotCount = animHeaders9[frameIndex * 5 + 1];
            if(genes[0] == 10)
                slotCount = animHeaders10[frameIndex * 5 + 1];
            if(genes[0] == 11)
                slotCount = animHeaders11[frameIndex * 5 + 1];
            if(genes[0] == 12)
                slotCount = animHeaders12[frameIndex * 5 + 1];
            // Only the parts the new animation uses are reset; parts beyond slotCount keep their
            // old state but are neither stepped nor drawn.
            for(int k = 0; k < slotCount; k++)
                parts[k].reset();

            // Loads animation i of the table set into the existing animData rows, whose count
            // bindSlotsForType fixed.
            Assets.loadAnimation(animData, i, genes[0]);
            // Unbinding all slots lets the 'i' commands of tick 0 rebuild the mapping for the new
            // animation.
            for(int l = 0; l < slotMap.length; l++)
                slotMap[l] = -1;

            // One step runs immediately, so positions and bindings exist before the next draw.
            updateCount = 1;
            advanceFrames();
        }
    }

    /**
     * Applies the palette in genes[2n + 2] to the part bound to each slot id n, skipping unbound
     * slots.
     */
    private void bindSlots()
    {
        bindSlot(0, 2);
        bindSlot(1, 4);
        bindSlot(2, 6);
        bindSlot(3, 8);
        bindSlot(4, 10);
        bindSlot(5, 12);
        bindSlot(6, 14);
        bindSlot(7, 16);
        bindSlot(8, 18);
        bindSlot(9, 20);
        bindSlot(10, 22);
        bindSlot(11, 24);
        bindSlot(12, 26);
        bindSlot(13, 28);
        bindSlot(14, 30);
        bindSlot(15, 32);
        bindSlot(16, 34);
    }

    private void bindSlot(int slot, int index)
    {
        if(hasSlot(slot))
        {
            parts[slotMap[slot]].palette = genes[index];
        }
    }

    /**
     * Reverse lookup of slotMap: returns the first slot id bound to the given part index, or -1.
     */
    final int slotOf(int slot)
    {
        for(int i = 0; i < slotMap.length; i++)
            if(slotMap[i] == slot)
                return i;

        return -1;
    }

    /**
     * True only when the slot id is inside slotMap and bound to a part.
     */
    final boolean hasSlot(int slot)
    {
        if(slotMap.length > slot && slotMap[slot] >= 0)
            return true;
        else
            return false;
    }

    public Pet()
    {
        moodHistory[0] = moodHistory[1] = 0;
    }

    /**
     * Per-frame update by state. State 4 grows, animates and walks the pet; states 14 and 15 step
     * the body effect; state 17 animates without growth; state 26 only steps the body.
     */
    final void tick()
    {
        switch(state)
        {
        case 4: // '\004'
            // Growth accrues only while the area is loaded and the pet is not shopFrozen;
            // otherwise the start time moves forward, so paused time is not counted.
            if(Game.isAreaLoaded(area) && !shopFrozen)
            {
                growthElapsed = (int)(Game.now - growthStart);
                // The local growthTime is this stage's period from column 16 + stage - 1, while
                // the test also uses the field set by initGrowth.
                int growthTime = ((int[][])Game.data[2])[typeId][16 + (stage - 1)];
                if(growthElapsed > this.growthTime && growthTime > 0)
                {
                    // Each full period adds xp_increment points while the owner is a category 2
                    // building below its maximum level. Example: 25000 elapsed with a 10000 period
                    // gives two additions.
                    int x_growth = growthElapsed / growthTime;
                    for(int n = 0; n < x_growth; n++)
                    {
                        Pet p1 = this;
                        if(owner != null && p1.owner.category == 2 && p1.owner.getLevel() < p1.owner.getMaxLevel())
                        {
                            p1.owner.points += p1.xp_increment;
                            // growthStart moves to now after any addition, so the leftover part of
                            // the period is dropped.
                            p1.growthStart = Game.now;
                        }
                    }

                }
            } else
            {
                growthStart = Game.now;
            }
            updateState();
            // Walking happens only on animation 4 in modes 5 and 11; the return skips the rest of
            // the state switch.
            if(frameIndex == 4 && (Game.mode == 5 || Game.mode == 11))
            {
                Pet p2 = this;
                int growthTime;
                // Walk rate: column 112 when genes[41] is 1, otherwise column 113.
                if(genes[41] == 1)
                    growthTime = ((int[][])Game.data[2])[p2.typeId][112];
                else
                    growthTime = ((int[][])Game.data[2])[p2.typeId][113];
                // walk back and forth between the start and end point of the home slot
                if(p2.direction)
                {
                    // With rate 30 and delta 50 the position grows by 15 per frame, so one leg of
                    // 3000 takes 200 frames.
                    p2.speed += (growthTime * MathUtil.delta) / 100;
                    if(p2.speed > range)
                    {
                        p2.direction = false;
                        p2.setFacing(false);
                    }
                } else
                {
                    p2.speed -= (growthTime * MathUtil.delta) / 100;
                    if(p2.speed < 0)
                    {
                        p2.direction = true;
                        p2.setFacing(true);
                    }
                }
                // Linear interpolation by speed / range: with sx = 0, ex = 60 and speed 1500, x is
                // 30. speed can pass slightly beyond 0 or range before the direction turns,
                // placing the pet just past the ends.
                int nex_p_x = p2.sx + (p2.speed * (p2.ex - p2.sx)) / range;
                int nex_p_y = p2.sy + (p2.speed * (p2.ey - p2.sy)) / range;
                if(p2.owner != null)
                    p2.moveTo(p2.owner.posX + nex_p_x, p2.owner.posY + nex_p_y);
                return;
            }
            break;

        case 14: // '\016'
            // The removal steps of state 14 run first, then the body update shared with state 15.
            stepRemoval();
            // fall through

        case 15: // '\017'
            // The body is drawn at half scale in the zoomed view.
            if(Game.zoomed)
                body.scale = 50;
            else
                body.scale = 100;
            body.update(MathUtil.delta);
            return;

        case 17: // '\021'
            updateState();
            // Keeping growthStart at now means time spent in state 17 never counts as growth.
            growthStart = Game.now;
            break;

        case 26: // '\032'
            if(Game.zoomed)
                body.scale = 50;
            else
                body.scale = 100;
            body.update(MathUtil.delta);
            return;
        }
    }

    /**
     * Draws the pet in world space when its area is the current one. State 4 draws the shadow and
     * parts at scrolled positions and refreshes bounds; states 14, 15 and 26 draw the single body
     * sprite.
     */
    final void render()
    {
        if(Game.currentArea != area)
            return;
        switch(state)
        {
        case 4: // '\004'
            prepareDraw();
            if(frameIndex != -1)
            {
                int x = posX;
                int y = posY;
                drawAt(x, y, true);
                for(int j = 0; j < slotCount; j++)
                {
                    Part part = parts[j];
                    int[] chr = animData[j + 1];
                    int chr_w = Game.partOffsetX(genes[40], slotOf(j));
                    int chr_h = Game.partOffsetY(genes[40], slotOf(j));
                    int importantX = chr_w * genes[35];
                    // The zoomed view doubles the scroll offset and halves the part scale.
                    if(!Game.zoomed)
                        placePart(part, posX + (Game.scroll >> 16) + chr[7] + importantX, posY + (short)Game.scroll + chr[8] + chr_h);
                    else
                        placePart(part, posX + (Game.scroll >> 15) + chr[7] + importantX, posY + (short)(Game.scroll << 1) + chr[8] + chr_h);
                    if((part.flags & 4) == 0)
                        if(slotVisible[slotOf(j)])
                        {
                            if(Game.zoomed)
                                part.scale = 50;
                            else
                                part.scale = 100;
                            part.draw();
                        }
                }

                computeBounds(bounds);
            }
            break;

        case 14: // '\016'
            placePart(body, posX + (Game.scroll >> 16), posY + (short)Game.scroll);
            body.draw();
            // State 14 also draws a marker at the unscrolled entity position.
            drawMarker(posX, posY, 0);
            break;

        case 15: // '\017'
            placePart(body, posX + (Game.scroll >> 16), posY + (short)Game.scroll);
            // In state 15 the body animation restarts whenever it finishes.
            if(body.isFinished())
                body.setAnimation(animOffset + 1, 1);
            body.draw();
            break;

        case 26: // '\032'
            placePart(body, posX + (Game.scroll >> 16), posY + (short)Game.scroll);
            body.draw();
            break;
        }
    }

    /**
     * Copies the three attribute values from columns 1..3 of the pet type's row in data table 9
     * into genes[42..44].
     */
    private void loadStats(int type)
    {
        int stats[] = ((int[][])Game.data[9])[type];
        for(int i = 0; i < 3; i++)
            genes[i + 42] = stats[i + 1];

    }

    /**
     * True when any of the pet's three attributes other than 15 equals any value other than 15
     * among the 11 in columns 41..51 of the building's table 3 row. A pet whose attributes are all
     * 15 never matches.
     */
    public final boolean matchesHabitat(Building b)
    {
        int attributes = 0;
        int traLongEn[] = ((int[][])Game.data[3])[b.typeId];
        attributes = 0;
        do
        {
            if(attributes >= 3)
                break;
            int ga = genes[attributes + 42];
            if(ga != 15)
            {
                for(int j1 = 0; j1 < 11; j1++)
                {
                    int wo = traLongEn[j1 + 41];
                    if(wo != 15 && wo == ga)
                        return true;
                }

            }
            attributes++;
        } while(true);
        return false;
    }

    /**
     * Same test, for a building type id given directly.
     */
    public final boolean matchesHabitat(int building)
    {
        int attributes = 0;
        int traLongEn[] = ((int[][])Game.data[3])[building];
        attributes = 0;
        do
        {
            if(attributes >= 3)
                break;
            int ga = genes[attributes + 42];
            if(ga != 15)
            {
                for(int j1 = 0; j1 < 11; j1++)
                {
                    int wo = traLongEn[j1 + 41];
                    if(wo != 15 && wo == ga)
                        return true;
                }

            }
            attributes++;
        } while(true);
        return false;
    }

    /**
     * Linear search, used to keep the breeding pool free of duplicates.
     */
    private static boolean contains(int ai[], int i)
    {
        for(int j = 0; j < ai.length; j++)
            if(ai[j] == i)
                return true;

        return false;
    }

    // Stores the value in the first free (-1) entry
    private static void insert(int ai[], int i)
    {
        // A full array leaves the value out without any error.
        for(int j = 0; j < ai.length; j++)
            if(ai[j] == -1)
            {
                ai[j] = i;
                return;
            }

    }

    // Checks a recipe row (entry 0 is the result) for a gene; -1 matches the empty gene 15
    private static boolean rowContains(int aint[], int off_gene)
    {
        for(int j = 1; j < aint.length; j++)
        {
            if(aint[j] == off_gene)
                return true;
            // A partly built child therefore passes when the row has any 15, not necessarily one
            // per open position.
            if(aint[j] == 15 && off_gene == -1)
                return true;
        }

        return false;
    }

    /**
     * Builds a three-gene child from both parents' attributes and returns a species id. Each
     * position picks a gene type by weight, then tries genes of that type until the child still
     * fits some table 9 row. The result is the species of the first row holding all three child
     * genes when every gene came from the pool, otherwise the partner's typeId.
     */
    public final int breed(Pet partner)
    {
        no_mothra_genes = false;
        no_ultra_genes = false;
        int newGenes[] = new int[7];
        int newChild[] = new int[3];
        for(int i = 0; i < newGenes.length; i++)
            newGenes[i] = -1;

        for(int i = 0; i < newChild.length; i++)
            newChild[i] = -1;

        // The pool holds up to six distinct parent attributes other than 15, then 15, in 7
        // entries, with unused entries left at -1. Example: attributes 3, 15, 15 and 3, 7, 15 give
        // [3, 7, 15, -1, -1, -1, -1].
        if(genes[42] != 15 && !contains(newGenes, genes[42]))
            insert(newGenes, genes[42]);
        if(genes[43] != 15 && !contains(newGenes, genes[43]))
            insert(newGenes, genes[43]);
        if(genes[44] != 15 && !contains(newGenes, genes[44]))
            insert(newGenes, genes[44]);
        if(partner.genes[42] != 15 && !contains(newGenes, partner.genes[42]))
            insert(newGenes, partner.genes[42]);
        if(partner.genes[43] != 15 && !contains(newGenes, partner.genes[43]))
            insert(newGenes, partner.genes[43]);
        if(partner.genes[44] != 15 && !contains(newGenes, partner.genes[44]))
            insert(newGenes, partner.genes[44]);
        insert(newGenes, 15);
        for(int i = 0; i < 3; i++)
        {
            int offspring[] = newGenes;
            int child[] = newChild;
            int offspring_id = i;
            Pet p = this;
            int rnd_b_type;
            // Types missing from the pool get zero weight in pickRandomGene through the
            // no_mothra_genes and no_ultra_genes flags.
            if(containsType(offspring, 2))
            {
                // The first position must get a gene type; later positions may get -1, which ends
                // the child.
                do
                    rnd_b_type = p.pickRandomGene(offspring_id, offspring);
                while(offspring_id == 0 && rnd_b_type == -1);
            } else
            if(containsType(offspring, 1))
            {
                p.no_mothra_genes = true;
                do
                    rnd_b_type = p.pickRandomGene(offspring_id, offspring);
                while(offspring_id == 0 && rnd_b_type == -1);
            } else
            {
                p.no_mothra_genes = true;
                p.no_ultra_genes = true;
                do
                    rnd_b_type = p.pickRandomGene(offspring_id, offspring);
                while(offspring_id == 0 && rnd_b_type == -1);
            }
            boolean flag;
            if(rnd_b_type != -1)
            {
                int possible_genes[] = offspring;
                int wanted_type = rnd_b_type;
                // The candidates are the pool genes of the chosen type, kept in pool order.
                int match_list[] = new int[countOfType(wanted_type, possible_genes)];
                int match_list_count = 0;
                for(int k = 0; k < possible_genes.length; k++)
                    if(typeOf(possible_genes[k]) == wanted_type)
                    {
                        match_list[match_list_count] = possible_genes[k];
                        match_list_count++;
                    }

                int array_valid[] = match_list;
                boolean valid_match;
                do
                {
                    // Tries a random candidate. An invalid one is removed from the child and from
                    // the candidates, and the list is rebuilt one shorter, so each candidate is
                    // tried at most once.
                    int gene_index = MathUtil.random(0, array_valid.length);
                    int gene = array_valid[gene_index];
                    insert(child, gene);
                    int geneMatR[][] = (int[][])Game.data[9];
                    valid_match = false;
                    // The child is valid when it has no repeated gene and some table 9 row
                    // contains all three positions, with -1 matching a 15 in the row.
                    if(child[0] != -1 && (child[0] == child[1] || child[0] == child[2]))
                        valid_match = false;
                    else
                    if(child[1] != -1 && (child[1] == child[0] || child[1] == child[2]))
                        valid_match = false;
                    else
                    if(child[2] == -1 || child[2] != child[0] && child[2] != child[1])
                    {
                        for(int h = 0; h < geneMatR.length; h++)
                            if(rowContains(geneMatR[h], child[0]) && rowContains(geneMatR[h], child[1]) && rowContains(geneMatR[h], child[2]))
                            {
                                valid_match = true;
                                break;
                            }

                    }
                    if(!valid_match)
                    {
                        for(int k = child.length - 1; k >= 0; k--)
                            if(child[k] == gene)
                            {
                                child[k] = -1;
                                break;
                            }

                        for(int h = 0; h < array_valid.length; h++)
                            if(array_valid[h] == gene)
                            {
                                array_valid[h] = -1;
                                break;
                            }

                        int old_valid[] = array_valid;
                        array_valid = new int[array_valid.length - 1];
                        int idx = 0;
                        for(int k = 0; k < old_valid.length; k++)
                        {
                            if(old_valid[k] == -1)
                                continue;
                            array_valid[idx] = old_valid[k];
                            idx++;
                        }

                    }
                } while(array_valid.length > 0 && !valid_match);
                // If no candidate fits, the position stays -1 and is later filled with 15.
                flag = false;
            } else
            {
                // A -1 type fills this position and all later ones with 15, and setting i to 3
                // ends the loop.
                for(int g = offspring_id; g < child.length; g++)
                    child[g] = 15;

                flag = true;
            }
            if(flag)
                i = 3;
        }

        // Positions that are still -1 become 15 before the final row search.
        for(int i = 0; i < newChild.length; i++)
            if(newChild[i] == -1)
                newChild[i] = 15;

        int geneMatR[][] = (int[][])Game.data[9];
        for(int x = 0; x < geneMatR.length; x++)
            if(rowContains(geneMatR[x], newChild[0]) && rowContains(geneMatR[x], newChild[1]) && rowContains(geneMatR[x], newChild[2]))
            {
                // 15 is always in the pool, so only the real genes decide this check.
                boolean bornWithMothra = true;
                for(int k = 0; k < newChild.length; k++)
                    if(!contains(newGenes, newChild[k]))
                    {
                        bornWithMothra = false;
                        break;
                    }

                if(bornWithMothra)
                    return Game.speciesFor(geneMatR[x][0]);
                else
                    return partner.typeId;
            }

        return partner.typeId;
    }

    private static int countOfType(int wanted_type, int ai[])
    {
        int count = 0;
        for(int j = 0; j < ai.length; j++)
            if(wanted_type == typeOf(ai[j]))
                count++;

        return count;
    }

    // Weighted pick of a gene type (0, 1, 2 or -1 for none) that occurs in the pool
    private int pickRandomGene(int offspring_id, int offspring[])
    {
        int roll = -1;
        int baseWeight = 0;
        int ultraWeight = 0;
        int mothraWeight = 0;
        int noneWeight = 0;
        // Position 0 weights are 50 base, 40 type 1, 1 type 2 and none for -1; position 1 uses
        // 400, 30, 1 and 100; position 2 uses 40, 10, 1 and 60. roll is their sum, for example 91
        // for position 0 with all types allowed, or 51 without type 1.
        switch(offspring_id)
        {
        case 0: // '\0'
            baseWeight = 50;
            if(!no_ultra_genes)
                ultraWeight = 40;
            if(!no_mothra_genes)
                mothraWeight = 1;
            noneWeight = 0;
            roll = ultraWeight + 50 + mothraWeight;
            break;

        case 1: // '\001'
            baseWeight = 400;
            if(!no_ultra_genes)
                ultraWeight = 30;
            if(!no_mothra_genes)
                mothraWeight = 1;
            noneWeight = 100;
            roll = ultraWeight + 400 + mothraWeight + 100;
            break;

        case 2: // '\002'
            baseWeight = 40;
            if(!no_ultra_genes)
                ultraWeight = 10;
            if(!no_mothra_genes)
                mothraWeight = 1;
            noneWeight = 60;
            roll = ultraWeight + 40 + mothraWeight + 60;
            break;
        }
        // weights lists each type once per unit of its weight, so a uniform index gives a weighted
        // pick. The fill adds exactly roll entries, so the outer loop runs once.
        int weights[] = new int[roll];
        int index = 0;
        while(index < weights.length)
        {
            for(int i = 0; i < baseWeight; i++)
            {
                weights[index] = 0;
                index++;
            }

            if(!no_ultra_genes)
            {
                for(int i = 0; i < ultraWeight; i++)
                {
                    weights[index] = 1;
                    index++;
                }

            }
            if(!no_mothra_genes)
            {
                for(int i = 0; i < mothraWeight; i++)
                {
                    weights[index] = 2;
                    index++;
                }

            }
            for(int i = 0; i < noneWeight; i++)
            {
                weights[index] = -1;
                index++;
            }

        }

        int random_type = -1;
        boolean found = false;
        // Draws again until the type occurs in the pool, so the returned type is always present
        // there.
        while(!found)
        {
            random_type = weights[MathUtil.random(0, roll)];
            found = countOfType(random_type, offspring) != 0;
        }

        return random_type;
    }

    private static boolean containsType(int ai[], int i)
    {
        for(int j = 0; j < ai.length; j++)
            if(typeOf(ai[j]) == i)
                return true;

        return false;
    }

    /**
     * Translates the five ids 50..54 to other ids; any other id is returned unchanged.
     */
    public static int mapLegacyId(int reign_id)
    {
        switch(reign_id)
        {
        case 50: // '2'
            return 16;

        case 51: // '3'
            return 31;

        case 52: // '4'
            return 45;

        case 53: // '5'
            return 46;

        case 54: // '6'
            return 49;
        }
        return reign_id;
    }

    /**
     * Looks up a gene's type in data table 22, where column 0 is the id and column 1 the type;
     * returns -1 when the id is absent.
     */
    private static int typeOf(int id)
    {
        int rows[][] = (int[][])Game.data[22];
        for(int i = 0; i < rows.length; i++)
            if(rows[i][0] == id)
                return rows[i][1];

        return -1;
    }

    /**
     * Finds this pet's resident slot in b and reads four values per slot from the owner's path:
     * start x, y and end x, y relative to the building. Example: slot 2 reads entries 8..11. A pet
     * that is not a resident leaves sx..ey unchanged.
     */
    private void updateHomePosition(Building b)
    {
        int pos = -1;
        for(int i = 0; i < b.residentSlots(); i++)
            if(b.getResident(i) != null && b.getResident(i).equals(this))
            {
                pos = i;
                break;
            }

        int local[] = owner.path.getPositions(owner.subType);
        if(pos < 0)
        {
            return;
        } else
        {
            sx = local[0 + (pos << 2)];
            sy = local[0 + (pos << 2) + 1];
            ex = local[0 + (pos << 2) + 2];
            ey = local[0 + (pos << 2) + 3];
            return;
        }
    }

    /**
     * Re-reads the home slot and places the pet at its start point; without an owner nothing
     * happens.
     */
    public final void refreshPosition()
    {
        if(owner != null)
        {
            updateHomePosition(owner);
            moveTo(owner.posX + sx, owner.posY + sy);
        }
    }

    /**
     * b must not be null, since it is used at once for the home slot and the position.
     */
    public final void setOwner(Building b)
    {
        previousOwner = owner;
        owner = b;
        updateHomePosition(owner);
        moveTo(owner.posX + sx, owner.posY + sy);
    }

    public final Building getPreviousOwner()
    {
        return previousOwner;
    }

    public final Building getOwner()
    {
        return owner;
    }

    /**
     * Restores a pet from a save record. Saved times are stored in thousandths of the in-memory
     * unit and scaled back by 1000. eggData must be set first when the saved state is 4 or 17,
     * because initGrowth reads it.
     */
    public final void initFromSave(int[] gene, int area, BuildingData saveData)
    {
        this.area = area;
        imageId = gene[98];
        subType = (byte)gene[5];
        animOffset = 0;
        animFrame = -1;
        typeId = (byte)saveData.values[1];
        lastState = -1;
        stage = (byte)saveData.values[12];
        experience = saveData.values[13];
        happiness = 80;
        type = gene[0];
        updateSprite();
        body.palette = gene[99];
        // setState runs before genes exist; in state 4 it repositions the pet through
        // refreshPosition.
        setState((byte)saveData.values[3]);
        stamina = saveData.values[14];
        growthElapsed = saveData.values[6] * 1000;
        growthStart = saveData.values[7] * 1000;
        growthTime = saveData.values[8] * 1000;
        stateArg1 = (byte)saveData.values[9];
        stateArg2 = (byte)saveData.values[10];
        stateFlag = saveData.values[11] == 1;
        timer = growthTime;
        if(saveData.values[3] == 4 || saveData.values[3] == 17)
            initGrowth();
        // Animation setup order: genes and parts are allocated, genes[41] is restored, part data
        // is bound, the facing is set, and then the idle animation starts.
        genes = new int[52];
        MathUtil.reset(genes);
        loadStats(typeId);
        genes[45] = saveData.values[15];
        genes[37] = 0;
        genes[51] = gene[107];
        // frameIndex -1 makes the first changeAnimation a full reload.
        frameIndex = -1;
        slotMap = new byte[17];
        slotVisible = new boolean[17];
        parts = new Part[20];
        for(int i = 0; i < parts.length; i++)
            parts[i] = new Part();

        genes[41] = saveData.values[2];
        bindSlotsForType();
        bindSlots();
        // On fresh genes (index 35 = 0), setFacing(true) sets -1; with slotCount still 0 no part
        // flips.
        setFacing(true);
        initFrameBanks();
        changeAnimation(frame_tick_banks[0], -1, false);
        // No script is running and the wait is zero, so the first scripted update picks a script
        // at once.
        genes[46] = -1;
        genes[50] = 0;
    }

    /**
     * Sets up a new pet from an egg's values. Unlike initFromSave, it sets neither experience nor
     * growth timing and does not call initGrowth; genes[41] becomes 1 from stage 4 onward.
     */
    public final void initNew(int[] eggGenes, int area, byte growthType, byte state, byte stage, boolean givenName)
    {
        this.area = area;
        imageId = eggGenes[98];
        subType = (byte)eggGenes[5];
        animOffset = 0;
        animFrame = -1;
        typeId = growthType;
        lastState = -1;
        this.stage = stage;
        happiness = 80;
        type = eggGenes[0];
        updateSprite();
        body.palette = eggGenes[99];
        setState(state);
        genes = new int[52];
        MathUtil.reset(genes);
        loadStats(typeId);
        // With a given name it picks a random name index; -1 means no name, which makes describe
        // use the generic text.
        if(givenName)
            genes[45] = MathUtil.random(0, Game.nameCount);
        else
            genes[45] = -1;
        genes[37] = 0;
        genes[51] = eggGenes[107];
        frameIndex = -1;
        slotMap = new byte[17];
        slotVisible = new boolean[17];
        parts = new Part[20];
        for(int i = 0; i < parts.length; i++)
            parts[i] = new Part();

        if(stage >= 4)
            genes[41] = 1;
        else
            genes[41] = 0;
        bindSlotsForType();
        bindSlots();
        setFacing(true);
        initFrameBanks();
        changeAnimation(frame_tick_banks[0], -1, false);
        genes[46] = -1;
        genes[50] = 0;
    }

    /**
     * At stage 4 and above, marks the pet grown, rebinds parts for the grown part type and plays
     * animation 0 once; below stage 4 it only shows the optional effect.
     */
    public final void grow(boolean notify)
    {
        if(notify)
            Assets.spawnEffect(Game.elements[24][8][2], Game.elements[24][8][3], 41, false);
        if(stage >= 4)
        {
            if(stage == 4)
                Game.checkFlag(62);
            genes[41] = 1;
            bindSlotsForType();
            if(typeId != 49)
                Game.setElementVisible(24, 15, false);
            // Pause 0 makes animation 0 play once; updateState then sees it done and returns the
            // pet to the idle animation.
            changeAnimation(0, 0, true);
        }
    }

    /**
     * Chooses the part type from attribute 56, or from attribute 57 once genes[41] is nonzero, and
     * derives from it the table set, scale, animation storage and per-slot sprite, palette and
     * visibility. Slots whose partInfo field 5 is -1 keep their earlier values.
     */
    private void bindSlotsForType()
    {
        int adult_gene = Assets.getAttribute(typeId, (byte)56);
        int embryo_gene = Assets.getAttribute(typeId, (byte)57);
        int type_gene = adult_gene;
        if(genes[41] != 0)
            type_gene = embryo_gene;
        genes[40] = type_gene;
        genes[0] = Game.partType(type_gene);
        genes[38] = MathUtil.divide(Game.partScale(type_gene) << 8, 25600);
        int i = genes[0];
        int aFrame_Tick[][] = null;
        // animData gets one row for the tick plus one per slot of animation 0. Later animations
        // load into these same rows, and stepFrame indexes row j + 1 up to their slot count, so no
        // animation in the set may use more slots.
        if(i == 2)
            aFrame_Tick = new int[animHeaders2[1] + 1][21];
        if(i == 0)
            aFrame_Tick = new int[animHeaders0[1] + 1][21];
        if(i == 1)
            aFrame_Tick = new int[animHeaders1[1] + 1][21];
        if(i == 3)
            aFrame_Tick = new int[animHeaders3[1] + 1][21];
        if(i == 4)
            aFrame_Tick = new int[animHeaders4[1] + 1][21];
        if(i == 5)
            aFrame_Tick = new int[animHeaders5[1] + 1][21];
        if(i == 6)
            aFrame_Tick = new int[animHeaders6[1] + 1][21];
        if(i == 7)
            aFrame_Tick = new int[animHeaders7[1] + 1][21];
        if(i == 8)
            aFrame_Tick = new int[animHeaders8[1] + 1][21];
        if(i == 9)
            aFrame_Tick = new int[animHeaders9[1] + 1][21];
        if(i == 10)
            aFrame_Tick = new int[animHeaders10[1] + 1][21];
        if(i == 11)
            aFrame_Tick = new int[animHeaders11[1] + 1][21];
        if(i == 12)
            aFrame_Tick = new int[animHeaders12[1] + 1][21];
        Assets.loadAnimation(aFrame_Tick, 0, i);
        animData = aFrame_Tick;
        int pieceid = type_gene;
        int result;
        // Slot n stores its sprite index in genes[2n + 1] and its palette in genes[2n + 2].
        if((result = Game.partInfo(pieceid, 0, 5)) != -1)
        {
            genes[1] = result;
            genes[2] = Game.partInfo(pieceid, 0, 6);
            slotVisible[0] = Game.isPartVisible(pieceid, 0);
        }
        int result1;
        if((result1 = Game.partInfo(pieceid, 1, 5)) != -1)
        {
            genes[3] = result1;
            genes[4] = Game.partInfo(pieceid, 1, 6);
            slotVisible[1] = Game.isPartVisible(pieceid, 1);
        }
        int result2;
        if((result2 = Game.partInfo(pieceid, 2, 5)) != -1)
        {
            genes[5] = result2;
            genes[6] = Game.partInfo(pieceid, 2, 6);
            slotVisible[2] = Game.isPartVisible(pieceid, 2);
        }
        int result3;
        if((result3 = Game.partInfo(pieceid, 3, 5)) != -1)
        {
            genes[7] = result3;
            genes[8] = Game.partInfo(pieceid, 3, 6);
            slotVisible[3] = Game.isPartVisible(pieceid, 3);
        }
        int result4;
        if((result4 = Game.partInfo(pieceid, 4, 5)) != -1)
        {
            genes[9] = result4;
            genes[10] = Game.partInfo(pieceid, 4, 6);
            slotVisible[4] = Game.isPartVisible(pieceid, 4);
        }
        int result5;
        if((result5 = Game.partInfo(pieceid, 5, 5)) != -1)
        {
            genes[11] = result5;
            genes[12] = Game.partInfo(pieceid, 5, 6);
            slotVisible[5] = Game.isPartVisible(pieceid, 5);
        }
        int result6;
        if((result6 = Game.partInfo(pieceid, 6, 5)) != -1)
        {
            genes[13] = result6;
            genes[14] = Game.partInfo(pieceid, 6, 6);
            slotVisible[6] = Game.isPartVisible(pieceid, 6);
        }
        int result7;
        if((result7 = Game.partInfo(pieceid, 7, 5)) != -1)
        {
            genes[15] = result7;
            genes[16] = Game.partInfo(pieceid, 7, 6);
            slotVisible[7] = Game.isPartVisible(pieceid, 7);
        }
        int result8;
        if((result8 = Game.partInfo(pieceid, 8, 5)) != -1)
        {
            genes[17] = result8;
            genes[18] = Game.partInfo(pieceid, 8, 6);
            slotVisible[8] = Game.isPartVisible(pieceid, 8);
        }
        int result9;
        if((result9 = Game.partInfo(pieceid, 9, 5)) != -1)
        {
            genes[19] = result9;
            genes[20] = Game.partInfo(pieceid, 9, 6);
            slotVisible[9] = Game.isPartVisible(pieceid, 9);
        }
        int result10;
        if((result10 = Game.partInfo(pieceid, 10, 5)) != -1)
        {
            genes[21] = result10;
            genes[22] = Game.partInfo(pieceid, 10, 6);
            slotVisible[10] = Game.isPartVisible(pieceid, 10);
        }
        int result11;
        if((result11 = Game.partInfo(pieceid, 11, 5)) != -1)
        {
            genes[23] = result11;
            genes[24] = Game.partInfo(pieceid, 11, 6);
            slotVisible[11] = Game.isPartVisible(pieceid, 11);
        }
        int result12;
        if((result12 = Game.partInfo(pieceid, 12, 5)) != -1)
        {
            genes[25] = result12;
            genes[26] = Game.partInfo(pieceid, 12, 6);
            slotVisible[12] = Game.isPartVisible(pieceid, 12);
        }
        int result13;
        if((result13 = Game.partInfo(pieceid, 13, 5)) != -1)
        {
            genes[27] = result13;
            genes[28] = Game.partInfo(pieceid, 13, 6);
            slotVisible[13] = Game.isPartVisible(pieceid, 13);
        }
        int result14;
        if((result14 = Game.partInfo(pieceid, 14, 5)) != -1)
        {
            genes[29] = result14;
            genes[30] = Game.partInfo(pieceid, 14, 6);
            slotVisible[14] = Game.isPartVisible(pieceid, 14);
        }
        int result15;
        if((result15 = Game.partInfo(pieceid, 15, 5)) != -1)
        {
            genes[31] = result15;
            genes[32] = Game.partInfo(pieceid, 15, 6);
            slotVisible[15] = Game.isPartVisible(pieceid, 15);
        }
        int result16;
        if((result16 = Game.partInfo(pieceid, 16, 5)) != -1)
        {
            genes[33] = result16;
            genes[34] = Game.partInfo(pieceid, 16, 6);
            slotVisible[16] = Game.isPartVisible(pieceid, 16);
        }
    }

    /**
     * Records the previous state and runs the entry actions of the new one. State 13 passes
     * straight to 14, and 14 queues 15. Every change ends with Game.refresh.
     */
    public final void setState(byte s)
    {
        previousState = state;
        state = s;
        switch(state)
        {
        case 4: // '\004'
            // State 4 picks the stage image, restores animOffset from animFrame and moves the pet
            // to its home start point.
            path = null;
            imageId = Assets.lookupData((byte)0, typeId)[4];
            animOffset = animFrame;
            updateSprite();
            refreshPosition();
            break;

        case 13: // '\r'
            setState((byte)14);
            break;

        case 14: // '\016'
            queueState((byte)15);
            break;

        case 15: // '\017'
            if(Game.mode == 5)
                Game.playSound(70, false);
            body.setAnimation(animOffset + 1, 1);
            if(typeId != 49)
                Game.setElementVisible(24, 15, false);
            if(Assets.selectedEntity != null && Assets.selectedEntity.category == 1)
                Game.refreshSelection();
            break;
        }
        Game.refresh();
    }

    /**
     * Reads this stage's growth period (column 16 + stage - 1, so stage 1 uses 16) and restarts
     * timing from the saved start. It gives 1 point per period only when the period is positive.
     */
    public final void initGrowth()
    {
        int growthTime = ((int[][])Game.data[2])[typeId][16 + (stage - 1)];
        growthStart = eggData.values[7] * 1000;
        growthElapsed = 0;
        this.growthTime = growthTime;
        if(growthTime <= 0)
        {
            xp_increment = 0;
            return;
        } else
        {
            xp_increment = 1;
            return;
        }
    }

    /**
     * Starts the rhinoFade move handled in updateState and requests a redraw.
     */
    public final void triggerEnding()
    {
        Game.playSound(38, false);
        needsRedraw = true;
        rhinoFade = true;
    }

    /**
     * The stage food cost comes from config entry 58 + stage - 1 with stage capped at 40, and four
     * times that cost is the stage threshold. Example: stage 3 reads config[60].
     */
    public final int computeFoodNeeded()
    {
        eggCropHeight = Game.config[58 + (stage >= 40 ? (byte)40 : stage) - 1] << 2;
        return eggCropHeight;
    }

    /**
     * Spends the stage's food and adds it to experience, returning true only when this raises the
     * stage. Each successful feed also pushes the fill percentage into moodHistory, raises
     * happiness and starts the rhinoFade move.
     */
    public final boolean tryFeed()
    {
        int foodNeeded = Game.config[58 + (stage >= 40 ? (byte)40 : stage) - 1];
        if(Game.spendFood(foodNeeded) && Game.activePet.stage != 40)
        {
            Game.showTutorial(14, 0);
            Game.logEvent(28, typeId, -1, -1);
            // The threshold is four feeds' worth: a cost of 5 gives 20, so experience goes 5, 10,
            // 15, 20 and the pet grows on the fourth feed.
            eggCropHeight = foodNeeded << 2;
            moodHistory[0] = moodHistory[1];
            if(Game.activePet.stage < 40)
                experience += foodNeeded;
            else
                experience = eggCropHeight;
            if(eggCropHeight > 0)
                moodHistory[1] = (byte)((experience * 100) / eggCropHeight);
            Pet p = this;
            p.happiness++;
            if(p.happiness > 100)
                p.happiness = 100;
            else
            if(p.happiness < 0)
                p.happiness = 0;
            rhinoFade = true;
            Game.playSound(38, false);
            if(Game.activePet.stage < 40 && experience >= eggCropHeight)
            {
                if(Game.activePet.stage != 39)
                    experience = 0;
                Pet p1 = this;
                // stage must rise before initGrowth and grow, because both read the new stage.
                p1.stage++;
                p1.initGrowth();
                p1.grow(true);
                String growMsg = Game.text(103);
                Game.setElementText(24, 4, growMsg + Game.activePet.stage);
                if(Game.config[0] != 49)
                {
                    int crop_mins = 60000 / Game.config[16 + Game.activePet.stage - 1];
                    Game.setElementText(24, 10, "" + crop_mins + Game.text(298));
                } else
                {
                    Game.setElementText(24, 10, "10 " + Game.text(1204));
                }
                if(p1.stage == 4)
                    Game.logEvent(25, p1.typeId, -1, -1);
                Game.logEvent(29, p1.typeId, p1.stage, -1);
                try
                {
                    // Any exception here is ignored, so the rest of the stage-up still runs.
                    if(Part.hasPending(0) && 38 == Part.pendingId(0))
                        Game.nextTutorial();
                }
                catch(Exception e) { }
                Game.playSound(26, false);
                Game.refresh();
                // Below stage 40 the next food cost is shown; at 40, element 14 of group 24 is
                // disabled and a final text is shown instead.
                if(Game.activePet.stage < 40)
                {
                    int foodrequ = Game.config[58 + (stage >= 40 ? (byte)40 : stage) - 1];
                    String foodString = "x " + foodrequ;
                    Game.setElementText(24, 19, foodString);
                } else
                if(Game.activePet.stage == 40)
                {
                    Game.setElementValue(24, 14, 13, 2);
                    Game.setElementEnabled(24, 14, false);
                    Game.setElementText(24, 19, Game.text(107));
                    Game.showTutorial(22, 0);
                }
                return true;
            }
            return false;
        } else
        {
            return false;
        }
    }

    public final boolean isUnhappy()
    {
        if(happiness < 60)
            return true;
        else
            return false;
    }

    public final void showDialog()
    {
        if(isOwned())
            Game.openOwnedInfo(getKind());
        else
            Game.openInfo(getKind());
    }

    /**
     * A step is timed when its time column is zero or more; negative values are repeat counts.
     */
    private boolean hasNextStep()
    {
        if(Game.table(37)[genes[46]][3 + 2 * genes[47] + 1] < 0)
            return false;
        else
            return true;
    }

    private int nextStepTime()
    {
        return Game.tableValue(37, genes[46], 3 + 2 * genes[47] + 1);
    }

    /**
     * The name id is column 1 of table 2 for typeId, looked up in text table 1.
     */
    public final String getName()
    {
        int nameID = Game.table(2)[typeId][1];
        String petName = Game.tableText(nameID, 1);
        return petName;
    }

    /**
     * With a name index, returns either the custom name alone or text 118 with the name in the '#'
     * spot; without one, it uses text 128. The species name then fills '%'. Game.formatArgs is
     * shared and overwritten on each call.
     */
    public final String describe(boolean useName_intead_of_genericName)
    {
        String comp = null;
        String petName;
        int nameID = Game.table(2)[typeId][1];
        petName = Game.tableText(nameID, 1);
        if(genes[45] != -1)
        {
            String customName = Game.tableText(genes[45], 8);
            if(useName_intead_of_genericName)
                return customName;
            String header = Game.text(118);
            Game.formatArgs[0] = customName;
            comp = Game.format(header, Game.formatArgs, '#');
        } else
        {
            comp = Game.text(128);
        }
        Game.formatArgs[0] = petName;
        String fin = Game.format(comp, Game.formatArgs, '%');
        return fin;
    }

    /**
     * Text 123 with the custom name (empty when there is none) in place of '#' and the species
     * name in place of '%'.
     */
    public final String getLabel()
    {
        String customName = "";
        if(genes[45] != -1)
            customName = Game.tableText(genes[45], 8);
        String header = Game.text(123);
        int nameID = Game.table(2)[typeId][1];
        String petName = Game.tableText(nameID, 1);
        Game.formatArgs[0] = customName;
        header = Game.format(header, Game.formatArgs, '#');
        Game.formatArgs[0] = petName;
        header = Game.format(header, Game.formatArgs, '%');
        return header;
    }

    /**
     * Writes the fields that initFromSave reads, with times divided by 1000. owner must be set
     * because its record id is written without a check, while a missing previousOwner is stored as
     * -1.
     */
    public final void saveState()
    {
        eggData.values[3] = state;
        eggData.values[6] = growthElapsed / 1000;
        eggData.values[7] = (int)(growthStart / 1000L);
        eggData.values[8] = growthTime / 1000;
        eggData.values[9] = stateArg1;
        eggData.values[10] = stateArg2;
        eggData.values[11] = stateFlag ? 1 : 0;
        eggData.values[12] = stage;
        eggData.values[14] = stamina;
        eggData.values[2] = genes[41];
        eggData.values[13] = experience;
        eggData.values[4] = owner.record.values[0];
        eggData.values[15] = genes[45];
        if(previousOwner != null)
            eggData.values[5] = previousOwner.record.values[0];
        else
            eggData.values[5] = -1;
    }

    /**
     * Key table for table sets 0..12; any other set gets a new one-element array.
     */
    private static short[] getSpriteTable(int type)
    {
        if(type == 0)
            return animKeys0;
        if(type == 1)
            return animKeys1;
        if(type == 2)
            return animKeys2;
        if(type == 3)
            return animKeys3;
        if(type == 4)
            return animKeys4;
        if(type == 5)
            return animKeys5;
        if(type == 6)
            return animKeys6;
        if(type == 7)
            return animKeys7;
        if(type == 8)
            return animKeys8;
        if(type == 9)
            return animKeys9;
        if(type == 10)
            return animKeys10;
        if(type == 11)
            return animKeys11;
        if(type == 12)
            return animKeys12;
        else
            return new short[1];
    }

    /**
     * Command table for table sets 0..12; any other set gets a new one-element array.
     */
    private static short[] getFrameTable(int type)
    {
        if(type == 0)
            return animCommands0;
        if(type == 1)
            return animCommands1;
        if(type == 2)
            return animCommands2;
        if(type == 3)
            return animCommands3;
        if(type == 4)
            return animCommands4;
        if(type == 5)
            return animCommands5;
        if(type == 6)
            return animCommands6;
        if(type == 7)
            return animCommands7;
        if(type == 8)
            return animCommands8;
        if(type == 9)
            return animCommands9;
        if(type == 10)
            return animCommands10;
        if(type == 11)
            return animCommands11;
        if(type == 12)
            return animCommands12;
        else
            return new short[1];
    }

    /**
     * Track table for table sets 0..12; any other set gets a new one-element array.
     */
    private static short[] getOffsetTable(int type)
    {
        if(type == 0)
            return animTracks0;
        if(type == 1)
            return animTracks1;
        if(type == 2)
            return animTracks2;
        if(type == 3)
            return animTracks3;
        if(type == 4)
            return animTracks4;
        if(type == 5)
            return animTracks5;
        if(type == 6)
            return animTracks6;
        if(type == 7)
            return animTracks7;
        if(type == 8)
            return animTracks8;
        if(type == 9)
            return animTracks9;
        if(type == 10)
            return animTracks10;
        if(type == 11)
            return animTracks11;
        if(type == 12)
            return animTracks12;
        else
            return new short[1];
    }

    /**
     * Header table for table sets 0..12; any other set gets a new one-element array.
     */
    private static short[] getSizeTable(int type)
    {
        if(type == 0)
            return animHeaders0;
        if(type == 1)
            return animHeaders1;
        if(type == 2)
            return animHeaders2;
        if(type == 3)
            return animHeaders3;
        if(type == 4)
            return animHeaders4;
        if(type == 5)
            return animHeaders5;
        if(type == 6)
            return animHeaders6;
        if(type == 7)
            return animHeaders7;
        if(type == 8)
            return animHeaders8;
        if(type == 9)
            return animHeaders9;
        if(type == 10)
            return animHeaders10;
        if(type == 11)
            return animHeaders11;
        if(type == 12)
            return animHeaders12;
        else
            return new short[1];
    }

    static 
    {
        byte layout[][] = {
            {
                0, 5, 3, 5
            }, {
                3, 1, 1, 1
            }
        };
        cutsceneTimer = 0;
        rhinoFade = false;
        // range is the speed value that tick maps to the end of the walk path.
        range = 3000;
    }
}
