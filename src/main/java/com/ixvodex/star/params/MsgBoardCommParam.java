/*
 * Serializable type with no fields of its own beyond serialVersionUID.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class MsgBoardCommParam implements Serializable {

	private static final long serialVersionUID = 1L;

}
