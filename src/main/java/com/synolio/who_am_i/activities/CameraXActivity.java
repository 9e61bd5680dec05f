/*
 * Camera screen that shows a live preview and saves one photo to a file in the app's files
 * directory, named by the PLAYER_NAME_EXTRA extra. onCreate finds out which lenses exist, picks a
 * starting lens, wires the views and asks for the camera provider. When the provider is ready on
 * the main executor, bindUseCases attaches preview, analysis and capture to the activity lifecycle
 * and points the capture button at the new ImageCapture. The switch button flips lensFacing and
 * runs the same bind path again. ImageSaveCallback then ends the activity with a result.
 */
package com.synolio.who_am_i.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.storage.DrawableIds;
import app.storage.LayoutIds;

import androidx.camera.core.Preview;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraXActivity extends AppCompatActivity {

    private PreviewView previewView;
    /**
     * A single thread receives the capture results, so saves are handled one at a time; it is shut
     * down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Index 0 tells whether a front camera exists, index 1 whether a back camera exists
    private final List cameraAvailability = new ArrayList<Boolean>();
    private static final String EXTRA = "PLAYER_NAME_EXTRA";
    /**
     * Set from the intent extras after startCamera, which still comes before any click can call
     * takePicture.
     */
    private String fileName;
    private View captureButton;
    private int lensFacing;

    /**
     * Only flips between front and back; any other value stays as it is, and the camera is still
     * rebound.
     */
    private void toggleCamera() {
        if (lensFacing == CameraCharacteristics.LENS_FACING_BACK)
            lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
        else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT)
            lensFacing = CameraCharacteristics.LENS_FACING_BACK;

        startCamera();
    }

    private void setupViews() {
        previewView = findViewById(DrawableIds.previewView);
        captureButton = findViewById(DrawableIds.captureButton);

        // The camera2 facing constants serve as list indices here: front is 0 and back is 1. The
        // switch button is made visible only when both lenses were found.
        if ((Boolean) cameraAvailability.get(CameraCharacteristics.LENS_FACING_FRONT) &&
                (Boolean) cameraAvailability.get(CameraCharacteristics.LENS_FACING_BACK)) {
            View switchCameraButton = findViewById(DrawableIds.switchCameraButton);
            switchCameraButton.setVisibility(View.VISIBLE);
            switchCameraButton.setOnClickListener(v -> onSwitchClick(v));
        }
    }

    private void takePicture(ImageCapture imageCapture, View view) {
        File file = new File(getFilesDir(), fileName);

        try {
            // createNewFile returning false for a file that already exists is not treated as an
            // error; only a thrown exception cancels the activity.
            file.createNewFile();
        } catch (Exception e) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        ImageCapture.OutputFileOptions output = new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(output, executor, new ImageSaveCallback(this));
    }

    private void onSwitchClick(View view) {
        toggleCamera();
    }

    /**
     * Runs on the main executor after the future finishes, so get() does not wait. Any failure in
     * getting the provider or binding cancels the activity.
     */
    private void bindCameraWhenReady(ListenableFuture cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            // Clearing earlier bindings first lets a lens switch rebind without adding to the use
            // cases already attached.
            cameraProvider.unbindAll();
            bindUseCases(cameraProvider);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void checkCameras() {
        // The list is rebuilt as [false, false] so that both indices exist before any set call. If
        // the camera service throws, both stay false.
        cameraAvailability.clear();
        cameraAvailability.add(false);
        cameraAvailability.add(false);

        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

            // Only back and front facings change the list; cameras with any other facing are
            // ignored.
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);

                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK)
                    cameraAvailability.set(CameraCharacteristics.LENS_FACING_BACK, true);

                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT)
                    cameraAvailability.set(CameraCharacteristics.LENS_FACING_FRONT, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCamera() {
        // Called on every lens switch; each call adds a fresh listener that rebinds with the
        // current lensFacing.
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(
                () -> bindCameraWhenReady(cameraProviderFuture),
                ContextCompat.getMainExecutor(this));
    }

    void bindUseCases(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        ImageAnalysis imageAnalysis =
                new ImageAnalysis.Builder()
                        .build();

        ImageCapture imageCapture =
                new ImageCapture.Builder()
                        .setCaptureMode(0)
                        .setFlashMode(0)
                        .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Preview, analysis and capture are bound together to this activity's lifecycle, so the
        // camera starts and stops with it.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
        // The listener is replaced on every bind, so a click captures with the ImageCapture from
        // the latest binding.
        captureButton.setOnClickListener(view -> takePicture(imageCapture, view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cameraActivity);
        checkCameras();

        // Back is chosen when both lenses exist or there is no front lens; front is chosen only
        // when a front lens exists without a back one. If the camera check failed, both flags are
        // false, so back is chosen.
        if (((Boolean) cameraAvailability.get(CameraCharacteristics.LENS_FACING_FRONT) &&
                (Boolean) cameraAvailability.get(CameraCharacteristics.LENS_FACING_BACK)) ||
                !(Boolean) cameraAvailability.get(CameraCharacteristics.LENS_FACING_FRONT)) {
            lensFacing = CameraCharacteristics.LENS_FACING_BACK;
        } else {
            lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
        }

        setupViews();
        startCamera();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileName = bundle.getString(EXTRA);
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new tasks from being accepted but does not cancel a save that was already
        // submitted.
        executor.shutdown();
        super.onDestroy();
    }
}
