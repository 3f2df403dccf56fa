import java.io.ByteArrayOutputStream;

/**
* ByteArrayOutputStream doesn't allow for direct access
* to the byte array underneath
*
*/
public final class
	ExposedByteArrayStream extends ByteArrayOutputStream
{
  public ExposedByteArrayStream( int initialSize )
  {
	super ( initialSize );
  }

  /**
   * This is the live internal array; only the first getCount() bytes hold written data.
   */
  public final byte[] getBuffer( )
  {
    return this.buf;
  }

  public final int    getCount( )
  {
    return this.count;
  }
}
