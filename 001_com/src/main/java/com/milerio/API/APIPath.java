/*
 * Holds a folder-name constant set once at class load; cannot be instantiated.
 */
package com.milerio.API;

public class APIPath {

	public final static String folderName = getPath();

	private APIPath() {

	}

	private static String getPath() {
		return "";
	}
}
