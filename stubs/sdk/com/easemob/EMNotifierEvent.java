/*
 * Stand-in for the easemob chat SDK's EMNotifierEvent: which event happened and its data (the
 * EMMessage for message events).
 */
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage,
		EventNewCMDMessage,
		EventReadAck,
		EventDeliveryAck,
		EventOfflineMessage,
		EventConversationListChanged,
		EventMessageChanged,
		EventLogout
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
