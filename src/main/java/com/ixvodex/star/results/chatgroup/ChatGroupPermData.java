/*
 * Pairs a banner string with a list of ChatGroupPermDetailData entries as one serializable result.
 * Both fields are plain pass-through values set by the constructor or the setters, and either may
 * be null.
 */
package com.ixvodex.star.results.chatgroup;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天圈权限数据
 */
public class ChatGroupPermData implements Serializable{

	/**
	 * Serialization version stamp; keep it unchanged so earlier serialized instances still read
	 * back.
	 */
	private static final long serialVersionUID = 745229165849839829L;
	private String banner;
	private List<ChatGroupPermDetailData> list;
	
	public ChatGroupPermData() {
	}
	
	
	public ChatGroupPermData(String banner,
			List<ChatGroupPermDetailData> list) {
		super();
		this.banner = banner;
		this.list = list;
	}


	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public List<ChatGroupPermDetailData> getList() {
		return list;
	}

	public void setList(List<ChatGroupPermDetailData> list) {
		this.list = list;
	}
	
}
