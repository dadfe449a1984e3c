/*
 * Holds an app id, an optional third-party app id and an app key. Which constructor is used
 * decides whether the third-party id is set.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * App keys of one third-party platform, built by AccountData.
 */
public class AppData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String thirdAppId;
	private String appKey;

	/**
	 * The two-argument form leaves thirdAppId null.
	 */
	public AppData(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public AppData(String appId, String thirdAppId, String appKey) {
		this.appId = appId;
		this.thirdAppId = thirdAppId;
		this.appKey = appKey;
	}
}
