/*
 * Creates one instance when the class loads and publishes it in BaseInstance.instance under the
 * BaseInstance class lock; each instance holds a ReadinessCheck(1).
 */
package app.content;

public final class SharedInstance extends BaseInstance
{
	public static final int VERSION = 0;
	public final ReadinessCheck cache = new ReadinessCheck(1);
	
	static
	{
		SharedInstance shared = new SharedInstance();
		synchronized(BaseInstance.class)
		{
			BaseInstance.instance = shared;
		}
	}
}
