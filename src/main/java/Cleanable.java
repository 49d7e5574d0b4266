/**
 * The three entry tables of each sprite set that GameFlow.findHitIndex looks an entry up in
 * (aXJ gives hit index 0, aXK 1, aXL 2); GameScreen.W loads such an entry with its hit index as
 * the transparent index. Indexed by set (0..4); the first commit gives no entries.
 */
class Cleanable {

    static int[][] aXJ = new int[5][0];
    static int[][] aXK = new int[5][0];
    static int[][] aXL = new int[5][0];
}
