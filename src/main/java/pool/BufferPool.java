/*
 * Callers borrow with get and return with put; both methods lock the pool, so calls from different
 * threads never interleave on the deque.
 */
package pool;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A small pool of byte arrays, so streams that need a buffer for a short while can reuse one.
 */
public class BufferPool {

    // Arrays kept at most; further ones put back are left to the garbage collector.
    private static final int MAX_ARRAYS = 4;

    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();

    /**
     * Returns a pooled array of at least size bytes, or a new one of exactly size bytes.
     */
    public synchronized byte[] get(int size) {
        // Takes the first array big enough, not the smallest; push adds at the head, so after
        // putting 8 KB then 64 KB, get(4096) returns the 64 KB one.
        for (Iterator<byte[]> iterator = arrays.iterator(); iterator.hasNext(); ) {
            byte[] array = iterator.next();
            if (array.length >= size) {
                iterator.remove();
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        if (arrays.size() < MAX_ARRAYS) {
            arrays.push(array);
        }
    }
}
