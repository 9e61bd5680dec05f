// Stand-in for the camera library's capture exception: a photo could not be taken or saved.
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    /**
     * No error code is kept, unlike CameraX's exception, whose constructor takes one.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
