/*
 * Named int ids kept in public, non-final static fields, so any code can reassign them at run
 * time. ItemAdapter reads three of them while binding rows.
 */
package app.storage;

public abstract class DrawableIds {
    /**
     * PlayerViewHolder.bindPlayer passes this to ViewUtils.loadImage for hidden players and
     * playerIconRemovable for all others.
     */
    public static int playerIconHidden = 2131165305;
    public static int playerIconRemovable = 2131165306;
    public static int startButtonActive = 2131165319;
    /**
     * ActionViewHolder.bindAction loads this through ContextCompat.getDrawable on every bind, so
     * it must name a drawable resource.
     */
    public static int actionItemBackground = 2131165321;
    public static int startButtonInactive = 2131165322;
    /**
     * View ids of the camera, in-game, category and name reveal screens.
     */
    public static int previewView = 2131231281;
    public static int captureButton = 2131231282;
    public static int switchCameraButton = 2131231283;
    public static int nameText = 2131231284;
    public static int countdownText = 2131231285;
    public static int rotateArrow = 2131231286;
    public static int messageText = 2131231287;
    public static int categoryList = 2131231288;
    public static int categoryInput = 2131231289;
    /**
     * ItemAdapter looks up ViewIds.actionButton, not this field, and the two hold different
     * values.
     */
    public static int actionButton = 2131231290;
    public static int backButton = 2131231291;
    public static int manageButton = 2131231292;
    public static int manageLayout = 2131231293;
    public static int playLayout = 2131231294;
    public static int revealButton = 2131231295;
    public static int helpButton = 2131231296;
    public static int spinnerIcon = 2131231297;
    public static int playerIcon = 2131231298;
}
