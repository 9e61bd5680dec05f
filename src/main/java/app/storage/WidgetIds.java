/*
 * The ids are non-final statics, so callers read them at run time instead of inlining them as
 * constants.
 */
package app.storage;

/**
 * View ids of the names editor screen; values must match the resource table.
 */
public abstract class WidgetIds {
    public static int recyclerList = 2131231299;
    public static int homeButton = 2131231300;
    public static int restoreDefaultsButton = 2131231301;
    public static int removeAllButton = 2131231302;
    public static int entryInput = 2131231303;
    public static int addLabel = 2131231304;
    public static int countLabel = 2131231305;
    public static int footerLayout = 2131231306;
}
