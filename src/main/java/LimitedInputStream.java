import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {

    private final int limit;

    private final InputStream in;

    private int position;

    public LimitedInputStream(final InputStream inputstream, final long l) {
        in = inputstream;
        limit = (int) l;
    }

    public final int read() throws IOException {
        if (position >= limit)
            return -1;
        int i = in.read();
        position++;
        return i;
    }

    public final int read(final byte[] bytes, final int i, int j)
            throws IOException {
        if (position >= limit)
            return -1;
        if (position + j >= limit)
            j = limit - position;
        int k = in.read(bytes, i, j);
        position += k;
        return k;
    }

    public final long skip(long l) throws IOException {
        if (l + position > limit)
            l = limit - position;
        long l1 = in.skip(l);
        position += l1;
        return l1;
    }
}
