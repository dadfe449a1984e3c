package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * The last page of a banner, the "more" entry; the banner shows a fixed local picture for it.
 */
public class BannerMoreData implements Serializable {
	private static final long serialVersionUID = 1L;
}
