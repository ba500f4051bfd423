package com.rscja.deviceapi;

import android.content.Context;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.IUHFLocationCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Rscja handheld's UART UHF module (vendor SDK, not served by any registry). It
 * is a plain device: it keeps the power it was given; an inventory buffers the tags that setTags
 * placed in its field, each read once from the buffer; a read or a location reaches the tags in
 * the field.
 */
public class RFIDWithUHFUART {
	private static final RFIDWithUHFUART instance = new RFIDWithUHFUART();
	private static List<UHFTAGInfo> tagsInField = new ArrayList<UHFTAGInfo>();

	private final ArrayDeque<UHFTAGInfo> buffer = new ArrayDeque<UHFTAGInfo>();
	private boolean inited;
	private int power;

	public static RFIDWithUHFUART getInstance() {
		return instance;
	}

	/**
	 * Puts these tags in the module's field (a test or a run gives them).
	 */
	public static synchronized void setTags(UHFTAGInfo... tags) {
		tagsInField = new ArrayList<UHFTAGInfo>(Arrays.asList(tags));
	}

	private static synchronized List<UHFTAGInfo> tagsInField() {
		return tagsInField;
	}

	public synchronized boolean init() {
		inited = true;
		return true;
	}

	public synchronized int getPower() {
		return power;
	}

	public synchronized boolean setPower(int power) {
		this.power = power;
		return true;
	}

	public synchronized boolean startInventoryTag() {
		if (!inited) {
			return false;
		}
		buffer.clear();
		buffer.addAll(tagsInField());
		return true;
	}

	/**
	 * The next tag the inventory read, or null when the buffer is empty.
	 */
	public synchronized UHFTAGInfo readTagFromBuffer() {
		return buffer.poll();
	}

	/**
	 * Reads len words from word ptr of one tag in the field. Only the TID bank (2) is held; the
	 * access password is not checked. Null when no tag answers.
	 */
	public synchronized String readData(String accessPwd, int bank, int ptr, int len) {
		if (!inited || bank != 2) {
			return null;
		}
		for (UHFTAGInfo tag : tagsInField()) {
			String tid = tag.getTid();
			if (tid != null && tid.length() >= (ptr + len) * 4) {
				return tid.substring(ptr * 4, (ptr + len) * 4);
			}
		}
		return null;
	}

	/**
	 * Reports, once, the RSSI of the tag in the field whose EPC matches; bank and ptr say where the
	 * EPC is compared and are not needed here.
	 */
	public synchronized boolean startLocation(Context context, String epc, int bank, int ptr, IUHFLocationCallback callback) {
		if (!inited) {
			return false;
		}
		for (UHFTAGInfo tag : tagsInField()) {
			if (epc.equalsIgnoreCase(tag.getEPC())) {
				callback.getLocationValue((int) Double.parseDouble(tag.getRssi()));
			}
		}
		return true;
	}

	/**
	 * startLocation reports at once, so no location is left running.
	 */
	public synchronized boolean stopLocation() {
		return true;
	}

	/**
	 * Ends the inventory: tags it read and not yet taken are dropped.
	 */
	public synchronized boolean stopInventory() {
		buffer.clear();
		return true;
	}

	/**
	 * Releases the module: it must be initialised again before use.
	 */
	public synchronized boolean free() {
		inited = false;
		buffer.clear();
		return true;
	}
}
