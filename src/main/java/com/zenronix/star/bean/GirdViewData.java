package com.zenronix.star.bean;

import com.ixvodex.star.results.UserArtistData;

import java.util.ArrayList;

/**
 * 保存GirdView数据的对象
 * 
 */
public class GirdViewData {
	/**
	 * 保存数据
	 */
	public ArrayList<UserArtistData> arrayList;
}
