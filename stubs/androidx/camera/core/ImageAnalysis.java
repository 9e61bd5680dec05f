// Stand-in for the camera library's image analysis use case: no frames come from the stand-in device.
package androidx.camera.core;

public class ImageAnalysis {

    public static class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
