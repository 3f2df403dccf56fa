/**
 * A background thread that fetches the top online scores and copies names and scores, in rank
 * order, into the menu's score arrays. Any failure is swallowed, and scoreLoaded becomes true
 * either way.
 */
final class
	ScoreListThread extends Thread
{
public final void
run()
{
  try
  {
  	OnlineScores client = new OnlineScores( );
    String url = GameCanvas.midlet.getAppProperty( "ScoresURL" );
    client.fetchTopScores( url != null ? url : "http://www.scores.example/site/Scores/", "YOUR_APP_ID" );
	String names[] = client.names;
    int scores[] = client.scores;
    for ( int i = 0; i < names.length; ++i )
    {
	  String gamer = names[ i ];
	  int score = scores[ i ];
	  int rank = i + 1;
	  BeerQuestMenu.g_asScoreNames[ i ] = gamer;
	  BeerQuestMenu.g_asScoreValues[ i ] = Integer.toString(score);

      System.out.println( "(" + rank + ")" + gamer +" = " + score );
    }
  }
  catch ( Exception e )
  {}
  BeerQuestMenu.scoreLoaded = true;
}
}
