/*
 * Serializable type that declares no fields beyond serialVersionUID.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class TokenParam implements Serializable {

	private static final long serialVersionUID = 1L;

}
