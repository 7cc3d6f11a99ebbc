/*
 * Forwards proxy calls to the listener on its owning thread. A call that is already on that thread
 * runs directly and returns its result. Any other call must return void and is posted for later
 * through the given looper, the recorded GL view or the main looper, in that order.
 */
package app.content;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.task.InvokeRunnable;
import app.util.PlacementListener;

public final class MainThreadHandler implements InvocationHandler
{
	public final PlacementListener listener;
	public final Thread thread;
	public final Looper looper;
	
	public MainThreadHandler(PlacementListener listener, Thread thread, Looper looper)
	{
		this.listener = listener;
		this.thread = thread;
		this.looper = looper;
	}

	public Object invoke(Object object, final Method method, final Object[] args) throws IllegalAccessException, InvocationTargetException
	{
		final Object  target =this.listener;
		if(Thread.currentThread() == thread)
		{
			return method.invoke(target, args);
		}
		// A posted call cannot hand back a result, so any method that does not return void is
		// rejected.
		if(!method.getReturnType().equals(Void.TYPE))
		{
			throw new UnsupportedOperationException("method not return void: " + method.getName());
		}

    	final Runnable l = new InvokeRunnable(this, method, args, false, 4);

		if((this.looper != null) && (new Handler(this.looper).post(l)))
		{
			return null;
		}
		
		// When the owning thread is the GL thread recorded in GLState, the call is queued on that
		// thread's GLSurfaceView.
		Reference threadRef = (WeakReference) GLState.glThread.ref;
		if(thread == (Thread)(threadRef != null ? threadRef.get() : null))
		{
			Reference viewRef = (WeakReference) GLState.glView.ref;
			GLSurfaceView glView = (GLSurfaceView)(viewRef != null ? viewRef.get() : null);
			if(glView != null)
			{
				glView.queueEvent(l);
				return null; 
			}
		}


		Looper mainLooper = Looper.getMainLooper();
		if((mainLooper != null) && (new Handler(mainLooper).post(l)))
		{
			return null;
		}
		
		// If every post fails, the method runs on the calling thread as a last resort.
		return method.invoke(target, args);
	}
}
