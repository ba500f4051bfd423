package com.milerio.API.core;

/**
 * Callback for internal API errors; BaseReader.trigerApiException passes it the message text and
 * an ErrInfo.
 */
public interface ApiExceptionHandle {
	/**
	 * API内部错误提示
	 * @param e 异常信息
	 * @param errInfo 错误信息
	 */
	public void apiExceptionHandle(String e, ErrInfo errInfo);
}
