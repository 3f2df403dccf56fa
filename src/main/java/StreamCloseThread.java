/*
 * A thread that closes the connection, the output stream and the input stream in its fields, in
 * that order, through AppContext helpers.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

final class
	StreamCloseThread extends Thread
{
  HttpConnection c;
  OutputStream o;
  InputStream i;

public final void
run( )
{
  AppContext.closeConnection( this.c );
  AppContext.closeOutput( this.o );
  AppContext.closeInputStream( this.i );
}
}
