/*
 * Runs one timed guessing round: a 6-second lead-in, then totalSeconds of play. The round ends
 * either when the player turns the screen to portrait or when time runs out. countdownHandler
 * ticks once a second, updating the text, showing the name and playing sounds. When the count
 * reaches 1 it stops and calls onTimeUp, which starts elapsedHandler to animate a rotate arrow
 * every 5 seconds. isActive, driven by onPause and onResume, gates the display, the sounds and
 * returning to MainActivity. returnToMain reports whether a turn was taken and whether the guess
 * was correct.
 */
package com.synolio.who_am_i.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.ArrayIds;
import app.storage.DrawableIds;
import app.storage.LayoutIds;

public class InGameActivity extends AppCompatActivity {

    private TextView countdownView;
    private TextView messageView;
    private ImageView arrowView;
    private TextView nameView;

    private String nameToGuess;
    private String playerName;

    private int elapsedTicks;
    private int secondsRemaining;
    private int totalSeconds;

    private boolean isActive;
    private boolean isLeaving;

    private MediaPlayer mediaPlayer;

    /**
     * Starts true and is cleared only by onTimeUp. It is the reported outcome and also stops the
     * time-up screen from being shown twice.
     */
    private boolean guessedCorrectly = true;

    Handler countdownHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // With totalSeconds 60 the count starts at 66. The first tick makes it 65 and shows 5,
            // and the ticks down to 61 show 4, 3, 2 and 1. At 60 the name appears and the text
            // becomes "GO!". From 10 down the text turns red and the countdown sound plays. When a
            // tick finds 1 left, onTimeUp runs and no further tick is scheduled.
            if (secondsRemaining > 1) {
                secondsRemaining--;

                if (isActive) {
                    if (secondsRemaining > totalSeconds) {
                        countdownView.setText(String.valueOf(secondsRemaining - totalSeconds));
                    } else {
                        countdownView.setText(String.valueOf(secondsRemaining));
                        nameView.setText(nameToGuess.toUpperCase());
                        nameView.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.GONE);
                    }

                    if (secondsRemaining < 11) {
                        countdownView.setTextColor(Color.RED);
                        playSound(0);
                    }

                    if (secondsRemaining == totalSeconds) {
                        countdownView.setText("GO!");
                        playSound(1);
                    }
                }

                // Ticks keep running while paused, so time still passes in the background; only
                // the display and sounds are skipped.
                countdownHandler.sendMessageDelayed(new Message(), 1000);
            } else {
                onTimeUp();
            }
            return false;
        }
    });

    Handler elapsedHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (isActive) {
                elapsedTicks++;

                // Counts only active seconds; every fifth one restarts the 2-second arrow
                // animation and resets the counter.
                if (elapsedTicks >= 5) {
                    startRotateAnimation();
                    elapsedTicks = 0;
                }
            }

            // Reschedules itself with no stop condition; only onDestroy removes the pending
            // message.
            elapsedHandler.sendMessageDelayed(new Message(), 1000);
            return false;
        }
    });

    private void playSound(int sound) {
        int audioId = 0;

        // Protect against playing sounds in background activity
        if (!isActive) {
            return;
        }

        // The previous player is stopped and released before a new one is made, so sounds never
        // overlap.
        if (mediaPlayer != null && !isLeaving) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Codes: 0 is the per-second countdown, 1 is "GO!", 2 is time up.
        switch (sound) {
            case 0:
                audioId = ArrayIds.countdownSound;
                break;
            case 1:
                audioId = ArrayIds.goSound;
                break;
            case 2:
                audioId = ArrayIds.timeUpSound;
                break;
        }

        mediaPlayer = MediaPlayer.create(this, audioId);

        // MediaPlayer.create returns null when the sound cannot be prepared, so that case stays
        // silent.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void startRotateAnimation() {
        // Turns from 90 degrees back to 0 around the view's centre, and fillAfter keeps the arrow
        // at 0 afterwards.
        RotateAnimation rotateAnimation = new RotateAnimation(
                90f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);

        arrowView.startAnimation(rotateAnimation);
    }

    private void onTimeUp() {
        // Does nothing while paused; onResume calls it again so the time-up screen still appears
        // once.
        if (isActive && guessedCorrectly) {
            messageView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            playSound(2);
            guessedCorrectly = false;
            countdownView.setText("Time Up!");
            messageView.setText(playerName + " failed to guess " + nameToGuess.toUpperCase() + "!\nRotate screen vertically to continue.");
            elapsedHandler.sendMessageDelayed(new Message(), 1000);
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    private void returnToMain() {
        isLeaving = true;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // True once at least one tick has passed after "GO!". With 60 total seconds, 59 remaining
        // gives true, while 60 or more gives false.
        intent.putExtra("PLAYER_TOOK_TURN_EXTRA", secondsRemaining < totalSeconds);
        intent.putExtra("PLAYER_GUESSED_CORRECTLY_EXTRA", guessedCorrectly);
        intent.putExtra("NAME_TO_GUESS", nameToGuess);
        startActivity(intent);
    }

    private void bindViews() {
        nameView = findViewById(DrawableIds.nameText);
        nameView.setKeepScreenOn(true);
        countdownView = findViewById(DrawableIds.countdownText);
        arrowView = findViewById(DrawableIds.rotateArrow);
        messageView = findViewById(DrawableIds.messageText);
        messageView.setText("Rotate screen vertically if guessed correctly");
        messageView.setMovementMethod(new ScrollingMovementMethod());
    }

    private void setLockedOrientation(boolean value) {
        // Landscape is locked while paused, so a rotation in the background cannot trigger the
        // portrait exit. Sensor orientation comes back on resume.
        setRequestedOrientation(value ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Turning to portrait while active ends the round. isFinishing keeps a finishing activity
        // from starting MainActivity again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT &&
                isActive &&
                !isFinishing()) {
            returnToMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.inGameActivity);

        // The setting is stored as a string and defaults to "60". A value that is not a number
        // makes parseInt throw here.
        totalSeconds = Integer.parseInt(
                getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("SECONDS_PREFS", "60"));

        // The extra 6 seconds are the lead-in: the first tick leaves 5 above totalSeconds, which
        // shows as 5.
        secondsRemaining = 6 + totalSeconds;

        bindViews();

        nameToGuess = getIntent().getStringExtra("NAME_TO_GUESS");
        playerName = getIntent().getStringExtra("NAME");
        countdownHandler.sendMessageDelayed(new Message(), 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        setLockedOrientation(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        setLockedOrientation(false);

        // If time ran out while paused, onTimeUp did nothing then, so the time-up state is shown
        // now, once.
        if (secondsRemaining <= 1) {
            onTimeUp();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending tick for each handler, so neither can run after the
        // views are gone.
        countdownHandler.removeCallbacksAndMessages(null);
        elapsedHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
