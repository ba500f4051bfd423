package com.milerio.test;

import com.milerio.api.HsmApi;
import com.milerio.api.SAFResult;

public class T2 {

	public static void main(String arg[]) throws Exception {
		SAFResult safResult = null;
		byte[] resArr = null;

		// -Dhsm.ip=127.0.0.1 -Dhsm.port=8008 points it at the HSM stand-in on this machine.
		HsmApi api = new HsmApi(System.getProperty("hsm.ip", "192.168.10.222"), Integer.getInteger("hsm.port", 1818), 3);

		// elapsed is the milliseconds taken by the 100000-iteration loop only, after the
		// HsmApi is built.
		long begin = System.currentTimeMillis();

		for (int i = 0; i < 100000; i++) {
			resArr = api.SAF_GetDeviceNum(1).getData();
			System.out.println("new String(resArr) : " + new String(resArr));
		}
		long elapsed = System.currentTimeMillis() - begin;
		System.out.println("耗时：" + elapsed + "毫秒");
	}


}
