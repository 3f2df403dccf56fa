/*
 * A TaskCallback that adds its Command to the AppContext when the task succeeds. It shows errors
 * through the context and ignores start.
 */
import javax.microedition.lcdui.Command;

final class
	CommandCallback implements TaskCallback
{
  private final AppContext framework;
  private final Command command;

public
CommandCallback( AppContext framework, Command command )
{
  this.framework = framework;
  this.command = command;
}

public final void
onSuccess()
{
  this.framework.addCommand( this.command );
}

public final void
onStart()
{
}

public final void onError(Exception e)
{
  this.framework.showError(e);
}
}
