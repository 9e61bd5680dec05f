/*
 * Named int ids kept in public, non-final static fields. ItemAdapter.onCreateViewHolder passes the
 * four item layouts to LayoutInflater.inflate.
 */
package app.storage;

public abstract class LayoutIds {
    public static int mainActivity = 2131427356;
    public static int cameraActivity = 2131427359;
    public static int inGameActivity = 2131427360;
    public static int categoryFragment = 2131427362;
    public static int nameRevealFragment = 2131427363;
    public static int layoutF = 2131427364;
    public static int layoutG = 2131427365;
    public static int layoutH = 2131427366;
    public static int layoutI = 2131427369;
    public static int whoAmIFragment = 2131427387;
    public static int layoutK = 2131427388;
    public static int layoutL = 2131427389;
    public static int layoutM = 2131427390;
    /**
     * itemPlayer, itemAction, itemHeader and itemCategory serve view types 0, 1, 2 and 3. Each
     * layout must contain the ViewIds that its holder looks up.
     */
    public static int itemCategory = 2131427459;
    public static int itemHeader = 2131427460;
    public static int itemPlayer = 2131427461;
    public static int itemAction = 2131427462;
}
