/*
 * A lcdui Command that also carries a key, a tag, a hint and a Runnable. Both public constructors
 * delegate to the private full one.
 */
import javax.microedition.lcdui.Command;

final class
	MenuCommand extends Command
{
  private final String key;
  private final String hint;
  private final String tag;
  private final Runnable action;

private
MenuCommand( String key, int type, int index, String tag, String hint, String label, Runnable action )
{
  super( label, type, index );
  this.key = key;
  this.tag = tag;
  this.hint = hint;
  this.action = action;
}

public
MenuCommand( String key, int type, int index, String tag, String hint, String label )
{
  this( key, type, index, tag, hint, label, null );
}

public
MenuCommand( String tag, String label, int type, int index )
{
  // This short form leaves key and hint null, so getKey and getHint return null.
  this( null, type, index, tag, null, label, null );
}

public final String
getKey()
{
  return this.key;
}

public final String
getHint()
{
  return this.hint;
}

public final String
getTag()
{
  return this.tag;
}

public final Runnable
getAction()
{
  return this.action;
}
}
