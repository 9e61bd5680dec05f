// Stand-in for the camera library's camera selector: picks the lens by the way it faces.
package androidx.camera.core;

public class CameraSelector {
    final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static class Builder {
        private int lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
