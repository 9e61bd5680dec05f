/*
 * Holds three public static int ids, declared non-final, so other code can reassign them.
 */
package app.resources;

public abstract class AttrIds {

    public static int dialogLayout = 2130903089;

    public static int listLayout = 2130903659;
    public static int itemLayout = 2130903896;
}
