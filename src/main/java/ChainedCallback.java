/**
 * Reports each task event to the AppContext first, counting start or end, then forwards it to an
 * optional next TaskCallback. Without a next callback, errors go to the context's error display.
 */
final class
	ChainedCallback implements TaskCallback
{
	private final AppContext framework;
	private final TaskCallback next;

	public
	ChainedCallback( AppContext framework, TaskCallback next )
	{
	  this.framework = framework;
	  this.next = next;
	}

	public final void
	onSuccess()
	{
	  this.framework.taskEnded();
	  if ( this.next != null )
	  {
		this.next.onSuccess();
	  }
	}

	public final void
	onStart()
	{
	  this.framework.taskStarted();
	  if ( this.next != null )
	  {
		this.next.onStart();
	  }
	}

	public final void onError( Exception e )
	{
	  this.framework.taskEnded();
	  if ( this.next != null )
	  {
		this.next.onError( e );
	  }
	  else
	  {
		this.framework.showError( e );
	  }
	}
}
