// Stand-in for the camera library's process camera provider: binds use cases to a stand-in device.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import camera.LensSelector;
import camera.PhotoCapture;

import concurrent.CallbackFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private final List<Object> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static CallbackFuture<ProcessCameraProvider> getInstance(Context context) {
        return new CallbackFuture<>(instance);
    }

    /** Unbinds every use case. */
    public synchronized void m() {
        for (Object useCase : boundUseCases) {
            if (useCase instanceof PhotoCapture) ((PhotoCapture) useCase).setBound(false);
        }
        boundUseCases.clear();
    }

    public synchronized void bindToLifecycle(LifecycleOwner owner, LensSelector selector, Object... useCases) {
        for (Object useCase : useCases) {
            if (useCase instanceof PhotoCapture) ((PhotoCapture) useCase).setBound(true);
        }
        boundUseCases.addAll(Arrays.asList(useCases));
    }
}
