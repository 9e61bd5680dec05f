package app.storage;

/**
 * Named int ids kept in public, non-final static fields. CategoryViewHolder passes inOrderLabel
 * and randomOrderLabel to Activity.getString, so those two must name string resources.
 */
public abstract class StringIds {
    public static int addLabel = 2131820572;
    public static int alreadyOwned = 2131820574;
    public static int saveLabel = 2131820624;
    public static int purchaseError = 2131820630;
    public static int noInternet = 2131820761;
    public static int websiteUrl = 2131820780;
    public static int inOrderLabel = 2131820782;
    public static int randomOrderLabel = 2131820783;
    public static int rateLink = 2131820784;
    public static int shareText = 2131820815;
    public static int billingNotReady = 2131820817;
}
