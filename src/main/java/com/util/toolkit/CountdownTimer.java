package com.util.toolkit;

/**
 * Runs a task every period on a thread of its own, from the moment it is made until stop().
 */
public class CountdownTimer implements Runnable {
	final Runnable task;
	final long periodMs;
	final Thread thread;
	volatile boolean paused;
	volatile boolean stopped;

	public CountdownTimer(Runnable task, long periodMs) {
		this.task = task;
		this.periodMs = periodMs;
		thread = new Thread(this, "CountdownTimer");
		// A daemon, so a timer that is never stopped does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				Thread.sleep(periodMs);
			} catch (InterruptedException e) {
				// The interrupt from stop() wakes the sleep; the loop then sees stopped and ends.
				continue;
			}
			// A pause skips ticks rather than shifting them, and the sleeping goes on meanwhile.
			if (!paused && !stopped) task.run();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void stop() {
		stopped = true;
		thread.interrupt();
	}
}
