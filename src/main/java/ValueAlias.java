/**
 * Exposes Screen's width under a second constant name.
 */
interface ValueAlias {
    int screenWidth = Screen.width;
}
