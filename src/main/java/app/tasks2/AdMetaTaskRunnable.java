/*
 * Wraps a v8_2 target, an AdMetaInfo and a selector so that a later run() makes one static call: B
 * when the selector is 0, x for any other value.
 */
package app.tasks2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v8_2;

public final class AdMetaTaskRunnable implements Runnable
{
	public final int kind;
	public final v8_2 target;
	public final AdMetaInfo metaInfo;

	public AdMetaTaskRunnable(v8_2 target, AdMetaInfo info, int i)
	{
		this.kind = i;
		this.target = target;
		this.metaInfo = info;
	}

	@Override
	public final void run()
	{
		int i = this.kind;
		switch(i)
			{
				case 0:
					v8_2.B(this.target, this.metaInfo);
					return;
				default:
					v8_2.x(this.target, this.metaInfo);
					return;
			}
	}
}
