/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class MsgBoardCommData implements Serializable {

	private static final long serialVersionUID = 1L;

}
