/*
 * Mutable pair of string error code and message. It is passed through
 * BaseReader.trigerApiException to the static OnApiException handler.
 */
package com.milerio.API.core;

public class ErrInfo {
	private String errMsg;

	public final String getErrMsg() {
		return errMsg;
	}

	public final void setErrMsg(String value) {
		errMsg = value;
	}

	private String errCode;

	public final String getErrCode() {
		return errCode;
	}

	public final void setErrCode(String value) {
		errCode = value;
	}

	public ErrInfo(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
