// Stand-in for the camera library's camera selector: picks the lens by the way it faces.
package camera;

public class LensSelector {
    final int lensFacing;

    private LensSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static class Builder {
        private int lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public LensSelector build() {
            return new LensSelector(lensFacing);
        }
    }
}
