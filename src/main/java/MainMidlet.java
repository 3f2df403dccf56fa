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
				BeerQuestMenu.startLevel = GameEngine.setLevel;
			 }
		  }
		  if (BeerQuestMenu.scores != null && gameScreen != null && GameCanvas.gameEngine!=null) {
			  BeerQuestMenu.scores.stageNumber = BeerQuestMenu.startLevel;
			  BeerQuestMenu.scores.totalScore = GameEngine.score;
			  BeerQuestMenu.scores.save();
		  }
	  }
	
	public final void quit(){
		destroyApp(true);
		WRAPPER.shutdown(this);
	}
	
}
