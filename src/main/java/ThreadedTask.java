/**
 * Runs the overridable execute step on whichever thread calls run. It reports start, then success
 * or the caught exception, to the optional listener from setListener; with no listener, errors are
 * dropped.
 */
class ThreadedTask implements Runnable
{
  protected final AppContext host;
  private TaskCallback listener;

  public ThreadedTask(AppContext host)
  {
    this.host = host;
  }

  public final void run()
  {
    try {
      if (this.listener != null) {
        this.listener.onStart();
      }
      execute();
      if (this.listener != null)
        this.listener.onSuccess();
    }
    catch (Exception e) {
      if (this.listener != null)
        this.listener.onError(e);
    }
  }

  protected void execute()
  {
  }

  public final void setListener(TaskCallback listener)
  {
    this.listener = listener;
  }
}
