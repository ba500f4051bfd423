/*
 * Reset request with no body that sets the inherited isReturn flag to false.
 */
package com.milerio.API.protocol.lrp;

public class ResetReader extends BaseMessage {
	
	public ResetReader() {
		isReturn = false;
	}
}
