/*
 * Starts `threads` Run tasks on one shared HsmApi, waits until none is alive, then prints elapsed
 * seconds and the throughput from currentCount.
 */
package com.milerio.test;

import com.milerio.api.HsmApi;

import java.util.ArrayList;

public class TestThread {

	public static final int threads = 10, loops = 1000;
	public static int currentCount = 0;
	public static ArrayList<Thread> threadAL = new ArrayList<Thread>();

	public static void main(String arg[]) {
		threadAL.clear();

		HsmApi api = new HsmApi("192.168.10.222", 1818, 3);

		currentCount = 0;
		long time1 = System.currentTimeMillis();
		for (int i = 0; i < threads; i++) {

			Thread t = new Thread(new Run(api));
			threadAL.add(t);
			t.start();
		}
		// 等待所有线程结束
		int i = 0;
		while (i < threadAL.size()) {
			if (threadAL.get(i).isAlive()) {
				continue;
			}
			i++;
		}
		long time2 = System.currentTimeMillis();
		long time = time2 - time1;
		System.out.println("total time = " + (time / 1000) + " s");
		// Math.max keeps the divisor at least 1 ms; 10 threads of 1000 loops give currentCount
		// 10000, so 2000 ms prints 5000.
		System.out.println("tps = " + (currentCount * 1000L / Math.max(time, 1L))
				+ " (笔/秒)");
	}
}
