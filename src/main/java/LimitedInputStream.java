/*
 * Wraps an InputStream so that at most the given length can be read or skipped through it, after
 * which reads report end of stream; position counts bytes consumed through this wrapper.
 */
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {

    private final int limit;

    private final InputStream in;

    private int position;

    public LimitedInputStream(final InputStream source, final long length) {
        in = source;
        limit = (int) length;
    }

    public final int read() throws IOException {
        if (position >= limit)
            return -1;
        int result = in.read();
        position++;
        return result;
    }

    public final int read(final byte[] buffer, final int offset, int length)
            throws IOException {
        if (position >= limit)
            return -1;
        // Clamps the request to the bytes left, e.g. limit 10, position 8 and length 5 read at
        // most 2.
        if (position + length >= limit)
            length = limit - position;
        int count = in.read(buffer, offset, length);
        position += count;
        return count;
    }

    public final long skip(long skipLen) throws IOException {
        if (skipLen + position > limit)
            skipLen = limit - position;
        long skipped = in.skip(skipLen);
        position += skipped;
        return skipped;
    }

    public final int getPosition() {
        return position;
    }
}
