/*
 * The constructor and close bracket one loan from the BufferPool; the pool must outlive the
 * stream, since close writes back to it.
 */
package stream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import pool.BufferPool;

/**
 * A buffered stream with mark/reset whose buffer is borrowed from a BufferPool and goes back to it
 * on close.
 */
public class PooledBufferedInputStream extends BufferedInputStream {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final BufferPool pool;

    public PooledBufferedInputStream(InputStream in, BufferPool pool) {
        // Size 1 keeps the superclass from allocating a full buffer that the pooled one would
        // replace at once.
        super(in, 1);
        this.pool = pool;
        buf = pool.get(BUFFER_SIZE);
    }

    @Override
    public void close() throws IOException {
        // BufferedInputStream drops buf on close, so a second close returns nothing.
        byte[] buffer = buf;
        super.close();
        if (buffer != null) {
            pool.put(buffer);
        }
    }
}
