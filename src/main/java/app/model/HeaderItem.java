/*
 * Holds one title, null until setTitle runs, and always reports view type 2.
 */
package app.model;

/**
 * A section header row showing a title.
 */
public class HeaderItem extends ListItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
