/**
 * Typed as byte so they can be passed to byte parameters such as setSpriteAlpha without a cast.
 */
interface ObjectPool$1 {

    byte ZERO_VALUE = 0;    // byte constant: zero
    byte ONE_VALUE = 1;    // byte constant: one
}
