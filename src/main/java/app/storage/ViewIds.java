package app.storage;

/**
 * Named int ids kept in public, non-final static fields. ItemAdapter's holders pass several of
 * them to findViewById when a row is created. A layout that lacks one of these ids leaves that
 * holder field null, and the first bind that touches it throws.
 */
public abstract class ViewIds {
    public static int playerImage = 2131230989;
    /**
     * CategoryViewHolder finds its clickable row container with this id; a tap there selects the
     * category by name.
     */
    public static int categoryRow = 2131231003;
    public static int viewC = 2131231093;
    public static int viewD = 2131231130;
    public static int websiteItem = 2131231131;
    public static int rateItem = 2131231135;
    public static int removeAdsItem = 2131231138;
    public static int resetScoresItem = 2131231140;
    public static int viewI = 2131231148;
    public static int playerList = 2131231149;
    public static int viewK = 2131231150;
    public static int shareItem = 2131231174;
    public static int viewM = 2131231245;
    public static int toolbar = 2131231250;
    public static int addPlayerButton = 2131231262;
    public static int viewP = 2131231263;
    public static int startButton = 2131231264;
    public static int viewR = 2131231265;
    /**
     * Looked up by both action and category rows: the toggle in one and the right-hand action in
     * the other, each forwarded to actionListener.
     */
    public static int actionButton = 2131231266;
    public static int installBanner = 2131231268;
    /**
     * Only header rows use this id, for their title text.
     */
    public static int headerTitle = 2131231270;
    /**
     * Shared by player, action and category rows, so each of those layouts must contain a view
     * with this id.
     */
    public static int itemTitle = 2131231271;
    public static int viewW = 2131231272;
    public static int newGameButton = 2131231273;
    /**
     * Only category rows use this id, and the toggle shows only for centered categories.
     */
    public static int orderToggle = 2131231274;
    public static int viewZ = 2131231275;
    public static int bannerContainer = 2131230791;
    /**
     * Shared by three holders: the player remove button, the action edit button and the category
     * left action. All of them report to clickListener.
     */
    public static int editButton = 2131231276;
    public static int manageCategoriesItem = 2131230793;
    public static int viewSlotB0 = 2131231277;
    public static int viewSlotC = 2131230830;
    /**
     * Player rows show score and turns here, in the form "score N  turns M".
     */
    public static int playerScore = 2131231278;
    public static int viewSlotD = 2131230831;
    public static int viewSlotD0 = 2131231279;
    public static int viewSlotE = 2131230832;
    public static int viewSlotE0 = 2131231280;
    public static int viewSlotF = 2131230833;
    public static int viewSlotG = 2131230834;
    public static int viewSlotH = 2131230835;
    public static int viewSlotI = 2131230836;
    public static int viewSlotJ = 2131230837;
    public static int menuButton = 2131230838;
    public static int viewSlotL = 2131230839;
    public static int rateButton = 2131230840;
    public static int viewSlotN = 2131230841;
    public static int viewSlotO = 2131230842;
    public static int viewSlotP = 2131230843;
    public static int viewSlotQ = 2131230844;
    public static int helpItem = 2131230860;
    public static int playerNameInput = 2131230926;
    public static int viewSlotT = 2131230927;
    public static int viewSlotU = 2131230928;
    public static int fragmentContainer = 2131230956;
    public static int viewSlotW = 2131230966;
    public static int viewSlotX = 2131230967;
    public static int viewSlotY = 2131230968;
    public static int viewSlotZ = 2131230988;
}
