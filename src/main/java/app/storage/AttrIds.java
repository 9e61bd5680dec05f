package app.storage;

/**
 * Groups four public, non-final static int fields named for sliding and fading screens in and out.
 */
public abstract class AttrIds {
    public static int screenSlideIn = 2130837551;
    public static int screenSlideOut = 2130837553;
    public static int screenFadeOut = 2130837554;
    public static int screenFadeIn = 2130837557;
}
