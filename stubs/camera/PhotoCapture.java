// Stand-in for the camera library's image capture: while bound, a capture saves a 64x64 solid image.
package camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public class PhotoCapture {
    private boolean bound;

    public interface SaveCallback {
        void onImageSaved(SaveResult result);

        void onError(CaptureException exception);
    }

    public static class SaveResult {
    }

    public static class OutputOptions {
        final File file;

        OutputOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputOptions build() {
                return new OutputOptions(file);
            }
        }
    }

    public static class Builder {

        /** 0 minimizes latency, 1 maximizes quality. */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        /** 0 auto, 1 on, 2 off. */
        public Builder setFlashMode(int flashMode) {
            return this;
        }

        public PhotoCapture build() {
            return new PhotoCapture();
        }
    }

    /** Set when the capture is bound to a camera, cleared when unbound. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    /** Writes the image on the executor, then reports there whether it was saved. */
    public void takePicture(OutputOptions options, Executor executor, SaveCallback callback) {
        boolean boundNow = bound;
        executor.execute(() -> {
            if (!boundNow) {
                callback.onError(new CaptureException("Not bound to a camera", null));
                return;
            }
            Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.rgb(96, 125, 139));
            try (OutputStream out = new FileOutputStream(options.file)) {
                if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("The image could not be encoded");
                }
            } catch (IOException e) {
                callback.onError(new CaptureException("The image could not be saved", e));
                return;
            }
            callback.onImageSaved(new SaveResult());
        });
    }
}
