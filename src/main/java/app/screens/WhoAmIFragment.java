package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import app.storage.ItemAdapter;
import app.storage.ItemLists;
import app.storage.LayoutIds;
import app.storage.PlayerStore;
import app.storage.StringIds;
import app.storage.WidgetIds;

import com.google.android.ump.ConsentInformation;

import com.synolio.who_am_i.custom_views.CustomEditText;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;

import kotlin.Unit;

import app.dialogs.AddDialog;
import app.dialogs.ErrorToast;
import app.dialogs.InfoToast;
import app.dialogs.SortDialog;

import app.util.ViewUtils;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class WhoAmIFragment extends Fragment implements AddDialog.Listener, SortDialog.Listener {

    private ItemAdapter entryAdapter;
    private final List<String> entries = new ArrayList<>();
    private RecyclerView recyclerView;
    private View footerView;
    private TextView countLabel;
    private InterstitialAd interstitialAd;
    private boolean adLoading;
    private AdHost host;
    private SharedPreferences prefs;
    private String category;
    private CustomEditText entryInput;
    private TextView addLabel;
    private View rootView;
    private boolean resumed;
    /**
     * Position of the entry being edited, or -1 when the next submit should append instead.
     */
    private int editIndex = -1;
    /**
     * Position tapped once for removal, or -1. A second tap on the same position removes the
     * entry.
     */
    private int removeIndex = -1;
    /**
     * Alternates between 0 and 1 on each successful submit: 0 loads an ad, 1 shows it.
     */
    private int addStep;
    private final PlayerStore storage = new PlayerStore();

    /**
     * Looks up every view inside rootView, so it must run after onViewCreated stores rootView.
     */
    private void bindViews() {
        recyclerView = rootView.findViewById(WidgetIds.recyclerList);
        rootView.findViewById(WidgetIds.homeButton).setOnClickListener(this::onNavigateClicked);
        rootView.findViewById(WidgetIds.restoreDefaultsButton).setOnClickListener(this::onRestoreDefaultsClicked);
        rootView.findViewById(WidgetIds.removeAllButton).setOnClickListener(this::onRemoveAllClicked);
        entryInput = rootView.findViewById(WidgetIds.entryInput);
        entryInput.setOnEditorActionListener(this::onEditorAction);
        addLabel = rootView.findViewById(WidgetIds.addLabel);
        addLabel.setOnClickListener(this::onSubmitClicked);
        countLabel = rootView.findViewById(WidgetIds.countLabel);
        footerView = rootView.findViewById(WidgetIds.footerLayout);
    }

    private void onNavigateClicked(View sourceView) {
        ViewUtils.hideKeyboard(sourceView);
        // hideKeyboard also clears the input's focus. host is only set when the activity
        // implements AdHost.
        hideKeyboard();
        host.closeAddGameCard();
    }

    private void onRestoreDefaultsClicked(View sourceView) {
        ViewUtils.hideKeyboard(sourceView);
        // The dialog is given this fragment, which implements both dialog listener interfaces.
        new AddDialog(this);
        hideKeyboard();
    }

    private void onRemoveAllClicked(View sourceView) {
        ViewUtils.hideKeyboard(sourceView);
        new SortDialog(this);
        hideKeyboard();
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Exceptions from submit are swallowed on this keyboard path but not on the add-label
            // click path.
            try {
                submit();
            } catch (Exception ignored) {
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void onSubmitClicked(View sourceView) {
        ViewUtils.hideKeyboard(sourceView);
        submit();
    }

    private void submit() {
        // When isInstantApp reports true, the input is cleared and nothing is saved.
        if (ViewUtils.isInstantApp(getActivity())) {
            new InfoToast(getActivity(), "To add Who Am I's please install the game!");
            hideKeyboard();
            entryInput.setText("");
        } else {
            Editable text = entryInput.getText();
            String value = text != null ? text.toString().trim() : "";
            if (!value.isEmpty()) {
                boolean editing = false;
                int position = 0;
                // Duplicates are matched ignoring case, but the entry being edited is skipped so
                // it can be saved with new casing. With entries Ann and Bob and editIndex 1, "bob"
                // is accepted and "ann" is rejected.
                for (String entry : entries) {
                    if (entry.equalsIgnoreCase(value) && position != editIndex) {
                        new ErrorToast(getActivity(), "Please enter a unique entry");
                        return;
                    }
                    position++;
                }
                // When editIndex is set but out of range for the current list, editing stays false
                // and the text is appended as a new entry.
                if (editIndex != -1 && !entries.isEmpty() && editIndex < entries.size()) {
                    entries.set(editIndex, value);
                    storage.saveNames(getActivity(), entries, category + "WHO_AM_I");
                    refreshUi();
                    clearEditIndex();
                    editing = true;
                }
                if (!editing) {
                    addEntry(value);
                    // Scrolls to the last position so the newly appended entry is visible.
                    recyclerView.scrollToPosition(entries.size() - 1);
                }
                addLabel.setText(getString(StringIds.addLabel));
                entryInput.setText("");
                // Reached only after a successful add or edit, so rejected input never advances
                // the ad cycle.
                advanceAddStep();
                hideKeyboard();
            } else {
                new ErrorToast(getActivity(), "Tap 'Enter new Who Am I' to enter a new Who Am I.");
            }
        }
    }

    private void advanceAddStep() {
        // The first successful submit loads an ad and sets step 1. The second tries to show it and
        // sets step 0, so an ad can appear at most on every second submit.
        int i = addStep;
        if (i == 1) {
            showInterstitial();
            addStep = 0;
        } else if (i == 0) {
            loadInterstitial();
            addStep = 1;
        }
    }

    private void loadInterstitial() {
        // adLoading stays true from the load request until the ad fails to load or is dismissed.
        // This stops a second load while one is pending or an ad is held.
        if (!adLoading) {
            // Purchasers never load ads, and neither does missing consent information or one that
            // allows no ads.
            if (prefs.getBoolean("PURCHASED", false)) {
                return;
            }
            ConsentInformation consentInfo = host.getConsentInformation();
            // An ad is requested only when the host returns ConsentInformation and its
            // canRequestAds is true.
            if (consentInfo != null && consentInfo.canRequestAds()) {
                AdRequest request = new AdRequest.Builder().build();
                adLoading = true;
                InterstitialAd.load(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadError) {
                        // Clearing both fields on failure lets the next load step try again.
                        interstitialAd = null;
                        adLoading = false;
                    }

                    @Override
                    public void onAdLoaded(Object loadedAd) {
                        setAd((InterstitialAd) loadedAd);
                    }

                    public void setAd(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Only dismissal clears the ad and the loading flag. A failure to show
                        // leaves them set, so no new load starts.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {}

                            @Override
                            public void onAdShowedFullScreenContent() {}

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                adLoading = false;
                            }
                        });
                    }
                });
            }
        } else
            return;
    }

    private void showInterstitial() {
        if (!prefs.getBoolean("PURCHASED", false)) {
            // Showing leaves the field set; only dismissal clears it.
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ad.show(getActivity());
            }
        }
    }

    private void hideKeyboard() {
        // Errors such as a missing activity are ignored, and entryInput still loses focus
        // afterwards.
        try {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                Object inputService = getActivity().getSystemService("input_method");
                InputMethodManager imm = (inputService instanceof InputMethodManager) ? (InputMethodManager) inputService : null;
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {
        }
        entryInput.clearFocus();
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        entryAdapter = new ItemAdapter(getActivity());
        recyclerView.setAdapter(entryAdapter);
        // A tap on an item starts double-tap removal, and the adapter's action callback starts
        // editing that position.
        entryAdapter.setClickListener(index -> onItemClick(index));
        entryAdapter.setActionListener(index -> startEdit(index));
        // Entries are replaced when the load callback runs, not necessarily before this returns.
        storage.loadNames(getActivity(), category + "WHO_AM_I", loadedNames -> addAllEntries((ArrayList) loadedNames));
    }

    /**
     * Replaces the in-memory list with the loaded names and redraws it. Returns null as the Kotlin
     * Unit result of the load callback.
     */
    private Unit addAllEntries(ArrayList candidateNames) {
        entries.clear();
        entries.addAll(candidateNames);
        refreshUi();
        return null;
    }

    /**
     * resumed is set in onResume and cleared in onPause.
     */
    private boolean canShowAd() {
        // Also false once the activity is finishing, so the delayed removal hint is not shown
        // after the user leaves.
        return resumed && !getActivity().isFinishing();
    }

    private void onItemClick(int index) {
        if (ViewUtils.isInstantApp(getActivity())) {
            new InfoToast(getActivity(), "To remove Who Am I's please install the game!");
            entryInput.setText("");
        } else {
            // The first tap stores the position, and a second tap on the same position removes it.
            // Taps on position 2 at 0 ms and 400 ms remove it, so the callback at 1000 ms finds -1
            // and does nothing. A single tap leaves 2 set, so that callback shows the hint and
            // clears it.
            if (removeIndex == index) {
                recordUsedEntry(index);
                clearRemoveIndex();
            } else {
                removeIndex = index;
            }
            // The no-argument Handler binds to the calling thread's Looper, so confirmRemove runs
            // one second later on that same thread.
            new Handler().postDelayed(this::confirmRemove, 1000L);
            entryInput.setText("");
            editIndex = -1;
        }
        hideKeyboard();
    }

    private void confirmRemove() {
        // A removeIndex that is still set means no second tap came in time.
        if (removeIndex != -1) {
            if (canShowAd()) {
                ViewUtils.showToast(getActivity(), "Double tap 'remove' to remove");
            }
            clearRemoveIndex();
        }
    }

    private void clearRemoveIndex() {
        removeIndex = -1;
    }

    private void startEdit(int index) {
        if (ViewUtils.isInstantApp(getActivity())) {
            new InfoToast(getActivity(), "To edit Who Am I's please install the game!");
            hideKeyboard();
            entryInput.setText("");
        } else {
            addLabel.setText(getString(StringIds.saveLabel));
            editIndex = index;
            // Fills the input with the entry and moves the cursor to its end. The next submit then
            // replaces the entry at that position.
            entryInput.setText((CharSequence) entries.get(index));
            CharSequence text = entryInput.getText();
            if (text != null) {
                entryInput.setSelection(text.length());
            }
            entryInput.requestFocus();
            showKeyboard();
        }
    }

    private void showKeyboard() {
        Object service = getActivity().getSystemService("input_method");
        InputMethodManager imm = (InputMethodManager) service;
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(entryInput, 1);
    }

    private void refreshUi() {
        addLabel.setText(getString(StringIds.addLabel));
        entryInput.setHint("Enter new Who Am I");
        // Pluralizes the count: 1 entry gives "General has 1 Who Am I", and 3 give "General has 3
        // Who Am I's".
        countLabel.setText(category + " has " + (entries.size() == 1 ? entries.size() + " Who Am I" : "" + entries.size() + " Who Am I's"));
        entryAdapter.setItems(ItemLists.toNames(entries));
        // The footer is shown only for the "General" category.
        footerView.setVisibility(category.equals("General") ? View.VISIBLE : View.GONE);
    }

    private void clearEditIndex() {
        editIndex = -1;
    }

    public static WhoAmIFragment newInstance() {
        return new WhoAmIFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(LayoutIds.whoAmIFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        rootView = view;
        bindViews();
        // host stays null unless the activity implements AdHost.
        if (getActivity() instanceof AdHost) {
            host = (AdHost) getActivity();
        }
        prefs = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        BaseBundle args = getArguments();
        if (args != null) {
            // category prefixes every storage key, as in category + "WHO_AM_I". It stays null when
            // there are no arguments.
            category = args.getString("CATEGORY");
        }
        setupList();
    }

    public void addEntry(String entry) {
        // Each change saves the full list, not just the new item.
        entries.add(entry);
        storage.saveNames(getActivity(), entries, category + "WHO_AM_I");
        refreshUi();
    }

    @Override
    public void resetEntries() {
        entries.clear();
        // Replaces every entry with the store's celebrity names and saves them.
        List celebrityNames = storage.getCelebrityNames();
        entries.addAll(celebrityNames);
        storage.saveNames(getActivity(), entries, category + "WHO_AM_I");
        refreshUi();
    }

    @Override
    public void remove() {
        // Clears every entry and saves the empty list.
        entries.clear();
        storage.saveNames(getActivity(), entries, category + "WHO_AM_I");
        refreshUi();
    }

    public void recordUsedEntry(int index) {
        clearEditIndex();
        // Reads the category's "USED_WHO_AM_I" list first; the removal itself happens in the load
        // callback.
        storage.loadNames(getActivity(), category + "USED_WHO_AM_I", loadedNames -> removeEntry(index, (ArrayList) loadedNames));
    }

    private Unit removeEntry(int index, ArrayList rawNames) {
        // The index is checked again here because the list may have changed before the callback
        // ran.
        if (!entries.isEmpty() && index < entries.size()) {
            String selectedName = entries.get(index);
            List updatedNames = new ArrayList();
            // Every occurrence of the selected name is filtered out of the used list. That list is
            // saved before the entry leaves the main list, which is then saved too.
            for (Object obj : rawNames) {
                String entry = (String) obj;
                if (!entry.equals(selectedName)) {
                    updatedNames.add(entry);
                }
            }
            storage.saveNames(getActivity(), updatedNames, category + "USED_WHO_AM_I");
            entries.remove(index);
            storage.saveNames(getActivity(), entries, category + "WHO_AM_I");
            refreshUi();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * Contract the hosting activity implements to supply ad consent state and to close this
     * screen.
     */
    public interface AdHost {
        ConsentInformation getConsentInformation();

        void closeAddGameCard();
    }
}
