package app.storage;

/**
 * Drawable ids passed to image loading and ContextCompat.getDrawable; values must match the
 * resource table.
 */
public abstract class DrawableIds {
    public static int playerIconHidden = 2131165305;
    public static int playerIconRemovable = 2131165306;
    public static int drawableC = 2131165319;
    public static int actionItemBackground = 2131165321;
    public static int drawableE = 2131165322;
}
