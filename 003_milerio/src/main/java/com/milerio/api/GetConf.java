package com.milerio.api;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a config file of key=value lines, such as TassHsmAPI.conf (HsmIP, HsmPort, timeout).
 * Lines starting with '#' are comments.
 */
public class GetConf {
	private Properties props = new Properties();

	/** 
	 * @param path config file path
	 * @exception IOException if the file cannot be read
	 */
	public GetConf(String path) throws IOException
	{
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		}
	}

	/** 
	 * @param key key name
	 * @return the value with surrounding blanks taken off, or null when the key is missing
	 */
	public String getValue(String key)
	{
		String value = props.getProperty(key);
		return value == null ? null : value.trim();
	}
}
