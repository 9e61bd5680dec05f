/*
 * Tests ImageHeaderParserUtils with stub parsers that record the first byte they see and return
 * fixed answers. The results show that the utils try parsers in list order and stop at the first
 * answer that is not UNKNOWN. Each parser is handed the stream from its start, even when the
 * stream cannot mark and reset itself. When the input is null, no parser is asked at all.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pool.BufferPool;

public class ImageHeaderParserUtilsTest {

    /** First bytes each parser read, in the order the parsers ran. */
    private final List<Integer> firstBytes = new ArrayList<>();

    /**
     * Reads one byte and skips three. If the next parser got the same stream without rewinding, it
     * would start at byte 5 instead of 9.
     */
    private ImageHeaderParser parser(ImageType type, int orientation) {
        return new ImageHeaderParser() {
            @Override
            public ImageType getType(InputStream is) throws IOException {
                firstBytes.add(is.read());
                is.skip(3);
                return type;
            }

            @Override
            public ImageType getType(ByteBuffer byteBuffer) {
                // Reads by absolute index, which leaves the buffer's position where it was.
                firstBytes.add((int) byteBuffer.get(0));
                return type;
            }

            @Override
            public int getOrientation(InputStream is, BufferPool byteArrayPool) throws IOException {
                firstBytes.add(is.read());
                is.skip(3);
                return orientation;
            }
        };
    }

    /**
     * Only read() is overridden, so markSupported keeps InputStream's default of false. Any
     * rewinding seen in the results therefore cannot come from this stream's own mark and reset.
     */
    private static InputStream withoutMark(byte[] bytes) {
        InputStream in = new ByteArrayInputStream(bytes);
        return new InputStream() {
            @Override
            public int read() throws IOException {
                return in.read();
            }
        };
    }

    @Test
    public void firstKnownAnswerWinsAndEachParserReadsFromTheStart() throws IOException {
        // The first parser answers UNKNOWN, so the second one's PNG and orientation 6 are the
        // expected results.
        List<ImageHeaderParser> parsers = Arrays.asList(parser(ImageType.UNKNOWN, -1),
                parser(ImageType.PNG, 6), parser(ImageType.JPEG, 3));
        byte[] header = {9, 8, 7, 6, 5, 4};
        BufferPool pool = new BufferPool();

        assertEquals(ImageType.PNG,
                ImageHeaderParserUtils.getImageType(parsers, withoutMark(header), pool));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, withoutMark(header), pool));
        assertEquals(ImageType.PNG,
                ImageHeaderParserUtils.getImageTypeFromBuffer(parsers, ByteBuffer.wrap(header)));
        // The JPEG parser is never asked, and the second parser saw the bytes the first had read.
        assertEquals(Arrays.asList(9, 9, 9, 9, 9, 9), firstBytes);
        // When every parser answers UNKNOWN, UNKNOWN itself is returned.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getImageTypeFromBuffer(
                Arrays.asList(parser(ImageType.UNKNOWN, -1)), ByteBuffer.wrap(header)));
    }

    @Test
    public void nullInputAsksNoParser() throws IOException {
        List<ImageHeaderParser> parsers = Arrays.asList(parser(ImageType.GIF, 1));

        assertEquals(ImageType.UNKNOWN,
                ImageHeaderParserUtils.getImageType(parsers, null, new BufferPool()));
        // For orientation, the no-answer value is -1.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, null, new BufferPool()));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getImageTypeFromBuffer(parsers, null));
        assertTrue(firstBytes.isEmpty());
    }
}
