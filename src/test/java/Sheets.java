import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Builds sheets in the pack format that SpriteSheet.load reads. */
class Sheets {

    /** frames: {w, h, x, y} each; anims: per animation {frame, ticks, dx, dy} rows. */
    static SpriteSheet make(int[][] frames, int[][][] anims) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(frames.length);
        for (int i = 0; i < frames.length; i++) {
            for (int k = 0; k < 4; k++) {
                out.writeShort(frames[i][k]);
            }
        }
        out.writeShort(anims.length);
        for (int a = 0; a < anims.length; a++) {
            out.writeShort(anims[a].length);
            for (int f = 0; f < anims[a].length; f++) {
                for (int k = 0; k < 4; k++) {
                    out.writeShort(anims[a][f][k]);
                }
                out.writeByte(0);
            }
        }
        SpriteSheet sheet = new SpriteSheet();
        sheet.load(bytes.toByteArray(), 0);
        return sheet;
    }
}
