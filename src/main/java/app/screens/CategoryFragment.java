/*
 * Lists the saved categories and lets the user add, rename, remove or pick one, in one of two
 * modes set by the "IS_MANAGE_CATEGORY" argument. onViewCreated binds the views, takes the host
 * activity as CategoryListener and builds the list from the still-empty categories. It then asks
 * PlayerStore for the names saved under "CATEGORY", which replace the list once they arrive. Every
 * change updates the in-memory categories, rebuilds the adapter items and saves the whole list
 * again. Each category's own data lives in a file named after it plus "WHO_AM_I", and its
 * "RANDOM_ORDER_ON" preference lives in "MyPreferences".
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolio.who_am_i.custom_views.CustomEditText;

import kotlin.Unit;
import app.dialogs.ErrorToast;
import app.dialogs.InfoToast;
import app.storage.DrawableIds;
import app.storage.ItemAdapter;
import app.storage.ItemLists;
import app.storage.LayoutIds;
import app.storage.PlayerStore;
import app.storage.StringIds;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private CustomEditText inputField;
    private TextView actionButton;
    private View rootView;

    private View manageLayout;
    private View playLayout;

    private CategoryListener listener;
    private ItemAdapter adapter;

    private final PlayerStore storage = new PlayerStore();
    /**
     * Category names in display order. editIndex and pendingTapIndex are positions in this list,
     * so every removal shifts later entries down by one.
     */
    private final List categories = new ArrayList<>();
    /**
     * The row waiting for its second tap, or -1 when no tap is pending.
     */
    private int pendingTapIndex = -1;
    /**
     * The row whose name is being edited, or -1 when the input adds a new category.
     */
    private int editIndex = -1;
    /**
     * True only between onResume and onPause; isAlive uses it to skip the timeout hint while the
     * screen is hidden.
     */
    private boolean resumed;
    private boolean manageMode;

    public interface CategoryListener {
        void onCategorySelected(String category);
        void onEditCategory(String category);
        void onManageCategories();
        void closeCategoryChooser();
    }

    private void saveCategory() {
        // Instant apps cannot add or rename, so the input is cleared and nothing is saved.
        if (ViewUtils.isInstantApp(getActivity())) {
            new InfoToast(getActivity(), "To add categories please install the game!");
            inputField.setText("");
            hideKeyboard();
            return;
        }
        String input = inputField.getText().toString().trim();
        if (input.length() > 0) {
            // Case-insensitive uniqueness check that skips the row being edited. Renaming "Cats"
            // to "cats" passes, but adding "cats" next to "Cats" is refused. A refusal returns
            // early, keeping the edit state and the keyboard.
            int index = 0;
            for (String entry : (List<String>) categories) {
                if (entry.equalsIgnoreCase(input) && index != editIndex) {
                    new ErrorToast(getActivity(), "Please enter a unique entry.");
                    return;
                }
                index++;
            }
            // A rename removes the old entry and lets the add below append the new name, so the
            // renamed row moves to the end: editing index 0 of [A, B, C] to D gives [B, C, D]. The
            // file and the random-order preference move to the new name; the preference defaults
            // to true when it was never set.
            if (editIndex != -1 && !categories.isEmpty() && editIndex < categories.size()) {
                String oldName = (String) categories.get(editIndex);
                storage.renameFile(getActivity(),oldName + "WHO_AM_I", input + "WHO_AM_I");
                categories.remove(editIndex);
                // Clears editIndex and restores the add label, so the next save adds a new entry
                // unless a row is edited again.
                resetEditState();
                SharedPreferences prefs = getActivity().getSharedPreferences("MyPreferences", 0);
                boolean randomOrder = prefs.getBoolean("RANDOM_ORDER_ON" + oldName, true);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("RANDOM_ORDER_ON" + oldName);
                editor.putBoolean("RANDOM_ORDER_ON" + input, randomOrder);
                editor.apply();
            }
            categories.add(input);
            adapter.setItems(ItemLists.toCategories(categories, !manageMode));
            // The whole list is rewritten under "CATEGORY" on every save, not just the changed
            // name.
            storage.saveNames(getActivity(), categories,"CATEGORY");
            inputField.setText("");
        } else {
            new ErrorToast(getActivity(), "Tap 'Enter new category' to enter a new category name.");
        }
        hideKeyboard();
        // Reached after a successful save and after empty input, but not after the duplicate or
        // instant-app early returns.
        actionButton.setText(getString(StringIds.addLabel));
    }

    private void hideKeyboard() {
        // Any failure while hiding the keyboard is ignored; the field loses focus either way.
        try {
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        } catch (Exception e) { }
        inputField.clearFocus();
    }

    /**
     * Called at view creation and again after loading, and each call makes a new adapter, so all
     * three listeners must be set here. Row taps go to onCategoryTapped, edit actions go to
     * onCategoryEdit and category picks go to onCategoryPlay.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItems(ItemLists.toCategories(categories, !manageMode));
        adapter.setClickListener(this::onCategoryTapped);
        adapter.setActionListener(this::onCategoryEdit);
        adapter.setCategoryListener(this::onCategoryPlay);
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(DrawableIds.categoryList);
        inputField = rootView.findViewById(DrawableIds.categoryInput);
        inputField.setHint("Enter new category");
        inputField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        actionButton = rootView.findViewById(DrawableIds.actionButton);
        actionButton.setOnClickListener(v -> onAddClicked(v));
        View backButton = rootView.findViewById(DrawableIds.backButton);
        backButton.setOnClickListener(v -> onBackClicked(v));
        TextView manageButton = rootView.findViewById(DrawableIds.manageButton);
        manageButton.setOnClickListener(v -> onManageClicked(v));
        manageLayout = rootView.findViewById(DrawableIds.manageLayout);
        playLayout = rootView.findViewById(DrawableIds.playLayout);
    }

    private boolean isAlive() {
        return resumed && !getActivity().isFinishing();
    }

    /**
     * Runs one second after each tap. If a tap is still pending, the user gets a hint (shown only
     * while isAlive is true) and the pending tap is dropped.
     */
    private void onRemoveTimeout() {
        if (pendingTapIndex != -1) {
            if (isAlive()) {
                ViewUtils.showToast(getActivity(), "Double tap 'remove' to remove");
            }
            clearPendingTap();
        }
    }

    // A second tap on the same item removes it; a pending tap expires after one second.
    private void onCategoryTapped(int index) {
        if (pendingTapIndex == index) {
            removeCategory(index);
            clearPendingTap();
        } else {
            pendingTapIndex = index;
        }
        // Scheduled after every tap, including the tap that removed a row. clearPendingTap has
        // already run in that case, so that timeout finds -1 and does nothing.
        new Handler().postDelayed(() -> onRemoveTimeout(), 1000L);
        inputField.setText("");
        // Any tap cancels a rename in progress and empties the input.
        resetEditState();
        hideKeyboard();
    }

    /**
     * Puts the row's name into the input with the cursor at its end and switches the button to the
     * save label; the next saveCategory call renames this row.
     */
    private void onCategoryEdit(int index) {
        actionButton.setText(getString(StringIds.saveLabel));
        editIndex = index;
        inputField.setText((CharSequence) categories.get(index));
        CharSequence text = inputField.getText();
        if (text != null) {
            inputField.setSelection(text.length());
        }
        inputField.requestFocus();
        showKeyboard();
    }

    private void onCategoryPlay(String category) {
        // In manage mode, a pick opens the category for editing. In play mode, the category's
        // names are loaded first, and the game starts only when there is at least one.
        if (manageMode) {
            listener.onEditCategory(category);
            hideKeyboard();
        } else {
            storage.loadNames(getActivity(), category + "WHO_AM_I", names -> {
                if (names.isEmpty()) {
                    new ErrorToast(getActivity(), "This category has no Who Am I's, you need at least 1 Who Am I to play.\nTo add Who Am I's to this category press 'Edit Categories' button.");
                } else {
                    listener.onCategorySelected(category);
                }
                // Returns null to satisfy the Unit result that the loadNames callback expects.
                return null;
            });
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key saves just like the add button. Errors from the save are ignored, and
        // returning false leaves the event unconsumed so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                saveCategory();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private void onAddClicked(View v) {
        ViewUtils.playClickFeedback(v);
        saveCategory();
    }

    private void onBackClicked(View v) {
        ViewUtils.playClickFeedback(v);
        listener.closeCategoryChooser();
    }

    private void onManageClicked(View v) {
        ViewUtils.playClickFeedback(v);
        listener.onManageCategories();
    }

    /**
     * Loaded names replace categories, and then the list is rebuilt.
     */
    private Unit addLoadedCategories(ArrayList loadedList) {
        // Clearing first means a second load replaces the list instead of appending to it.
        categories.clear();
        categories.addAll(loadedList);
        setupList();
        return null;
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    private void removeCategory(int index) {
        resetEditState();
        // An out-of-range index removes nothing, but the list is still saved and the adapter
        // refreshed.
        if (!categories.isEmpty() && index < categories.size()) {
            // The file name and the preference key are built from the name before the entry is
            // removed from the list.
            storage.deleteSavedFile(getActivity(),(String) categories.get(index) + "WHO_AM_I");
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPreferences", 0).edit();
            editor.remove("RANDOM_ORDER_ON" + (String) categories.get(index));
            editor.apply();
            categories.remove(index);
        }
        storage.saveNames(getActivity(),categories,"CATEGORY");
        adapter.setItems(ItemLists.toCategories(categories, !manageMode));
    }

    private void resetEditState() {
        actionButton.setText(getString(StringIds.addLabel));
        editIndex = -1;
    }

    private void clearPendingTap() {
        pendingTapIndex = -1;
    }

    private void updateVisibility() {
        // For any mode, exactly one of the two layouts is visible.
        manageLayout.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        playLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    private void showKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputField, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.categoryFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        // listener stays null when the host activity does not implement CategoryListener.
        if (getActivity() instanceof CategoryListener) {
            listener = (CategoryListener) getActivity();
        }
        Bundle args = getArguments();
        if (args != null) {
            // manageMode must be set before setupList and updateVisibility so that the first
            // adapter items and the layouts match the mode.
            manageMode = args.getBoolean("IS_MANAGE_CATEGORY");
        }
        setupList();
        updateVisibility();
        // The loaded names replace the empty list through addLoadedCategories, which rebuilds the
        // adapter.
        storage.loadNames(getActivity(), "CATEGORY", fileList -> addLoadedCategories((ArrayList) fileList));
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }
}
