/*
 * Shows the game canvas once per start cycle and, on destroy, writes the level and score to the
 * high-score store. quit runs those destroy steps, then hands shutdown to WRAPPER.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class									
	MainMidlet extends MIDlet
{
	/*****************************************************************************************
	* Member Variables
	*****************************************************************************************/
	private GameCanvas gameScreen;
	static String InitParam=null;
	private boolean start;

	/*****************************************************************************************
	* Clears the start flag, so that the next startApp creates a new game screen.
	*****************************************************************************************/
	public final void clearStart(){
		start = false;
	}

	  public MainMidlet() {}

	  public void startApp() {
		  // A resume skips this block, so the existing canvas is kept until clearStart resets the
		  // flag.
		  if(!start){
			  gameScreen = new GameCanvas(this);
			  Display.getDisplay(this).setCurrent(gameScreen);
			  start = true;
		  }
	  }

	  public void pauseApp() {

	  }

	  public void destroyApp(boolean flag) {
		  if (gameScreen != null) {
			 if(GameCanvas.menuScreen!=null){
				BeerQuestMenu.g_ilevelStart = GameEngine.level;
			 }
		  }
		  // Nothing is written unless the store, a canvas and an engine all exist.
		  if (BeerQuestMenu.g_oHighScoreStore != null && gameScreen != null && GameCanvas.gameEngine!=null) {
			  BeerQuestMenu.g_oHighScoreStore.stageNumber = BeerQuestMenu.g_ilevelStart;
			  BeerQuestMenu.g_oHighScoreStore.totalScore = GameEngine.score;
			  BeerQuestMenu.g_oHighScoreStore.save();
		  }
	  }
	
	public final void quit(){
		destroyApp(true);
		// A plain MainMidlet is just destroyed here; a WRAPPER instance runs the AppContext
		// shutdown sequence instead.
		WRAPPER.shutdown(this);
	}
	
}
