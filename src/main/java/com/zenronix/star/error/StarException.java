/*
 * Package-private base exception that only passes its message to Exception.
 */
package com.zenronix.star.error;

class StarException extends Exception {
	private static final long serialVersionUID = 1L;

	public StarException(String message){
		super(message);
	}
}
