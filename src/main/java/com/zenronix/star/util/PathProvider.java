package com.zenronix.star.util;

/**
 * Gives the recorder the folder its files go in.
 */
public interface PathProvider {

	String getTempDirPath();
}
