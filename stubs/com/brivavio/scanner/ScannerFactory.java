package com.brivavio.scanner;

import android.content.Context;

/**
 * Stand-in for the Brivavio barcode scanner SDK's factory (vendor SDK, not served by any
 * registry). The handheld has one built-in scanner.
 */
public class ScannerFactory {
	private static final Scanner scanner = new Scanner();

	public static Scanner getScanner(Context context) {
		return scanner;
	}
}
