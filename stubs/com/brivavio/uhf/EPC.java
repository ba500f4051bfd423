package com.brivavio.uhf;

/**
 * Stand-in for the Brivavio UHF SDK's tag read (vendor SDK, not served by any registry).
 */
public class EPC {
	private String id;
	public int rssi;

	public EPC(String id, int rssi) {
		this.id = id;
		this.rssi = rssi;
	}

	public String getId() {
		return id;
	}
}
