/*
 * Turns raw lists into the row models that ItemAdapter shows. Category names become CategoryItem,
 * Player objects become ranked PlayerItem, and names become ActionItem. Each method returns a new
 * list, which is empty when the input is empty.
 */
package app.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.synolio.who_am_i.models.Player;

import app.model.ActionItem;
import app.model.CategoryItem;
import app.model.PlayerItem;

public abstract class ItemLists {

    /**
     * Every element must be a String, or the cast throws ClassCastException. All items get the
     * same centered flag, which later decides which buttons ItemAdapter shows.
     */
    public static List toCategories(List categories, boolean centered) {
        List list = new ArrayList();

        if (categories.isEmpty()) {
            return list;
        }

        for(Object object : categories) {
            String category = (String) object;
            CategoryItem item = new CategoryItem();
            item.setName(category);
            item.setCentered(centered);
            list.add(item);
        }

        return list;
    }

    /**
     * Sorts the caller's list in place, so the caller sees the ranked order after the call. Every
     * element must be a Player with a non-null name, or the cast or compareTo throws.
     */
    public static List toCards(List cards, boolean hidden) {
        List list = new ArrayList();

        if (cards.isEmpty()) {
            return list;
        }

        // Names compare with String.compareTo, which is case-sensitive, so "Zed" sorts before
        // "amy".
        Comparator<Player> compareByName = (Player a, Player b ) -> a.getName().compareTo( b.getName() );
        Comparator<Player> compareByTurns = (Player a, Player b ) -> Integer.compare( a.getTurns(), b.getTurns());
        Comparator<Player> compareByScore = (Player a, Player b ) -> Integer.compare( a.getScore(), b.getScore());

        // Collections.sort is stable, so the later sorts keep earlier order among ties. The final
        // order is score descending, then turns descending, then name ascending. Example: with
        // equal score and turns, "A" comes before "B".
        Collections.sort(cards, compareByName);
        Collections.reverse(cards);
        Collections.sort(cards, compareByTurns);
        Collections.sort(cards, compareByScore);
        Collections.reverse(cards);

        for(Object object : cards) {
            Player card = (Player) object;
            PlayerItem item = new PlayerItem();
            item.setCard(card);
            item.setHidden(hidden);
            list.add(item);
        }
        return list;
    }

    /**
     * Every element must be a String. Each one becomes an untitled-action row with that string as
     * its title.
     */
    public static List toNames(List names) {
        List list = new ArrayList();

        if (names.isEmpty()) {
            return list;
        }

        for(Object object : names) {
            String name = (String) object;
            ActionItem item = new ActionItem();
            item.setTitle(name);
            list.add(item);
        }


        return list;
    }

}
