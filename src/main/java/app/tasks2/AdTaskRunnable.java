/*
 * Holds a v8_2 target and a selector so that a later run() makes one of three static v8_2 calls: z
 * for 0, C for 1, and y for any other value.
 */
package app.tasks2;

import com.inmobi.media.v8_2;

public final class AdTaskRunnable implements Runnable
{
	public final int kind;
	public final v8_2 target;

	public AdTaskRunnable(v8_2 target, int i)
	{
		this.kind = i;
		this.target = target;
	}

	@Override
	public final void run()
	{
		int i = this.kind;
		switch(i)
			{
				case 0:
					v8_2.z(this.target);
					return;
				case 1:
					v8_2.C(this.target);
					return;
				default:
					v8_2.y(this.target);
					return;
			}
	}
}
