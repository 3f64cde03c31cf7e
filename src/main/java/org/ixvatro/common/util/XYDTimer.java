/*
 * Counts down duration ticks one second apart on a java.util.Timer thread, reporting elapsed ticks
 * to an EventHandler and signalling completion once the count runs out. An atomic state decides
 * whether a tick acts: pause, resume and reset only change that state or the counter, while stop
 * cancels and releases the Timer, so start must not be called after stop.
 */
package org.ixvatro.common.util;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class XYDTimer {
	
	private static String CLASSTAG = "XYDTimer";

	private static final int INITIALIZED = -1;
	private static final int RUNNING = 0;
	private static final int PAUSED = 1;
	private static final int STOPED = 2;
	
	private int duration = 0;
	private int delay = 0;
	private int counter = 0;

	private Timer timer;
	private EventHandler handler;
	private AtomicInteger state;
	
	
	public interface EventHandler {
		public void onTimer(int elapsedTime);
		public void onTimerComplete();
	}
	
	public XYDTimer(int duration, EventHandler handler) {
		Log.i(CLASSTAG,"RendererTimer(duration="+duration+")");
		this.duration = duration;
		this.counter = duration;
		this.delay = 1 * 1000;
		this.handler = handler;
		this.timer = new Timer();
		this.state = new AtomicInteger(INITIALIZED);
	}
	
	public void pause() {
		Log.i(CLASSTAG,"pause");
		this.state.set(PAUSED);
	}
	
	public void reset() {
		Log.i(CLASSTAG,"reset");
		this.state.set(INITIALIZED);
		this.counter = this.duration;
	}
	
	public void resume() {
		Log.i(CLASSTAG,"resume");
		this.state.set(RUNNING);
	}
	
	public void start() {
		Log.i(CLASSTAG,"start");
		this.state.set(RUNNING);		
		TimerTask task = new TimerTask() {			
			@Override
			public void run() {
				// Ticks that arrive while the state is not RUNNING do nothing. The first tick
				// fires immediately, so with duration 3 onTimer reports 1, 2 and 3, then the
				// fourth tick calls onTimerComplete followed by onTimer(3).
				if (XYDTimer.this.state.get() == RUNNING) {
					if (XYDTimer.this.counter > 0) {
						XYDTimer.this.counter--;
					} else {
						XYDTimer.this.stop();
						XYDTimer.this.handler.onTimerComplete();
					}
					XYDTimer.this.handler.onTimer(XYDTimer.this.duration-XYDTimer.this.counter);
				}				
			}
		};
		
		this.timer.scheduleAtFixedRate(task, 0, this.delay);
	}
	
	public void stop() {
		Log.i(CLASSTAG,"stop");
		this.state.set(STOPED);
		if (this.timer !=null ) {
			this.timer.purge();
			this.timer.cancel();
			this.timer = null;
		}
	}
}
