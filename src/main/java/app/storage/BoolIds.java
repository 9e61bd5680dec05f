package app.storage;

/**
 * Holds two public, non-final static int fields for active and inactive start text.
 */
public abstract class BoolIds {
    public static int startTextActive = 2131034146;
    public static int startTextInactive = 2131034231;
}
