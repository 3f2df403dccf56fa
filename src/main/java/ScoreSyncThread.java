/**
 * A background thread that submits the player's score online and prints the reply's status,
 * message and rank. It ignores any failure and then sets scoreLoaded true.
 */
final class
	ScoreSyncThread extends Thread
{
public final void
run()
{
  try
  {
  	OnlineScores client = new OnlineScores( );
    String url = GameCanvas.midlet.getAppProperty( "ScoresURL" );
    client.submitScore( url != null ? url : "http://www.scores.example/site/Scores/", "YOUR_APP_ID", BeerQuestMenu.g_iPlayerScore );
    System.out.println(client.status);
    System.out.println(client.message);
    System.out.println(client.rank);
  }
  catch ( Exception e )
  { 
  }
  BeerQuestMenu.scoreLoaded = true;
}
}
