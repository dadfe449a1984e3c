/*
 * Holds app-wide mutable state in one lazily created object whose public fields other code reads
 * and writes directly: screen size, the selected activity, artwork and performance results,
 * several date strings, and local media paths. Callers reach it through getInstance, which builds
 * the object on the first call and returns that same object afterwards.
 */
package com.zenronix.star.model;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.ticket.TicketData;

import java.util.ArrayList;
import java.util.List;

public class MyDataModule {
	public long online_ac;// 显示
	public long near_show;
	public int screen_w, screen_h;
	/**
	 * Public and static, so any code can replace or null this field; getInstance then builds a
	 * fresh object with every field back at its default.
	 */
	public static MyDataModule instance;
	public int position;
	public OfflineActivityData offdata;// 线下活动

	public ArtWorkData awd = null;

	public int view_position = 0;
	public int click_flag = 2;

	/**
	 * Starts as an empty list rather than null, so callers can add pairs without a null check.
	 */
	public List<Pair<Integer, Integer>> actulla_list_1 = new ArrayList<Pair<Integer, Integer>>();

	public boolean isvalidate = false;
	public long hometabpagetime = 0;
	public long home_c_time = 0;
	public boolean isfirstload = true;
	public int flag = 0;

	public PerformData performData = null;
	public PerformDetailData performDetailData = null;

	public String start_date = "";
	public String end_date = "";
	public String start_date_2 = "";
	public String end_date_2 = "";
	public String start_date_3 = "";
	public String end_date_3 = "";
	public String content = "";
	public int service_pic = 0;
	public int service_id = 0;
	public String service_picture = "p_cover_9.jpg";
	public String service_media = "";

	public String local_pic_path = "";
	public String local_media_path = "";

	public String intent_flag = "back";
	public String is_local = "false";

	public int unsemid = 0;

	public static MyDataModule getInstance() {
		if (instance == null) {
			instance = new MyDataModule();
		}
		return instance;
	}

	// 票相关

	public TicketData ticketData = null;
	public TicketData ticketdata = null;

	public int index = 1;// 地图分类表中第几个
}
