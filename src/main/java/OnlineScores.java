/*
 * Fetches a top-scores table and submits one score as plain text over HTTP, storing the parsed
 * reply in public fields. Both public methods go through request and then lines. request opens the
 * connection, posts an optional UTF-8 body, requires status 200 and reads the whole reply. lines
 * splits the reply on LF. Each call overwrites the fields it sets, and IO or parse failures
 * propagate to the caller.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/*****************************************************************************************
* Client of the scores service, plain text over HTTP:
*   GET  URL top?app=ID      -> one "name<TAB>score" line per entry, best first, ten at most
*   POST URL submit?app=ID   with "name<LF>score" -> "status<LF>message<LF>rank"
*****************************************************************************************/
public final class
	OnlineScores
{
	/**
	 * Parallel arrays: names[i] scored scores[i].
	 */
	public String names[];
	public int scores[];
	public String status;
	public String message;
	public int rank;

	public final void
	fetchTopScores( String url, String appId ) throws IOException
	{
	  // For example, the reply "ann\t550\n" yields the one line "ann\t550", so names becomes
	  // {"ann"} and scores becomes {550}; an empty reply yields empty arrays.
	  String lines[] = lines( request( url + "top?app=" + appId, null ) );
	  String topNames[] = new String[ lines.length ];
	  int topScores[] = new int[ lines.length ];
	  for ( int i = 0; i < lines.length; ++i )
	  {
		// A line without a tab gives -1 here, and the substring call then throws.
		int tab = lines[ i ].indexOf( '\t' );
		topNames[ i ] = lines[ i ].substring( 0, tab );
		topScores[ i ] = Integer.parseInt( lines[ i ].substring( tab + 1 ) );
	  }
	  // The fields are set only after every line has parsed, so a failure leaves the previous
	  // table in place.
	  this.names = topNames;
	  this.scores = topScores;
	}

	// Sends the score with the name entered on the name page
	public final void
	submitScore( String url, String appId, int score ) throws IOException
	{
	  // The reply needs at least three lines; fewer throw ArrayIndexOutOfBoundsException, and a
	  // non-numeric rank throws NumberFormatException.
	  String lines[] = lines( request( url + "submit?app=" + appId, BeerQuestMenu.g_sPlayerName + "\n" + score ) );
	  this.status = lines[ 0 ];
	  this.message = lines[ 1 ];
	  this.rank = Integer.parseInt( lines[ 2 ] );
	}

	private static String
	request( String url, String body ) throws IOException
	{
	  HttpConnection connection = null;
	  OutputStream out = null;
	  InputStream in = null;
	  try
	  {
		connection = (HttpConnection) Connector.open( url );
		// Only calls with a body switch to POST; without one the connection keeps its default
		// request method.
		if ( body != null )
		{
		  connection.setRequestMethod( HttpConnection.POST );
		  connection.setRequestProperty( "Content-Type", "text/plain; charset=UTF-8" );
		  out = connection.openOutputStream();
		  out.write( body.getBytes( "UTF-8" ) );
		}
		// Any status other than 200 becomes an IOException that names the code.
		int rc = connection.getResponseCode();
		if ( rc != HttpConnection.HTTP_OK )
		  throw new IOException( "Scores service answered " + rc );
		in = connection.openInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int b;
		while ( ( b = in.read() ) != -1 )
		  data.write( b );
		// The bytes are decoded only after the whole body is read, so multi-byte UTF-8 characters
		// are never split.
		return new String( data.toByteArray(), "UTF-8" );
	  }
	  finally
	  {
		// Each helper skips null, so these lines also run when opening the connection failed
		// partway.
		AppContext.closeOutput( out );
		AppContext.closeInputStream( in );
		AppContext.closeConnection( connection );
	  }
	}

	private static String[]
	lines( String text )
	{
	  Vector lines = new Vector();
	  int start = 0;
	  int end;
	  // For example, "a\nb" gives {"a","b"}, "a\n" gives {"a"}, and "a\n\nb" keeps the empty
	  // middle line; an empty text gives no lines.
	  while ( ( end = text.indexOf( '\n', start ) ) != -1 )
	  {
		lines.addElement( text.substring( start, end ) );
		start = end + 1;
	  }
	  if ( start < text.length() )
		lines.addElement( text.substring( start ) );
	  String result[] = new String[ lines.size() ];
	  lines.copyInto( result );
	  return result;
	}
}
