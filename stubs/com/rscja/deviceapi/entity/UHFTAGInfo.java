package com.rscja.deviceapi.entity;

/**
 * Stand-in for the Rscja device API's tag read (vendor SDK, not served by any registry). The
 * fields are text as the module reports them: EPC and TID in hex, antenna and RSSI as numbers.
 */
public class UHFTAGInfo {
	private String epc;
	private String tid;
	private String ant;
	private String rssi;

	public UHFTAGInfo(String epc, String tid, String ant, String rssi) {
		this.epc = epc;
		this.tid = tid;
		this.ant = ant;
		this.rssi = rssi;
	}

	public String getEPC() {
		return epc;
	}

	public String getTid() {
		return tid;
	}

	public String getAnt() {
		return ant;
	}

	public String getRssi() {
		return rssi;
	}
}
