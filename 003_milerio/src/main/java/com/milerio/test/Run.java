/*
 * Each run adds TestThread.loops to the shared TestThread.currentCount, taking the TestThread
 * class lock for every increment so concurrent threads lose no counts.
 */
package com.milerio.test;

import com.milerio.api.HsmApi;
import com.milerio.api.SAFResult;
import com.milerio.api.UtilStr;

class Run implements Runnable {
	HsmApi api = null;
	SAFResult safResult = null;
	byte[] resArr = null;

	UtilStr us = new UtilStr();

	Run(HsmApi api) {
		this.api = api;
	}

	@Override
	public void run() {
		for (int i = 0; i < TestThread.loops; i++) {
			synchronized (TestThread.class) { TestThread.currentCount++; }
		}
	}
}
