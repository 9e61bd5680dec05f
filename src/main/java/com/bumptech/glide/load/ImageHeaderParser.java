/*
 * Declares the methods a header parser implements; the InputStream and ByteBuffer forms of getType
 * let callers pass whichever source they hold, and all three methods may throw IOException.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pool.BufferPool;

/**
 * Reads an image's type and EXIF orientation from its header. ImageHeaderParserUtils tries a list
 * of these in order.
 */
public interface ImageHeaderParser {

    /**
     * Returned when a parser cannot tell the orientation.
     */
    int UNKNOWN_ORIENTATION = -1;

    enum ImageType {
        GIF,
        JPEG,
        PNG,
        WEBP,
        UNKNOWN
    }

    ImageType getType(InputStream is) throws IOException;

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    int getOrientation(InputStream is, BufferPool byteArrayPool) throws IOException;
}
