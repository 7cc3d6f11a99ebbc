/*
 * Manages a single connection attempt to the SDK through SdkConnector and fans out the outcome to
 * queued ConnectCallback listeners. The state field, guarded by lock, runs 1 (idle), 2
 * (connecting), 3 (retrying), 4 (waiting to retry) and 5 (connected). connect queues the caller
 * and acts on the state. An UploadWorker running the retry loop reads request and pendingRequest
 * and updates state and retryDelayMillis. notifySuccess and failListeners drain the listener list
 * under the lock and call the callbacks after releasing it.
 */
package app.content;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.tapjoy.TapjoyInitializer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.util.ConnectCallback;

public final class ConnectionHandler
{
	public final SdkConnector connector;
	public final ReentrantLock lock;
	public final Condition retryCondition;
	/**
	 * Volatile so it can be read without the lock; writes go through setState under the lock.
	 */
	public volatile int state;
	public final LinkedList listeners;
	/**
	 * Backoff delay used by the retry loop, reset to 1000 ms when a retry wait is cut short.
	 */
	public long retryDelayMillis;
	public MenuBinding request;
	/**
	 * Newest request that arrived while connecting or waiting; the worker moves it into request
	 * before its next attempt, and an earlier pending request is simply replaced.
	 */
	public MenuBinding pendingRequest;
	public UploadWorker worker;

	public ConnectionHandler(SdkConnector owner)
	{
		this.connector = owner;
		this.lock = new ReentrantLock();
		this.retryCondition = this.lock.newCondition();
		this.state = 1;
		this.listeners = new LinkedList();
		this.retryDelayMillis = 1000;
	}

	/**
	 * Each listener is notified once, since the list is copied and cleared under the lock, and
	 * every callback receives both onConnectFailure overloads outside the lock.
	 */
	public static void failListeners(ConnectionHandler handler, int errorInfo, String errorMessage)
	{
		ReentrantLock lock = handler.lock;
		ReentrantLock lock2 = handler.lock;
		lock.lock();
		LinkedList target = handler.listeners;
		ArrayList copy;
		try
		{
			// An empty list returns early; the finally block still releases the lock.
			if(target.size() == 0)
			{
				return;
			}
			copy = new ArrayList(target);
        	handler.listeners.clear();
		}
		finally
		{
			lock2.unlock();
		}

		Iterator listeners = copy.iterator();
		while(listeners.hasNext())
		{
			ConnectCallback callback = (ConnectCallback)listeners.next();
			callback.onConnectFailure(errorInfo, errorMessage);
			callback.onConnectFailure();
		}
	}

	public final void setState(int enumValue)
	{
		ReentrantLock lock = this.lock;
		lock.lock();
		try
		{
			this.state = enumValue;
		}
		finally
		{
			lock.unlock();
		}
	}

	public final boolean connect(Activity activity, String appId, Hashtable params, TapjoyInitializer initializer)
	{
		ReentrantLock lock = this.lock;
		lock.lock();
		try
		{
			// The caller is queued before the state check, so later code either notifies it or, if
			// startup fails, clears it.
			this.listeners.addLast(initializer);// 添加至侦听器列表
			MenuBinding menuBinding = new MenuBinding(this, activity, appId, params);// 创建连接描述类
			switch(this.state)
			{
			case 1:// 未初始化
				this.request = menuBinding;

				////开始初始化接口观察回调
				ObserverHub.observable.addObserver(new ConnectObserver(this));

				Context ctx = (Context)menuBinding.context;
				String appid = (String)menuBinding.appId;
				Hashtable param = (Hashtable)menuBinding.params;

				//初始化接口
				if(!SdkConnector.connect(this.connector, ctx, appid, param, new ConnectListener(this)))
				{
					// On a failed start, queued listeners are dropped without any callback, and
					// the state remains 1.
					this.listeners.clear();
					return false;
				}

				setState(2);
				break;
			case 2:// 正在连接
			case 3:// 正在重试连接
				pendingRequest = menuBinding;
				break;
			case 4:// 等待重试
				pendingRequest = menuBinding;
				// The lock is reentrant and already held; signalling wakes the worker blocked in
				// retryCondition.await so that it retries at once with the delay reset.
				this.lock.lock();
				try
				{
					retryDelayMillis = 1000;
					retryCondition.signal();
				}
				finally
				{
					this.lock.unlock();
				}
				break;
			case 5:// 已连接
				// Already connected, so all queued listeners, including this caller, are told of
				// success immediately.
				notifySuccess();
				break;
			default:
				// An unknown state resets to idle and returns false, and this caller stays queued.
				setState(1);
				return false;
			}
		}
		finally
		{
			lock.unlock();
		}
		return true;
	}

	public final void notifySuccess()
	{
		ReentrantLock lock = this.lock;
		lock.lock();
		LinkedList target = this.listeners;
		ArrayList copy;
		try
		{
			if(target.size() == 0)
			{
				return;
			}
			copy = new ArrayList(target);
			this.listeners.clear();
		}
		finally
		{
			lock.unlock();
		}

		Iterator iterator = copy.iterator();
		while(iterator.hasNext())
		{
			ConnectCallback callback = (ConnectCallback)iterator.next();

			callback.onConnectSuccess();
		}
	}
}
