/**
 * Wraps an lcdui Image, made either blank at a given size or from a pixel array; both static
 * factories go through the private constructor.
 */
public final class ImageWrapper {

    javax.microedition.lcdui.Image image;

    private ImageWrapper(javax.microedition.lcdui.Image image) {
        this.image = image;
    }

    /**
     * The public no-argument constructor leaves image null.
     */
    public ImageWrapper() {
    }

    public static ImageWrapper createBlank(int width, int height) {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(width, height);
        return new ImageWrapper(img);
    }

    /**
     * When processAlpha is false, the top byte of each pixel is ignored and every pixel is drawn
     * opaque.
     */
    public static ImageWrapper createFromRgb(int[] rgb, int width, int height, boolean processAlpha) {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createRGBImage(rgb, width, height, processAlpha);
        return new ImageWrapper(img);
    }

}
