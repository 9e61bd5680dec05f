/*
 * Reads name, score and turns from the wrapped Player on each call, so the row shows that Player's
 * current values.
 */
package app.model;

import com.synolio.who_am_i.models.Player;

/**
 * A player row: shows the player's name, score and turns.
 */
public class PlayerItem extends ListItem {

    private Player card;
    private boolean hidden;

    public void setCard(Player card) {
        this.card = card;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * setCard must run first; with no card these getters throw NullPointerException.
     */
    public String getTitle() {
        return card.getName();
    }

    public int getScore() {
        return card.getScore();
    }

    public int getTurns() {
        return card.getTurns();
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
