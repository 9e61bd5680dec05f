/*
 * Stateless static helpers that act on whatever view, context or activity the caller passes; none
 * keeps state between calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Small view helpers shared by the activities, fragments and the list adapter.
 */
public abstract class ViewUtils {

    /**
     * Shrinks the view slightly and back again, as feedback for a tap.
     */
    public static void playClickFeedback(View view) {
        // Pivots at the view's own center, so it shrinks to 90% evenly on all sides.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(100L);
        // One reverse repeat plays the shrink backwards, so the whole effect takes 200 ms and ends
        // at full size.
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scale);
    }

    public static boolean isInstantApp(Context context) {
        // Uses the no-argument PackageManager.isInstantApp(), which exists from API level 26.
        return context.getPackageManager().isInstantApp();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the player's photo, a file in getFilesDir() named after the player, or the placeholder
     * when there is none or it cannot be decoded.
     */
    public static void loadImage(Activity activity, String playerName, ImageView imageView, int placeholderDrawable) {
        File file = new File(activity.getFilesDir(), playerName);
        // decodeFile reports undecodable data by returning null, so one null check covers both a
        // missing and a bad file.
        Bitmap photo = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (photo != null) {
            imageView.setImageBitmap(photo);
        } else {
            imageView.setImageResource(placeholderDrawable);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
