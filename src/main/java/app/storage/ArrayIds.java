package app.storage;

/**
 * Array resource ids; values must match the resource table.
 */
public abstract class ArrayIds {
    public static int arrayA = 2131755008;
    public static int arrayB = 2131755011;
    public static int arrayC = 2131755013;
}
