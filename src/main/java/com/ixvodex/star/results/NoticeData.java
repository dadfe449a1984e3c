/*
 * Holds no data fields; only its serial version is declared.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * A user notice.
 */
public class NoticeData implements Serializable {

	private static final long serialVersionUID = 1L;
}
