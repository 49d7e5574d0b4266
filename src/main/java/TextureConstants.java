/**
 * Two texture ids; textureIdB is textureIdA plus 2.
 */
interface TextureConstants
{
    public static final int textureIdA = 0xcb30;
    public static final int textureIdB = 0xcb32;    
}
