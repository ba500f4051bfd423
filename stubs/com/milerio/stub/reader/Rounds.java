package com.milerio.stub.reader;

import java.io.IOException;

/**
 * A running inventory of the reader stand-in: one round of tag reports at once, then one every
 * 100 ms while it loops, until stopped or the link fails.
 */
final class Rounds {
	interface Round {
		void run() throws IOException;
	}

	private volatile Thread thread;

	synchronized void start(boolean loop, Round round) {
		stop();
		Thread t = new Thread(() -> {
			try {
				do {
					round.run();
					Thread.sleep(100);
				} while (loop && thread == Thread.currentThread());
			} catch (IOException | InterruptedException e) {
				// link closed or stopped
			}
		}, "stand-in inventory");
		t.setDaemon(true);
		thread = t;
		t.start();
	}

	synchronized void stop() {
		Thread t = thread;
		thread = null;
		if (t != null && t != Thread.currentThread()) {
			// The round under way ends first, so nothing is reported after the stop's answer.
			t.interrupt();
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
