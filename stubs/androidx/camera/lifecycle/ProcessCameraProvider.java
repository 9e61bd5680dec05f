// Stand-in for the camera library's process camera provider: binds use cases to a stand-in device.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private final List<Object> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(instance);
    }

    /** Unbinds every use case. */
    public synchronized void unbindAll() {
        for (Object useCase : boundUseCases) {
            if (useCase instanceof ImageCapture) ((ImageCapture) useCase).setBound(false);
        }
        boundUseCases.clear();
    }

    /**
     * Ignores the owner and selector and returns nothing; CameraX's returns a Camera and unbinds
     * the use cases when the owner is destroyed.
     */
    public synchronized void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Object... useCases) {
        for (Object useCase : useCases) {
            if (useCase instanceof ImageCapture) ((ImageCapture) useCase).setBound(true);
        }
        boundUseCases.addAll(Arrays.asList(useCases));
    }
}
