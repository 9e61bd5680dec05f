/*
 * Fills one RecyclerView with four row kinds: players, actions, headers and categories. setItems
 * replaces the whole list. Each item's getViewType then picks a holder in onCreateViewHolder, and
 * onBindViewHolder hands the item and its position to that holder's bind. Taps go to the listeners
 * set through the setters. The holders call those listeners without null checks, so a caller must
 * set every listener its visible rows can fire before the first tap. The player, action and
 * category holders are inner classes and read the adapter's activity and listeners directly.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.ActionItem;
import app.model.CategoryItem;
import app.model.HeaderItem;
import app.model.ListItem;
import app.model.PlayerItem;
import app.util.ViewUtils;

public class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Every entry must be a ListItem, because getItemViewType and onBindViewHolder cast it; any
     * other object throws ClassCastException when its row is shown.
     */
    private final List items = new ArrayList<>();
    private PhotoListener photoListener;
    private ClickListener clickListener;
    private ActionListener actionListener;
    /**
     * Supplies the context for image loading, shared preferences, string lookups and toasts in the
     * holders.
     */
    private final Activity activity;
    private CategoryListener categoryListener;

    public ItemAdapter(Activity activity) {
        this.activity = activity;
    }

    public interface PhotoListener {
        void onPhotoClick(int position);
    }

    public interface ClickListener {
        void onItemClick(int position);
    }

    public interface ActionListener {
        void onAction(int position);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setPhotoListener(PhotoListener listener) {
        this.photoListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Copies the caller's elements into the adapter's own list, so later changes to the caller's
     * list show only after another setItems. notifyDataSetChanged then rebinds every row. A null
     * list throws after the clear and leaves the adapter empty.
     */
    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself. It must be one of the four values handled in
        // onCreateViewHolder.
        ListItem item = (ListItem) items.get(position);
        return item.getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        ListItem item = (ListItem) items.get(position);

        viewHolder.bind(item, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is player, 1 action, 2 header and 3 category. Each case inflates with
        // attachToRoot false, because RecyclerView attaches the row itself. Any other type reaches
        // the return null below.
        switch (viewType) {
            case 0:
                return new PlayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemPlayer, parent, false));
            case 1:
                return new ActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemAction, parent, false));
            case 2:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemHeader, parent, false));
            case 3:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemCategory, parent, false));
            default:
                break;
        }
        return null;
    }

    /**
     * Gives onBindViewHolder one type to cast to, so it can bind any row without knowing its kind.
     */
    static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(ListItem item, int position);
    }

    /**
     * Static because a header needs no adapter state, only its title text.
     */
    static class HeaderViewHolder extends BaseViewHolder {
        TextView headerTitle;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(ViewIds.headerTitle);
        }

        @Override
        void bind(ListItem item, int position) {
            bindHeader((HeaderItem) item, position);
        }

        void bindHeader(HeaderItem item, int position) {
            headerTitle.setText(item.getTitle());
        }
    }

    /**
     * Non-static so the player row can reach the activity and the click and photo listeners.
     */
    class PlayerViewHolder extends BaseViewHolder {
        private final ImageView thumbnail;
        private final TextView titleView;
        private final TextView scoreView;
        private final TextView removeButton;

        PlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.playerImage);
            titleView = itemView.findViewById(ViewIds.itemTitle);
            scoreView = itemView.findViewById(ViewIds.playerScore);
            removeButton = itemView.findViewById(ViewIds.editButton);
        }

        /**
         * A tap on the remove button only reports the bound position to clickListener. The adapter
         * removes nothing itself, so the listener's owner must change the list and call setItems.
         */
        private void onRemoveClick(int position, View v) {
            clickListener.onItemClick(position);
        }

        /**
         * Plays feedback on the thumbnail before photoListener runs. photoListener must be set
         * before a visible player's photo is tapped.
         */
        private void onPhotoClick(int position, View v) {
            ViewUtils.playClickFeedback(thumbnail);
            photoListener.onPhotoClick(position);
        }

        @Override
        void bind(ListItem item, int position) {
            PlayerItem playerItem = (PlayerItem) item;
            bindPlayer(playerItem, position);
        }

        /**
         * Hidden players get the hidden icon and an invisible remove button, and this method clears
         * their click listeners. Other players get the removable icon, and tapping that icon
         * asks for a photo.
         */
        void bindPlayer(PlayerItem item, int position) {
            if(item.isHidden()) {
                removeButton.setVisibility(View.INVISIBLE);
                // Holders are recycled, so a hidden row could otherwise keep the listeners of a
                // visible player bound earlier.
                removeButton.setOnClickListener(null);
                thumbnail.setOnClickListener(null);
                ViewUtils.loadImage(activity, item.getTitle(), thumbnail, DrawableIds.playerIconHidden);
            }
            else {
                ViewUtils.loadImage(activity, item.getTitle(), thumbnail, DrawableIds.playerIconRemovable);
                removeButton.setVisibility(View.VISIBLE);
                // The lambdas capture the position at bind time. setItems rebinds every row
                // through notifyDataSetChanged, which keeps these positions matched to the list.
                removeButton.setOnClickListener(v -> onRemoveClick(position, v));
                thumbnail.setOnClickListener(v -> onPhotoClick(position, v));
            }

            titleView.setText(item.getTitle());
            // Two spaces separate the parts. For example, score 3 and 5 turns show as "score 3
            // turns 5".
            scoreView.setText("score " + item.getScore() + "  turns " + item.getTurns());
        }
    }

    class ActionViewHolder extends BaseViewHolder {
        private final TextView titleView;
        private final TextView actionView;
        private final TextView toggleView;
        /**
         * Holds the same root view the constructor received, which bindAction uses to reset the
         * background.
         */
        private final View itemView;

        ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.itemTitle);
            actionView = itemView.findViewById(ViewIds.editButton);
            toggleView = itemView.findViewById(ViewIds.actionButton);
            this.itemView = itemView;
        }

        /**
         * The edit button reports the bound position to clickListener, the same listener player
         * rows use, so one listener must handle both row kinds if both are shown.
         */
        private void onItemClick(int position, View v) {
            clickListener.onItemClick(position);
        }

        /**
         * Feedback plays on the tapped toggle view, then actionListener gets the position.
         */
        private void onToggleClick(int position, View v) {
            ViewUtils.playClickFeedback(v);
            actionListener.onAction(position);
        }

        @Override
        void bind(ListItem item, int position) {
            ActionItem actionItem = (ActionItem) item;
            bindAction(actionItem, position);
        }

        void bindAction(ActionItem item, int position) {
            titleView.setText(item.getTitle());
            // Sets the background on every bind, so a recycled holder always shows the action
            // background.
            itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.actionItemBackground));
            actionView.setOnClickListener(v -> onItemClick(position, v));
            toggleView.setOnClickListener(v -> onToggleClick(position, v));
        }
    }

    class CategoryViewHolder extends BaseViewHolder {
        private final TextView titleView;
        private final TextView actionLeft;
        private final TextView actionRight;
        private final TextView orderToggle;
        private final View container;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(ViewIds.categoryRow);
            titleView = itemView.findViewById(ViewIds.itemTitle);
            actionLeft = itemView.findViewById(ViewIds.editButton);
            actionRight = itemView.findViewById(ViewIds.actionButton);
            orderToggle = itemView.findViewById(ViewIds.orderToggle);
        }

        /**
         * Reports the category by name, not position, so the selection stays right even if
         * positions shift. categoryListener must be set before any category row is tapped.
         */
        private void onCategoryClick(CategoryItem item, View v) {
            categoryListener.onCategorySelected(item.getName());
        }

        /**
         * Flips the per-category random-order flag, which defaults to true when unset. For
         * category "Party" with the flag on, the label changes to inOrderLabel, a toast announces
         * in-order play, and false is stored under "RANDOM_ORDER_ONParty". An empty list is also
         * saved under the category name plus USED_WHO_AM_I. apply writes to disk in the
         * background, but the in-memory preferences change at once, so the next bind reads the new
         * value.
         */
        private void onOrderToggle(SharedPreferences prefs, CategoryItem item, View v) {
            boolean on;
            // The default true must match the default in bindCategory, so an unset flag shows the
            // random label and the first tap turns it off.
            if(prefs.getBoolean("RANDOM_ORDER_ON" + item.getName(), Boolean.TRUE)) {
                orderToggle.setText(activity.getString(StringIds.inOrderLabel));
                ViewUtils.showToast(activity, item.getName() + " truths & dares will appear in order");
                on = Boolean.FALSE;
            }
            else {
                orderToggle.setText(activity.getString(StringIds.randomOrderLabel));
                ViewUtils.showToast(activity, item.getName() + " truths & dares will appear in random order");
                on = Boolean.TRUE;
            }

            PlayerStore ps = new PlayerStore();
            ps.saveNames(activity, new ArrayList<>(), item.getName() + "USED_WHO_AM_I");
            ps.saveNames(activity, new ArrayList<>(), item.getName() + "USED_WHO_AM_I");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("RANDOM_ORDER_ON" + item.getName(), on);
            editor.apply();
        }

        private void onEditClick(int position, View v) {
            clickListener.onItemClick(position);
        }

        private void onActionClick(int position, View v) {
            ViewUtils.playClickFeedback(v);
            actionListener.onAction(position);
        }

        @Override
        void bind(ListItem item, int position) {
            CategoryItem categoryItem = (CategoryItem) item;
            bindCategory(categoryItem, position);
        }

        /**
         * The row tap and the title are set for every category. The buttons then depend on the
         * centered flag and on the name.
         */
        void bindCategory(CategoryItem item, int position) {
            container.setOnClickListener(v -> onCategoryClick(item, v));

            titleView.setText(item.getName());
            titleView.setGravity(item.isCentered() ? Gravity.CENTER : Gravity.START);

            // Reads the same preferences file that onOrderToggle writes, so a label set here
            // agrees with the stored flag.
            SharedPreferences prefs = activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

            // Centered rows and any row named General, in any letter case, hide both edit and
            // action buttons. Of these, only centered rows show the order toggle. A non-centered
            // "general" row shows no buttons at all.
            if(item.isCentered() || item.getName().equalsIgnoreCase("General")) {
                actionLeft.setVisibility(View.GONE);
                actionRight.setVisibility(View.GONE);
                if(item.isCentered()) {
                    orderToggle.setVisibility(View.VISIBLE);
                    boolean on = prefs.getBoolean("RANDOM_ORDER_ON" + item.getName(), Boolean.TRUE);
                    orderToggle.setText(on ? activity.getString(StringIds.randomOrderLabel) : activity.getString(StringIds.inOrderLabel));
                    orderToggle.setOnClickListener(v -> onOrderToggle(prefs, item, v));
                }
                else {
                    orderToggle.setVisibility(View.GONE);
                }
                // Returns early so the lines below do not make the hidden buttons visible again.
                return;
            }

            // Hides the toggle here because a recycled holder may have shown it for a centered
            // row.
            orderToggle.setVisibility(View.GONE);
            actionLeft.setVisibility(View.VISIBLE);
            actionRight.setVisibility(View.VISIBLE);

            // Edit goes to clickListener and the right action to actionListener, both with the
            // bound position.
            actionLeft.setOnClickListener(v -> onEditClick(position, v));
            actionRight.setOnClickListener(v -> onActionClick(position, v));
        }
    }

    public interface CategoryListener {
        void onCategorySelected(String categoryName);
    }

    /**
     * Must be called before any category row is tapped, because onCategoryClick calls this
     * listener without a null check.
     */
    public void setCategoryListener(CategoryListener listener) {
        this.categoryListener = listener;
    }
}
