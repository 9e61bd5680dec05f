/*
 * Holds public static int view ids as plain non-final fields, so any code can read or reassign
 * them. Nothing here computes or checks them. The ids fall into three groups, and within each
 * group the values rise in declaration order.
 */
package app.resources;

public abstract class ViewIds {

    /**
     * viewIdA through viewIdG each rise by exactly one from the field before.
     */
    public static int viewIdA = 2131230761;
    public static int viewIdB = 2131230762;
    public static int viewIdC = 2131230763;
    public static int viewIdD = 2131230764;
    public static int viewIdE = 2131230765;
    public static int viewIdF = 2131230766;
    public static int viewIdG = 2131230767;

    /**
     * viewIdH through viewIdS also rise by one, except that viewIdQ skips one value past viewIdP.
     */
    public static int viewIdH = 2131231215;
    public static int viewIdI = 2131231216;
    public static int viewIdJ = 2131231217;
    public static int viewIdK = 2131231218;
    public static int viewIdL = 2131231219;
    public static int viewIdM = 2131231220;
    public static int viewIdN = 2131231221;
    public static int viewIdO = 2131231222;
    public static int viewIdP = 2131231223;
    public static int viewIdQ = 2131231225;
    public static int viewIdR = 2131231226;
    public static int viewIdS = 2131231227;

    /**
     * smallViewIdA through smallViewIdZ each rise by one, and smallViewIdZ sits one below viewIdA.
     */
    public static int smallViewIdA = 2131230735;
    public static int smallViewIdB = 2131230736;
    public static int smallViewIdC = 2131230737;
    public static int smallViewIdD = 2131230738;
    public static int smallViewIdE = 2131230739;
    public static int smallViewIdF = 2131230740;
    public static int smallViewIdG = 2131230741;
    public static int smallViewIdH = 2131230742;
    public static int smallViewIdI = 2131230743;
    public static int smallViewIdJ = 2131230744;
    public static int smallViewIdK = 2131230745;
    public static int smallViewIdL = 2131230746;
    public static int smallViewIdM = 2131230747;
    public static int smallViewIdN = 2131230748;
    public static int smallViewIdO = 2131230749;
    public static int smallViewIdP = 2131230750;
    public static int smallViewIdQ = 2131230751;
    public static int smallViewIdR = 2131230752;
    public static int smallViewIdS = 2131230753;
    public static int smallViewIdT = 2131230754;
    public static int smallViewIdU = 2131230755;
    public static int smallViewIdV = 2131230756;
    public static int smallViewIdW = 2131230757;
    public static int smallViewIdX = 2131230758;
    public static int smallViewIdY = 2131230759;
    public static int smallViewIdZ = 2131230760;
}
