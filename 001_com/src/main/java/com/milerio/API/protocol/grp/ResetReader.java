/*
 * Only sets isReturn to false; no body or reply parsing is defined here.
 */
package com.milerio.API.protocol.grp;

// 复位读写器： 无回复
public class ResetReader extends BaseMessage {
	public ResetReader() {
		isReturn = false;
	}
}
