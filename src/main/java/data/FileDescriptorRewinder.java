/*
 * Rewinds one ParcelFileDescriptor to offset zero before each hand-out.
 */
package data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

/**
 * Hands out one file descriptor again and again, each time seeked back to its start.
 */
public final class FileDescriptorRewinder {

    private final ParcelFileDescriptor parcelFileDescriptor;

    public FileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public ParcelFileDescriptor rewindAndGet() throws IOException {
        try {
            // A descriptor that cannot seek, such as a pipe, fails here and surfaces as
            // IOException.
            Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
        // The same object comes back every call, so two readers at once would share one offset.
        return parcelFileDescriptor;
    }
}
