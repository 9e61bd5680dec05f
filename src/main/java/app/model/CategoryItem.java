/*
 * Holds a name and a centered flag; the view type is always 3 whatever the flag.
 */
package app.model;

/**
 * A category row. Centered rows are the play chooser's; the others are managed.
 */
public class CategoryItem extends ListItem {

    private String name;
    /**
     * Defaults to false, so a row is a managed one unless setCentered(true) is called.
     */
    private boolean centered;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCentered() {
        return centered;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
