package com.zenronix.star.global;

/**
 * Event posted on the EventBus between screens. what says which event it is; data and data1
 * carry its values.
 */
public class MessageEvent {

	public int what;
	public Object data;
	public Object data1;

	public MessageEvent() {
	}

	public MessageEvent(int what, Object data) {
		this.what = what;
		this.data = data;
	}
}
