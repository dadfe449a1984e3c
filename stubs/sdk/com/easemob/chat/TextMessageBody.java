/*
 * Stand-in for the easemob chat SDK's TextMessageBody: the text of a TXT message.
 */
package com.easemob.chat;

public class TextMessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
