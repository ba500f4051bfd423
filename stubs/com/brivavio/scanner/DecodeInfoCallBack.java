package com.brivavio.scanner;

/**
 * Stand-in for the Brivavio barcode scanner SDK's decode callback (vendor SDK, not served by any
 * registry).
 */
public interface DecodeInfoCallBack {
	void onDecodeComplete(DecodeInfo decodeInfo);
}
