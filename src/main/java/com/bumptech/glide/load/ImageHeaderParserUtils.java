/*
 * Picks an image's orientation or type by asking each ImageHeaderParser in list order and
 * returning the first answer that is not unknown. Each public entry point wraps its source
 * (stream, ByteBuffer or file descriptor) in a small strategy object, and applyOrientationParsers
 * or applyTypeParsers runs that strategy over the list. Stream inputs are marked once and reset
 * after every parser, so each parser starts reading from the same byte. Descriptor inputs get a
 * new buffered stream per parser, which is closed before the next parser runs.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import data.FileDescriptorRewinder;

import pool.BufferPool;

import stream.PooledBufferedInputStream;

public abstract class ImageHeaderParserUtils {

    // Read limit for marking a stream before handing it to the parsers.
    private static final int MARK_POSITION = 5 * 1024 * 1024;

    /**
     * Per-source strategy for reading orientation, so one loop can serve both the stream and the
     * descriptor inputs.
     */
    private interface OrientationParser {
        int parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeParser {
        ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Returns -1 at once for a null stream; otherwise it is the first known orientation, or
     * UNKNOWN_ORIENTATION if no parser finds one or the list is empty.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final InputStream is,
                                     final BufferPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }

        final InputStream markedIs;
        // A stream that cannot mark is wrapped in a pooled buffered stream so that mark and reset
        // can work for every parser.
        if (!is.markSupported()) {
            markedIs = new PooledBufferedInputStream(is, byteArrayPool);
        } else {
            markedIs = is;
        }
        markedIs.mark(MARK_POSITION);

        return applyOrientationParsers(parsers, new OrientationParser() {

            @Override
            public int parse(final ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedIs, byteArrayPool);
                } finally {
                    // Runs in finally, so the stream is rewound to the mark after an exception as
                    // well. The next parser, or the caller, then sees the start again.
                    markedIs.reset();
                }
            }
        });
    }

    /**
     * Each parser gets its own stream, built on the descriptor that rewindAndGet returns at that
     * moment.
     */
    public static int getOrientationFromFd(List<ImageHeaderParser> parsers,
                                           final FileDescriptorRewinder rewinder, final BufferPool byteArrayPool) throws IOException {
        return applyOrientationParsers(parsers, new OrientationParser() {

            @Override
            public int parse(final ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new PooledBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            // A failed close is swallowed so that it cannot replace the parser's
                            // result or its exception.
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }

                    // rewindAndGet is called again after the stream is closed, so the descriptor
                    // has had that call before the next parser or the caller uses it.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    private static int applyOrientationParsers(List<ImageHeaderParser> parsers,
                                               OrientationParser parser) throws IOException {
        int result;
        // Runs in list order and stops at the first answer that is not unknown. For example, if
        // the first parser returns unknown and the second returns 6, the result is 6 and any later
        // parsers are not called. An exception from a parser ends the loop and propagates.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);

            result = parser.parse(imageHeaderParser);
            if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return result;
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * The mark and reset steps match getOrientation, but each parser here reads only the stream,
     * not the pool.
     */
    public static ImageType getImageType(
            List<ImageHeaderParser> parsers, final InputStream is, final BufferPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageType.UNKNOWN;
        }

        final InputStream markedIs;
        if (!is.markSupported()) {
            markedIs = new PooledBufferedInputStream(is, byteArrayPool);
        } else {
            markedIs = is;
        }
        markedIs.mark(MARK_POSITION);

        return applyTypeParsers(
                parsers,
                new TypeParser() {

                    @Override
                    public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                        try {
                            return imageHeaderParser.getType(markedIs);
                        } finally {
                            markedIs.reset();
                        }
                    }
                });
    }

    /**
     * The same ByteBuffer instance goes to every parser in turn. A null buffer gives UNKNOWN
     * without calling any parser.
     */
    public static ImageType getImageTypeFromBuffer(List<ImageHeaderParser> parsers,
                                                   final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }

        return applyTypeParsers(
                parsers,
                new TypeParser() {

                    @Override
                    public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                        return imageHeaderParser.getType(buffer);
                    }
                });
    }

    public static ImageType getImageTypeFromFd(
            List<ImageHeaderParser> parsers, final FileDescriptorRewinder rewinder, final BufferPool byteArrayPool)
            throws IOException {
        return applyTypeParsers(
                parsers,
                new TypeParser() {

                    @Override
                    public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new PooledBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return imageHeaderParser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }

                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * The same first-wins loop as applyOrientationParsers, with ImageType.UNKNOWN as the sentinel.
     * An empty list gives UNKNOWN.
     */
    private static ImageType applyTypeParsers(List<ImageHeaderParser> parsers,
                                              TypeParser parser) throws IOException {
        ImageType result;
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);

            result = parser.parse(imageHeaderParser);
            if (result != ImageType.UNKNOWN) {
                return result;
            }
        }

        return ImageType.UNKNOWN;
    }
}
