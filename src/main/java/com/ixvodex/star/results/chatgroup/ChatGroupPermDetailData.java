package com.ixvodex.star.results.chatgroup;

import java.io.Serializable;

/**
 * One entry of ChatGroupPermData's list.
 */
public class ChatGroupPermDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
}
