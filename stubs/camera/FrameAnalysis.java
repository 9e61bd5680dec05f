// Stand-in for the camera library's image analysis use case: no frames come from the stand-in device.
package camera;

public class FrameAnalysis {

    public static class Builder {
        public FrameAnalysis build() {
            return new FrameAnalysis();
        }
    }
}
