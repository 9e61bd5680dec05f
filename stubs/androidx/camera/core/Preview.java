// Stand-in for the camera library's preview use case: holds the surface the preview would draw on.
package androidx.camera.core;

public class Preview {
    SurfaceProvider surfaceProvider;

    /** Where the preview would draw: a preview view gives one. */
    public interface SurfaceProvider {
    }

    /**
     * Only stores the provider; nothing here asks it for a surface, unlike CameraX.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
