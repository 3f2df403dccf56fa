import java.io.IOException;
import java.io.InputStream;

final class LimitedInputStream2 extends InputStream
{
  private final InputStream source;
  private final int length;
  private int position;

  public LimitedInputStream2(InputStream source, long length)
  {
    this.source = source;
    this.length = ((int)length);
  }

  public final int read() throws IOException {
    if (this.position >= this.length) {
      return -1;
    }
    int result = this.source.read();
    this.position += 1;
    return result;
  }

  public final int read(byte[] buffer, int offset, int length) throws IOException {
    if (this.position >= this.length) {
      return -1;
    }
    if (this.position + length >= this.length)
      length = this.length - this.position;
    int sz = this.source.read(buffer, offset, length);
    this.position += sz;
    return sz;
  }

  public final long skip(long skipLen) throws IOException {
    if (skipLen + this.position > this.length)
      skipLen = this.length - this.position;
    long sz = this.source.skip(skipLen);
    this.position = ((int)(this.position + sz));
    return sz;
  }

  public final int getPosition() {
    return this.position;
  }
}
