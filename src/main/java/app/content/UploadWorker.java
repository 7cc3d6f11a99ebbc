/*
 * Runs one of two background loops, chosen by the constructor through state. In state 0 it retries
 * the connection for a ConnectionHandler with exponential backoff, and it registers a connectivity
 * receiver while it runs. In state 1 it starts a thread named "5Rocks" that drains an AdContainer
 * event queue. That thread sends events in batches of up to 100 through the MultiRoleHandler held
 * in owner. enqueue adds events and calls wake. The upload loop blocks in waitFor on the same
 * AdContainer monitor until woken or timed out.
 */
package app.content;

import android.content.Context;
import android.content.IntentFilter;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.backpress.ScanBroadcastReceiver;
import app.config.DebugConfig;
import app.dispatch.MultiRoleHandler;

public final class UploadWorker implements Runnable
{
	/**
	 * State 0: the ScanBroadcastReceiver for connectivity changes. State 1: the same AdContainer
	 * as store, also used as the monitor for waitFor and wake.
	 */
	public final Object receiver;
	public final int state;
	/**
	 * State 0: the ConnectionHandler. State 1: read as the MultiRoleHandler uploader, and a null
	 * value means events are only flushed, never sent.
	 */
	public Object owner;
	public Object store;
	/**
	 * In state 1, set by wake, with true meaning send without the one-minute batching delay, and
	 * cleared by waitFor; in state 0, read after the latch opens, with true counting as connected.
	 */
	public boolean running;
	
	public UploadWorker(ConnectionHandler handler)
	{
		this.state = 0;
		this.owner = handler;
		this.receiver = new ScanBroadcastReceiver(this, 2);
	}
	
	public UploadWorker(File path)
	{
		this.state = 1;
		this.store = new AdContainer(path);
		this.receiver =this.store;

		((AdContainer) this.receiver).size();

		// The new thread runs the default branch of run because state is 1.
		new Thread(this, "5Rocks").start();
	}
	
	/**
	 * A positive timeout waits at most that long; zero waits indefinitely only when there is no
	 * uploader or the queue is empty, otherwise it returns at once; both paths clear running.
	 */
	public void waitFor(long timeoutMillis) throws InterruptedException
	{
		if(timeoutMillis > 0)
		{
			synchronized((AdContainer) this.receiver)
			{
				this.running = false;
				((AdContainer) this.receiver).wait(timeoutMillis);
			}
		}
		else
		{
			synchronized((AdContainer) this.receiver)
			{
				this.running = false;
                if (((MultiRoleHandler) this.owner == null) || ((AdContainer) this.store).isEmpty())
                {
                	((AdContainer) this.receiver).wait();
                }
			}
		}
	}

	public void enqueue(EventRecord event)
	{
		try
		{
			AdContainer container = (AdContainer)this.store;
			synchronized(container.lock)
			{
				try
				{
					// A failed add resets the container and tries once more; if that fails too,
					// the event is dropped.
					container.events.add(event);
				}
				catch(Exception e)
				{
					container.reset();
					try
					{
						container.events.add(event);
					}
					catch(Exception e1)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
			// No wake happens when storing failed.
			return;
		}

        //有上传处理器时唤醒上传线程
        if((MultiRoleHandler) this.owner != null)
        {
            // With immediate custom events off, a CUSTOM event wakes the loop without sendNow so
            // it can be batched; any other event is sent right away.
            if(!DebugConfig.immediateCustomEvents && (event.type == EventType.CUSTOM))
            {
            	//未开启立即发送且为自定义事件，则延迟批量发送
            	wake(false);
            }
            else
            {
            	//否则立刻发送
            	wake(true);
            }
        }
        else
        {
            ((AdContainer) this.store).flush();
        }
	}

	/**
	 * Sets running and wakes one thread blocked in waitFor on the container.
	 */
	public void wake(boolean sendNow)
	{
		Object lock = (AdContainer) this.receiver;
		synchronized(lock)
		{
			this.running = sendNow;
			((AdContainer) this.receiver).notify();
		}
	}

	public final void run()
	{
		switch(state)
		{
		case 0:
		{
			((ConnectionHandler) this.owner).setState(3);
			ReentrantLock lock = ((ConnectionHandler) this.owner).lock;
			lock.lock();
			MenuBinding request;
			try
			{
				if(((ConnectionHandler) this.owner).pendingRequest != null)
				{
					((ConnectionHandler) this.owner).request = ((ConnectionHandler) this.owner).pendingRequest;
					((ConnectionHandler) this.owner).pendingRequest = null;
				}
				request = ((ConnectionHandler) this.owner).request;
			}
			finally
			{
				((ConnectionHandler) this.owner).lock.unlock();
			}

			this.store = (Context) request.context;
			// The receiver stays registered for the whole retry loop and is unregistered in the
			// finally block.
			IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			((Context) this.store).registerReceiver((ScanBroadcastReceiver) this.receiver, filter);
			try
			{
				Object connecting;
				while(true)
				{
					CountDownLatch latch = new CountDownLatch(1);

					// A fresh latch is created for each attempt, and its observer is registered
					// before connect is called so that the completion signal cannot be missed.
					ObserverHub.observable.addObserver(new ObserverLatch(this, latch));

					ConnectionHandler handler = (ConnectionHandler) this.owner;
					ReentrantLock handlerLock = handler.lock;
					handlerLock.lock();
					try
					{
						if(handler.pendingRequest != null)
						{
							handler.request = handler.pendingRequest;
							handler.pendingRequest = null;
						}
						request = handler.request;
					}
					finally
					{
						handler.lock.unlock();
					}
					connecting = (ConnectionHandler) this.owner;
					Context context = (Context)request.context;
					String str = (String)request.appId;
					Hashtable params = (Hashtable)request.params;
					if(!SdkConnector.connect(((ConnectionHandler)connecting).connector, context, str, params, null))
					{
						// A failed connect call reports code 1 to every listener and ends the
						// loop; the finally block then resets the state.
						ConnectionHandler.failListeners((ConnectionHandler)this.owner, 1, "Failed to connect");
						return;
					}
					try
					{
						// An interrupt is ignored and handled as if the latch had opened.
						latch.await();
					}
					catch(InterruptedException e)
					{
					}
					if(this.running)
					{
						((ConnectionHandler) this.owner).setState(5);
						((ConnectionHandler) this.owner).notifySuccess();
						return;
					}
					ConnectionHandler.failListeners((ConnectionHandler) this.owner, 3, "Failed to connect");
					// Waits for the current delay, with at least 1000 ms, and stores four times it
					// for next time, capped at one hour: 1000, 4000, 16000, 64000 and so on up to
					// 3600000.
					long l = ((ConnectionHandler) this.owner).retryDelayMillis;
					l = Math.max(l,  1000L);
					((ConnectionHandler) this.owner).retryDelayMillis = Math.min(l << 2, 3600000L);
					ConnectionHandler waiting = (ConnectionHandler) this.owner;
					ReentrantLock waitLock = waiting.lock;
					waitLock.lock();
					try
					{
						waiting.setState(4);
						// The wait returns true only when connect signals in state 4; the delay is
						// then reset and the retry happens at once, while a timeout keeps the
						// grown delay.
						if(waiting.retryCondition.await(l, TimeUnit.MILLISECONDS))
						{
							((ConnectionHandler)waiting).retryDelayMillis = 1000;
						}
					}
					catch(InterruptedException e)
					{
					}
					finally
					{
						// Returns to state 3 before the next attempt, whether the wait ended by
						// signal, timeout or interrupt.
						waiting.setState(3);
						waitLock.unlock();
					}
				}
			}
			finally
			{
				((Context) this.store).unregisterReceiver((ScanBroadcastReceiver) this.receiver);
				ConnectionHandler handler = (ConnectionHandler) this.owner;
				// Clears the handler's worker only if this is still the registered worker.
				if(handler.worker == this)
				{
					handler.worker = null;
				}
				// A connected state 5 is kept; only state 3 drops back to idle, so a later connect
				// starts over.
				if(((ConnectionHandler) this.owner).state == 3)
					((ConnectionHandler) this.owner).setState(1);
			}
		}

		default:
			JJ:
			  while (true)
			  {
				  // The delay is reset to 0 each time the outer loop restarts after a wait.
				  long delay = 0L;
				  while (true)
				  {
					  InterstitialAdResult batch;
					  try
					  {
						  // With no uploader, an empty queue or a pending delay, the loop flushes,
						  // waits (indefinitely when the delay is 0 and there is nothing to send),
						  // then starts again.
						  if (((MultiRoleHandler) this.owner == null) || (((AdContainer) this.store).size() <= 0) || (delay > 0L))
						  {
							  ((AdContainer) this.store).flush();
							  waitFor(delay);
							  continue JJ;
						  }
						  // Caps the backlog at 10000 by dropping the oldest events; for example,
						  // 10250 queued removes 250.
						  if (((AdContainer)this.store).size() > 10000)
						  {
							  ((AdContainer)this.store).removeFirst(((AdContainer) this.store).size() - 10000);
						  }
						  AdContainer container = (AdContainer) this.store;
						  EventRecord first;
						  synchronized (container.lock)
						  {
							  try
							  {
								  first = (EventRecord) container.events.get(0);
							  }
							  catch (Exception e)
							  {
								  // A read failure resets the container, and the queue is then
								  // handled as empty.
								  container.reset();
								  first = null;
							  }
						  }
						  if (first == null)
						  {
							  ((AdContainer) this.store).flush();
							  waitFor(delay);
							  continue JJ;
						  }
						  EventSession session = first.session;
						  if ((session != null) && (session.id == null))
						  {
							  // Waits at most three seconds each for the session id and for clock
							  // readiness, then proceeds either way.
							  StartupLatches.sessionReady.await(3L, TimeUnit.SECONDS);
						  }
						  if (!MonotonicClock.initialized)
						  {
							  StartupLatches.clockReady.await(3L, TimeUnit.SECONDS);
						  }
						  // 非 APP 事件且积压较少时，等到最早事件满一分钟后再批量发送
						  if (!this.running && (first.type != EventType.APP) && (((AdContainer) this.store).size() < 100) && (first.timestamp <= System.currentTimeMillis()))
						  {
							  // Holds the batch until the oldest event is one minute old, clamped
							  // to 0..60000 ms; an event stamped 20 s ago gives 40000, while a
							  // future timestamp skips this branch.
							  delay = Math.min(Math.max(first.timestamp.longValue() + 60000L - System.currentTimeMillis(), 0L), 60000L);
						  }
						  else
						  {
							  delay = 0L;
						  }
						  if (delay > 0L)
						  {
							  // The next pass sees delay > 0, flushes and waits that long; a wake
							  // during the wait cuts it short.
							  continue;
						  }
						  // Collects up to 100 consecutive queued events sharing the first event's
						  // type, stopping at the first type change or null.
						  batch = new InterstitialAdResult();
						  batch.type = first.type;
						  batch.body.events.add(first);
						  int i = 1;
						  while ((i < 100) && (i < ((AdContainer) this.store).size()))
						  {
							  Object next = ((AdContainer) this.store).get(i);
							  if (next == null) {
								  break;
							  }
							  EventType batchType = batch.type;
							  if (batchType == null)
							  {
								  batch.type = ((EventRecord)next).type;
							  }
							  else if (((EventRecord)next).type != batchType) {
								  break;
							  }
							  batch.body.events.add((EventRecord)next);
							  i++;
						  }
					  }
					  catch (Exception e)
					  {
						  // Any failure while building a batch leaves both loops, and the upload
						  // thread ends.
						  break;
					  }
					  try
					  {
						  batch.body.events.items.size();
						  ((MultiRoleHandler) this.owner).postUsageEvents(batch);
						  ((AdContainer) this.store).removeFirst(batch.body.events.items.size());
						  batch.body.events.items.size();
					  }
					  catch (Exception e)
					  {
						  try
						  {
							  batch.body.events.items.size();
						  }
						  catch (Exception e2)
						  {
							  break;
						  }
						  // After a failed upload the events stay queued and the next pass waits
						  // five minutes unless woken earlier.
						  delay = 300000L;
					  }
				  }
				  return;
			  }
		}

	}
}
