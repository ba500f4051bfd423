package com.brivavio.scanner;

/**
 * Stand-in for the Brivavio handheld's built-in barcode scanner (vendor SDK, not served by any
 * registry). It is a plain device: a scan decodes the barcode that setBarcode placed in front of
 * it, if the scanner is open.
 */
public class Scanner {
	private static String barcodeInView;

	private DecodeInfoCallBack callBack;
	private boolean opened;

	/**
	 * Puts this barcode in front of the scanner (a test or a run gives it); null for none.
	 */
	public static synchronized void setBarcode(String barcode) {
		barcodeInView = barcode;
	}

	public void setDecodeInfoCallBack(DecodeInfoCallBack callBack) {
		this.callBack = callBack;
	}

	public void open() {
		opened = true;
	}

	/**
	 * Decodes at once, so the scan is over when this returns.
	 */
	public void startScan() {
		String barcode;
		synchronized (Scanner.class) {
			barcode = barcodeInView;
		}
		if (opened && barcode != null && callBack != null) {
			DecodeInfo decodeInfo = new DecodeInfo();
			decodeInfo.barcode = barcode;
			callBack.onDecodeComplete(decodeInfo);
		}
	}

	public void stopScan() {
	}
}
