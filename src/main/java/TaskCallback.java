/**
 * Callback for a background task: start, success, or failure with its exception.
 */
interface
	TaskCallback
{
  public void onStart();
  public void onSuccess();
  public void onError( Exception e );
}
