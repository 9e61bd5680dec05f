/*
 * Each subclass returns one fixed constant, so a row's type never changes.
 */
package app.model;

/**
 * A row of ItemAdapter. The view type picks the row layout: 0 player, 1 action, 2 header,
 * 3 category.
 */
public abstract class ListItem {

    public abstract int getViewType();
}
