/*
 * Flag one thread sets and another awaits with a timeout. waitone polls it every 10 ms and returns
 * true once it is seen set.
 */
package com.milerio.API.core;

public class AutoResetEvent {
	private volatile boolean isSet = false;

	public AutoResetEvent(boolean init) {
		isSet = init;
	}

	public AutoResetEvent() {
	}

	public boolean waitone(int timedelay) {
		boolean ret = false;
		// A 25 ms delay gives 2 polls. Under 10 ms no poll runs, so it returns false at once.
		int count = timedelay / 10;

		while (count-- > 0) {
			try {
				Thread.sleep(10);
				if (isSet == true) {                    //如果已经置位，则返回true
					ret = true;
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
		return ret;
	}

	public void set() {
		isSet = true;
	}

	public void reset() {
		isSet = false;
	}

}
