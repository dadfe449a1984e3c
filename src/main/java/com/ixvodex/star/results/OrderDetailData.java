package com.ixvodex.star.results;

import com.ixvodex.star.params.TimeParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 订单详细信息
 */
public class OrderDetailData extends OrderSummaryData {
	private static final long serialVersionUID = 1l;
	private String prov;
	private String city;
	private String contact;
	private String phone;
	private String notes;
	private String address;
	private List<TimeParam> times;
	private String timeResidue;
	private PerformData perform;
	private int showType;
	/**    
	 * <p>Title:  OrderDetailData   </p>      
	 */
	public OrderDetailData() {
		super();
	}
	
	/**    
	 * <p>Title:  OrderDetailData   </p>     
	 * @param data   
	 */
	public OrderDetailData(OrderSummaryData data) {
		// Copies the eleven summary fields from data by reference. Fields declared only here
		// (prov, city, times, perform and the rest) keep their defaults: null, or 0 for showType.
		// A null data throws NullPointerException on the first getter.
		super();
		setUser(data.getUser());
		setOrderStatus(data.getOrderStatus());
		setArtistType(data.getArtistType());
		setArtistStyle(data.getArtistStyle());
		setPrice(data.getPrice());
		setQty(data.getQty());
		setPayChannel(data.getPayChannel());
		setFromUser(data.getFromUser());
		setOrderTime(data.getOrderTime());
		setOrderNo(data.getOrderNo());
		setMoney(data.getMoney());
	}
	
	/**    
	 * <p>Title: setData   </p>      
	 * @param data   
	 */
	public void setData(OrderSummaryData data) {
		// Overwrites the same eleven summary fields as the copy constructor and leaves the detail
		// fields untouched. A field added to OrderSummaryData has to be added to both lists, or it
		// is silently dropped.
		setUser(data.getUser());
		setOrderStatus(data.getOrderStatus());
		setArtistType(data.getArtistType());
		setArtistStyle(data.getArtistStyle());
		setPrice(data.getPrice());
		setQty(data.getQty());
		setPayChannel(data.getPayChannel());
		setFromUser(data.getFromUser());
		setOrderTime(data.getOrderTime());
		setOrderNo(data.getOrderNo());
		setMoney(data.getMoney());
	}
	
	/**    
	 * <p>Title: getProv   </p>      
	 */
	
	public String getProv() {
		return prov;
	}
	/**    
	 * <p>Title: setProv   </p>      
	 * @param prov   
	 */
	
	public void setProv(String prov) {
		this.prov = prov;
	}
	/**    
	 * <p>Title: getCity   </p>      
	 */
	
	public String getCity() {
		return city;
	}
	/**    
	 * <p>Title: setCity   </p>      
	 * @param city   
	 */
	
	public void setCity(String city) {
		this.city = city;
	}
	/**    
	 * <p>Title: getContact   </p>      
	 */
	
	public String getContact() {
		return contact;
	}
	/**    
	 * <p>Title: setContact   </p>      
	 * @param contact   
	 */
	
	public void setContact(String contact) {
		this.contact = contact;
	}
	/**    
	 * <p>Title: getPhone   </p>      
	 */
	
	public String getPhone() {
		return phone;
	}
	/**    
	 * <p>Title: setPhone   </p>      
	 * @param phone   
	 */
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**    
	 * <p>Title: getNotes   </p>      
	 */
	
	public String getNotes() {
		return notes;
	}
	/**    
	 * <p>Title: setNotes   </p>      
	 * @param notes   
	 */
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	/**    
	 * <p>Title: getAddress   </p>      
	 */
	
	public String getAddress() {
		return address;
	}
	/**    
	 * <p>Title: setAddress   </p>      
	 * @param address   
	 */
	
	public void setAddress(String address) {
		this.address = address;
	}
	/**    
	 * <p>Title: getTimes   </p>      
	 */
	
	public List<TimeParam> getTimes() {
		return times;
	}
	/**    
	 * <p>Title: setTimes   </p>      
	 * @param times   
	 */
	
	public void setTimes(List<TimeParam> times) {
		// Keeps the caller's list itself, so a later addTime appends into that same list.
		this.times = times;
	}
	
	/**    
	 * <p>Title: addTime   </p>      
	 * @param timres   
	 */
	
	public void addTime(TimeParam timres) {
		// Creates the list on first use, so addTime works whether or not setTimes was called.
		// getTimes returns null until either one runs.
		if(this.times == null) this.times = new ArrayList<TimeParam>();
		this.times.add(timres);
	}
	
	/**    
	 * <p>Title: addTime   </p>      
	 * @param stime   
	 * @param etime   
	 */
	
	public void addTime(Calendar stime, Calendar etime) {
		if(this.times == null) this.times = new ArrayList<TimeParam>();
		// Stores both ends as epoch milliseconds. The order is not checked, so an end before the
		// start is kept as given. A null calendar throws after the empty list may already have
		// been created.
		this.times.add(new TimeParam(stime.getTimeInMillis(),etime.getTimeInMillis()));
	}
	
	/**    
	 * <p>Title: getTimeResidue   </p>      
	 */
	
	public String getTimeResidue() {
		return timeResidue;
	}
	/**    
	 * <p>Title: setTimeResidue   </p>      
	 * @param timeResidue   
	 */
	
	public void setTimeResidue(String timeResidue) {
		this.timeResidue = timeResidue;
	}
	/**    
	 * <p>Title: getPerform   </p>      
	 */
	
	public PerformData getPerform() {
		return perform;
	}
	/**    
	 * <p>Title: setPerform   </p>      
	 * @param perform   
	 */
	
	public void setPerform(PerformData perform) {
		this.perform = perform;
	}
	
	/**    
	 * <p>Title: getShowType   </p>      
	 */
	
	public int getShowType() {
		return showType;
	}
	
	/**    
	 * <p>Title: setShowType   </p>      
	 * @param showType   
	 */
	
	public void setShowType(int showType) {
		this.showType = showType;
	}
}
