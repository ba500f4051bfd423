package com.brivavio.scanner;

/**
 * Stand-in for the Brivavio barcode scanner SDK's decode result (vendor SDK, not served by any
 * registry).
 */
public class DecodeInfo {
	public String barcode;
}
