// Stand-in for the camera library's image capture: while bound, a capture saves a 64x64 solid image.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public class ImageCapture {
    private boolean bound;

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults result);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileResults {
    }

    public static class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class Builder {

        /** 0 minimizes latency, 1 maximizes quality. */
        public Builder setCaptureMode(int captureMode) {
            // The mode is ignored in this stub; CameraX's builder keeps it for the captures it
            // configures.
            return this;
        }

        /** 0 auto, 1 on, 2 off. */
        public Builder setFlashMode(int flashMode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    /** Set when the capture is bound to a camera, cleared when unbound. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    /** Writes the image on the executor, then reports there whether it was saved. */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        boolean boundNow = bound;
        executor.execute(() -> {
            if (!boundNow) {
                callback.onError(new ImageCaptureException("Not bound to a camera", null));
                return;
            }
            // This stub saves one flat-colour 64x64 PNG, not a camera frame.
            Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.rgb(96, 125, 139));
            try (OutputStream out = new FileOutputStream(options.file)) {
                if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("The image could not be encoded");
                }
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("The image could not be saved", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }
}
