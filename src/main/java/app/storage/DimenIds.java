/*
 * A non-final static, so callers read it rather than inlining it.
 */
package app.storage;

/**
 * Drawable id of the name reveal placeholder image; the value must match the resource table.
 */
public abstract class DimenIds {
    public static int revealImage = 2131165323;
}
