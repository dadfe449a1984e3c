/*
 * Device information helpers; here only the processor count, as the Java runtime reports it.
 */
package com.zenronix.star.util;

/**
 * 设备信息工具类
 */
public class AppUtil {

	/**
	 * CPU 核数
	 */
	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
