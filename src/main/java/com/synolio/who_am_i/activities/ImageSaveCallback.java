package com.synolio.who_am_i.activities;

import android.app.Activity;
import android.content.Intent;

import camera.CaptureException;
import camera.PhotoCapture;

/**
 * Finishes the camera screen on either outcome. The OK intent has no extras, so the caller finds
 * the photo by the file name it passed in.
 */
class ImageSaveCallback implements PhotoCapture.SaveCallback {
    final CameraXActivity activity;

    @Override
    public void onImageSaved(PhotoCapture.SaveResult outputFileResults) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(CaptureException exception) {
        exception.printStackTrace();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    ImageSaveCallback(CameraXActivity activity) {
        this.activity = activity;
    }
}
