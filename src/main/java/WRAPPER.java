/*
 * Extends MainMidlet so that first launch and shutdown go through AppContext. The static
 * ignorePause keeps resume calls away from the game while AppContext is in control.
 */
import javax.microedition.midlet.MIDlet;

/* Runs MainMidlet inside the AppContext framework,
 * which handles start-up and shutdown.
 * */

public class								
	WRAPPER extends MainMidlet
{
	  // To prevent Re-Launching of the Midlet
	  private boolean started;


	  public WRAPPER()
	  {
		super();
	  }

	  private static boolean ignorePause = false;

	  public static void shutdown(MIDlet midlet)
	  {
		if(!(midlet instanceof WRAPPER))
		{
			midlet.notifyDestroyed();
			return;
		}

		ignorePause = true;
		AppContext appContext = new AppContext(midlet);
		appContext.setKey("YOUR_APP_ID");
		appContext.attach((WRAPPER)midlet);
		appContext.begin();
	  }

	  // Exits the application
	  public final void terminate()
	  {
		ignorePause = false;
		super.notifyDestroyed();
	  }

	  public void startApp()
	  {
		if (started)
		{
		  // Later calls reach the game's startApp only when ignorePause is false, which it is only
		  // after terminate or restart. Exceptions from it are discarded.
		  if (!ignorePause)
		  {
			try
			{
			  super.startApp();
			}
			catch (Exception ex1)
			{
			}
		  }
		  return;
		}
		else {
			ignorePause = true;
			started = true;
		}

		AppContext appContext = new AppContext(this);
		appContext.setKey("YOUR_APP_ID");
		appContext.attach(this);
		appContext.start();
	  }


	  public final void restart() {
		ignorePause = false;
	    try{
	    	// Clearing the start flag makes the startApp call below build a fresh GameCanvas once
	    	// started is true.
	    	super.clearStart();
	    }catch(Exception e){
	    	throw new Error(e.toString());
	    }
	    try{
	    	startApp();
	    }catch(Exception e){
	    	throw new Error(e.getMessage());
	    }
	  }

}
