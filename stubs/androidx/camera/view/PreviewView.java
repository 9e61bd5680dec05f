// Stand-in for the camera library's preview view: a plain frame where the camera picture would show.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import camera.CameraPreview;

public class PreviewView extends FrameLayout implements CameraPreview.SurfaceProvider {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview.SurfaceProvider getSurfaceProvider() {
        return this;
    }
}
