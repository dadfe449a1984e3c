/*
 * Stand-in for the easemob chat SDK's EaseMobException, thrown e.g. when a message attribute that
 * is read does not exist.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
