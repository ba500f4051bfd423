package com.rscja.deviceapi.interfaces;

/**
 * Stand-in for the Rscja device API's tag location callback (vendor SDK, not served by any
 * registry).
 */
public interface IUHFLocationCallback {
	void getLocationValue(int value);
}
