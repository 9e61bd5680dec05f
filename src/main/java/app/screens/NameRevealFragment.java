/*
 * Shows the current player's name with instructions to turn the phone toward the other players,
 * along with an image chosen for that name. The name comes from the "NAME" argument. The reveal
 * button asks the host activity, as RevealListener, to close the screen, and the help button opens
 * a HelpDialog. A Handler loop started in onViewCreated ticks once a second and spins the spinner
 * icon, and onDestroyView stops it.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialogs.HelpDialog;
import app.storage.DimenIds;
import app.storage.DrawableIds;
import app.storage.LayoutIds;
import app.util.ViewUtils;

public class NameRevealFragment extends Fragment {

    private TextView messageText;
    private ImageView spinnerIcon;
    private ImageView iconView;
    private RevealListener listener;
    private View rootView;

    private String playerName;

    /**
     * Counts timer ticks, not taps, from 1 up to 5 before wrapping back to 0.
     */
    private int tapCount;

    public interface RevealListener {
        void closeNameReveal();
    }

    private void bindViews() {
        messageText = rootView.findViewById(DrawableIds.messageText);
        // Lets the message scroll inside the TextView when it is longer than the view.
        messageText.setMovementMethod(new ScrollingMovementMethod());
        View revealButton = rootView.findViewById(DrawableIds.revealButton);
        revealButton.setOnClickListener(v -> onRevealClick(v));
        View helpButton = rootView.findViewById(DrawableIds.helpButton);
        helpButton.setOnClickListener(v -> onHelpClick(v));
        spinnerIcon = rootView.findViewById(DrawableIds.spinnerIcon);
        iconView = rootView.findViewById(DrawableIds.playerIcon);
    }

    private void onRevealClick(View v) {
        ViewUtils.playClickFeedback(v);
        listener.closeNameReveal();
    }

    private void onHelpClick(View v) {
        ViewUtils.playClickFeedback(v);
        new HelpDialog(getActivity());
    }

    public static NameRevealFragment newInstance() {
        return new NameRevealFragment();
    }

    // Ticks once a second and rotates the icon every fifth tick.
    Handler timer = new Handler(new Handler.Callback() {
        // Always reschedules itself, so the ticks run until the view is destroyed. At five ticks per
        // rotation, the two-second animation starts about every five seconds.
        public boolean handleMessage(Message msg) {
            tapCount++;
            if (tapCount == 5) {
                rotateIcon();
                tapCount = 0;
            }
            // Returning false also passes the message on to the Handler's own handleMessage, which
            // does nothing by default.
            timer.sendMessageDelayed(new Message(), 1000L);
            return false;
        }
    });

    private void rotateIcon() {
        // Turns from -90 degrees to 0 around the icon's centre, at 0.5 of its own width and
        // height. fillAfter holds it at 0 after each run, so every later run starts with a jump
        // back to -90.
        RotateAnimation rotate = new RotateAnimation(-90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000L);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(0);
        rotate.setFillAfter(true);
        spinnerIcon.startAnimation(rotate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.nameRevealFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        if (getActivity() instanceof RevealListener) {
            listener = (RevealListener) getActivity();
        }
        Bundle args = getArguments();
        if (args != null) {
            // A missing "NAME" entry gives an empty string; without any arguments, playerName
            // keeps its previous value.
            playerName = args.getString("NAME", "");
        }
        showName(playerName);
        // The first tick comes after one second, so the first rotation starts about five seconds
        // after the view is created.
        timer.sendMessageDelayed(new Message(), 1000L);
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending message, which ends the self-rescheduling loop;
        // without this, ticks would keep reaching spinnerIcon after the view is gone.
        timer.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Can be called again to replace the text and the image; the image lookup uses the name and
     * the revealImage dimension.
     */
    public void showName(String name) {
        messageText.setText(name + ", rotate screen\nhorizontally facing other players to reveal to them who you are.\n\nAsk questions to help you guess who you are.");
        ViewUtils.loadImage(getActivity(), name, iconView, DimenIds.revealImage);
    }
}
