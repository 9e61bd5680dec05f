// Stand-in for the camera library's preview use case: holds the surface the preview would draw on.
package camera;

public class CameraPreview {
    SurfaceProvider surfaceProvider;

    /** Where the preview would draw: a preview view gives one. */
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        public CameraPreview build() {
            return new CameraPreview();
        }
    }
}
