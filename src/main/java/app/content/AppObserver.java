/*
 * Creates one instance when the class loads and assigns it to the inherited static field c; each
 * instance builds an HtmlBanner and a ReadinessCheck(0), and update only reads ObserverHub.card.
 */
package app.content;

import com.bumptech.glide.c_2;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class AppObserver extends c_2 implements Observer
{
	public final HtmlBanner events;
	public final ReadinessCheck config;
	public static final int VERSION = 0;
	public boolean ready;
	static {
		c = new AppObserver();
	}
	
	public AppObserver()
	{
		new HashMap();
		this.events = new HtmlBanner();
		this.config = new ReadinessCheck(0);
	}
	
	public void update(Observable observable, Object data)
	{
		InterstitialCard card = ObserverHub.card;
	}
}
