/*
 * Checks that ItemAdapter sets a row's controls afresh on every bind. It does this by binding one
 * view holder to rows of different kinds in turn, as a RecyclerView does when it recycles a row
 * view. The rows come from ItemLists.toCards and ItemLists.toCategories, whose boolean argument
 * decides which controls each row carries.
 */
package app.storage;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.synolio.who_am_i.models.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A recycled row shows the controls of the row it is bound to now, not of the one before. */
@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ItemAdapter adapter = new ItemAdapter(activity);

    /** Sets the rows and makes one row view, which each bind then reuses. */
    private RecyclerView.ViewHolder recycled(List rows) {
        adapter.setItems(rows);
        // The holder is created with row 0's view type. Later binds to rows 1 and 2 therefore rely
        // on every row sharing a layout with the same control ids.
        return adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
    }

    @Test
    public void playerRowLosesItsControlsWhenHiddenAndGetsThemBack() {
        List<Integer> photoTaps = new ArrayList<>();
        adapter.setPhotoListener(photoTaps::add);
        // Raw List types let rows built with different flags be merged into one list.
        List rows = new ArrayList(ItemLists.toCards(new ArrayList<>(List.of(new Player("Ann"))), false));
        rows.addAll(ItemLists.toCards(new ArrayList<>(List.of(new Player("Bob"))), true));
        RecyclerView.ViewHolder row = recycled(rows);
        View edit = row.itemView.findViewById(ViewIds.editButton);
        adapter.onBindViewHolder(row, 0);
        // Binding Bob's row, built with true, right after Ann's must drop the photo listener and
        // the edit click listener that Ann's bind set.
        adapter.onBindViewHolder(row, 1);
        row.itemView.findViewById(ViewIds.playerImage).performClick();
        assertEquals(List.of(), photoTaps);
        assertFalse(edit.hasOnClickListeners());
        // Binding back to Ann's row makes the edit button visible again.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, edit.getVisibility());
    }

    @Test
    public void categoryRowShowsTheButtonsOrTheToggleOfItsKind() {
        List rows = new ArrayList(ItemLists.toCategories(List.of("General", "Films"), false));
        rows.addAll(ItemLists.toCategories(List.of("Films"), true));
        RecyclerView.ViewHolder row = recycled(rows);
        View toggle = row.itemView.findViewById(ViewIds.orderToggle);
        adapter.onBindViewHolder(row, 0);
        // The Films row built with false shows the edit and action buttons and hides the order
        // toggle. The Films row built with true shows the toggle.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(ViewIds.editButton).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(ViewIds.actionButton).getVisibility());
        assertEquals(View.GONE, toggle.getVisibility());
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, toggle.getVisibility());
    }
}
