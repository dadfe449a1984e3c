/*
 * Checked timeout exception carrying a fixed message; it extends Exception directly.
 */
package com.zenronix.star.error;

/**
 * 网络超时异常
 */
public class StarTimeoutException extends Exception {
	private static final long serialVersionUID = 1L;

	public StarTimeoutException(){
		super("请求超时，请重试！");
	}
}
