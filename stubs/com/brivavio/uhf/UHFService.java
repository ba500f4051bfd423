package com.brivavio.uhf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Brivavio handheld's UHF module service (vendor SDK, not served by any
 * registry). It is a plain device: it keeps the power it was given, and while an inventory runs
 * it hands out the tags that setTags placed in its field.
 */
public class UHFService {
	private static final UHFService instance = new UHFService();
	private static List<EPC> tagsInField = new ArrayList<EPC>();

	private boolean opened;
	private boolean inventoryRunning;
	private int power;

	public static UHFService getInstance() {
		return instance;
	}

	/**
	 * Puts these tags in the module's field (a test or a run gives them).
	 */
	public static synchronized void setTags(EPC... tags) {
		tagsInField = new ArrayList<EPC>(Arrays.asList(tags));
	}

	public synchronized boolean open() {
		opened = true;
		return true;
	}

	public synchronized void close() {
		inventoryRunning = false;
		opened = false;
	}

	public synchronized int getPower() {
		return power;
	}

	public synchronized boolean setPower(int power) {
		this.power = power;
		return true;
	}

	public synchronized boolean inventoryStart() {
		inventoryRunning = opened;
		return inventoryRunning;
	}

	public synchronized boolean inventoryStop() {
		inventoryRunning = false;
		return true;
	}

	/**
	 * The tags read: those in the field while an inventory runs, else none.
	 */
	public synchronized List<EPC> getTagIDs() {
		if (!inventoryRunning) {
			return new ArrayList<EPC>();
		}
		return new ArrayList<EPC>(tagsInField);
	}
}
