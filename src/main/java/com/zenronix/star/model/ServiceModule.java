/*
 * Gathers one service item's fields in a single shared object from getInstance; callers fill it
 * field by field and empty it with clear.
 */
package com.zenronix.star.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceModule {
	public static ServiceModule instance;
	public int typeId, styleId;
	public String type = "", style = "";

	public Integer id = null;
	public String title = null;// 项目名称
	public Integer price = null;// 单价
	public String unit = "场";
	public Integer artistType = null;// 演员类型
	public Integer artistStyle = null;// 演员风格
	public Long startDate = null;
	public Long endDate = null;
	public Long startTime = null;
	public Long endTime = null;
	public String services = "";
	public String details = "";
	public String serviceAddr = "";
	public String cover = "";
	public String media = "";
	public List<UpLoadtable> subjectItem = new ArrayList<UpLoadtable>();
	public String record_start_time = "";
	public String record_end_time = "";

	/**
	 * Creates the object on the first call only; later calls return the same object with whatever
	 * earlier callers left in it.
	 */
	public static ServiceModule getInstance() {
		if (instance == null) {
			instance = new ServiceModule();

		}
		return instance;
	}

	// 清空内容
	public void clear() {
		// Sets the item fields to null, including unit, which then no longer holds its initial
		// value; typeId, styleId, type, style, subjectItem and the record times are left
		// unchanged.
		id = null;
		title = null;// 项目名称
		price = null;// 单价
		unit = null;
		artistType = null;// 演员类型
		artistStyle = null;// 演员风格
		startDate = null;
		endDate = null;
		startTime = null;
		endTime = null;
		services = null;
		details = null;
		serviceAddr = null;
		cover = null;
		media = null;
	}
}
