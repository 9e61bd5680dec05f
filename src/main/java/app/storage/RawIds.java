package app.storage;

/**
 * Holds one public, non-final static int field named mainMenu.
 */
public abstract class RawIds {
    public static int mainMenu = 2131558400;
}
