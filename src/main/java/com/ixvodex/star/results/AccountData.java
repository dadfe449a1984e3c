/*
 * Holds AppData entries for weixin, weibo and qq, each set either as a ready AppData or built from
 * strings by a setter; an entry that is never set stays null.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class AccountData implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppData weixin;
	private AppData weibo;
	private AppData qq;

	public AppData getWeixin() {
		return weixin;
	}

	public void setWeixin(AppData weixin) {
		this.weixin = weixin;
	}

	/**
	 * Passes null as the middle AppData argument, the slot that setWeibo fills with third_app_id.
	 */
	public void setWeixi(String app_id, String app_key) {
		this.weixin = new AppData(app_id, null, app_key);
	}
	
	public AppData getWeibo() {
		return weibo;
	}

	public void setWeibo(AppData weibo) {
		this.weibo = weibo;
	}
	
	public void setWeibo(String app_id, String third_app_id, String app_key) {
		this.weibo = new AppData(app_id, third_app_id, app_key);
	}
	
	public AppData getQq() {
		return qq;
	}
	
	public void setQq(AppData qq) {
		this.qq = qq;
	}
	
	/**
	 * Calls the two-argument AppData constructor, unlike the other string setters.
	 */
	public void setQq(String app_id, String app_key) {
		this.qq = new AppData(app_id, app_key);
	}
}
