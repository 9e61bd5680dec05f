// Stand-in for the camera library's capture exception: a photo could not be taken or saved.
package camera;

public class CaptureException extends Exception {

    public CaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
