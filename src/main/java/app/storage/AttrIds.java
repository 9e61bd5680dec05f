package app.storage;

/**
 * Resource ids for attributes, read by Android lookups at runtime; each value must equal the id
 * the resource table assigns.
 */
public abstract class AttrIds {
    public static int attrA = 2130772015;
    public static int attrB = 2130772017;
    public static int attrC = 2130772018;
    public static int attrD = 2130772021;
}
