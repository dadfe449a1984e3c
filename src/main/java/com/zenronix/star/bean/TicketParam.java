package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * Ticket order values as a bean; the ticket order screen only declares a field of this type and
 * sends its order through TicketOrderParam.
 */
public class TicketParam implements Serializable {
	private static final long serialVersionUID = 1L;
}
