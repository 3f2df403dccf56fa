/*
 * A background thread that downloads the score page as text and passes it to
 * BeerQuestMenu.parseScores. A non-OK response or any other failure resets the menu's requested,
 * started and loaded score flags to false. The connection and stream are static fields shared by
 * every instance; finally closes and clears both.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class
	ScorePageLoader extends Thread
{

	/*****************************************************************************************
	* Member Variables
	*****************************************************************************************/  
	private int attempts = 0;
	static HttpConnection connection;
	static InputStream input;


	/*****************************************************************************************
	* Loads the score page and hands it to the menu for parsing
	*****************************************************************************************/  
	public final void run()
	{
		try
		{
			String url = GameCanvas.midlet.getAppProperty("ScorePageURL");
			if (url == null)
				url = "http://203.0.113.10/wapsite/ShowScore.asp?game=TemplateNew&series=60&top=10";
			ScorePageLoader.connection = (HttpConnection)Connector.open(url);
			ScorePageLoader.input = connection.openInputStream();
			
			StringBuffer strBuff = new StringBuffer();
			connection.getType();
			int len = (int) connection.getLength();
			int rc = connection.getResponseCode();
			if (rc != HttpConnection.HTTP_OK)
				throw new Exception("Cannot connect ... " + rc);

			// With a positive length, reading stops after len bytes or at end of stream, whichever
			// comes first. A length of zero or -1 reads until end of stream.
			if (len > 0) {
				int offset = 0;
				int read;
				while (offset < len && (read = ScorePageLoader.input.read()) != -1) {
					// Each byte becomes one char with the same value, from 0 to 255.
					strBuff.append((char) read);
					offset++;
				}
			} else {
				int a;
				while ((a = ScorePageLoader.input.read()) != -1)
				strBuff.append((char) a);
			}
			
			String buffer = strBuff.toString();
			if(buffer!=null){
				BeerQuestMenu.parseScores(buffer);	
			}
			
	}
	catch (Exception e)
	{
		BeerQuestMenu.scoreRequested = false;
		BeerQuestMenu.scoreFetchStarted = false ;
		BeerQuestMenu.scoreLoaded = false;
	}
	finally
	{
		try{
		    if(ScorePageLoader.input != null){
		    	input.close();
		    	input = null;
		    }
		    if(ScorePageLoader.connection != null){
		    	connection.close();
		    	connection = null;
		    }
		}catch(Exception e){};
	}
	}
}
