/*
 * Capture callback that ends the CameraXActivity once a photo attempt completes: RESULT_OK with an
 * empty intent on success, RESULT_CANCELED on error.
 */
package com.synolio.who_am_i.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageCapture;

class ImageSaveCallback implements ImageCapture.OnImageSavedCallback {
    final CameraXActivity activity;

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(ImageCaptureException exception) {
        exception.printStackTrace();
        // Failure details are only printed; the caller sees just the cancel result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    ImageSaveCallback(CameraXActivity activity) {
        this.activity = activity;
    }
}
