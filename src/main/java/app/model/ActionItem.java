/*
 * Holds one title, null until setTitle runs, and always reports view type 1.
 */
package app.model;

/**
 * A name row with edit and remove controls.
 */
public class ActionItem extends ListItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
