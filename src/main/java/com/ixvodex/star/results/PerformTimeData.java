package com.ixvodex.star.results;

import com.ixvodex.star.params.TimeParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One perform entry. The times list stays null until setTimes or the first addTime.
 */
public class PerformTimeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String status;
	/**
	 * A primitive long, so an unset order time reads 0, not null.
	 */
	private long orderTime;
	private List<TimeParam> times;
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
	 * <p>Title: getStatus   </p>      
	 */
	
	public String getStatus() {
		return status;
	}
	/**    
	 * <p>Title: setStatus   </p>      
	 * @param status   
	 */
	
	public void setStatus(String status) {
		this.status = status;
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
		this.times = times;
	}
	
	public void addTime(TimeParam time) {
		// Lazy creation lets addTime work on a fresh object.
		if(this.times == null) this.times = new ArrayList<TimeParam>();
		this.times.add(time);
	}
	public void addTime(Calendar stime, Calendar etime) {
		if(this.times == null) this.times = new ArrayList<TimeParam>();
		// Keeps epoch milliseconds from both calendars. The start is not checked to be before the
		// end.
		this.times.add(new TimeParam(stime.getTimeInMillis(), etime.getTimeInMillis()));
	}
	/**    
	 * <p>Title: getOrderTime   </p>      
	 */
	
	public long getOrderTime() {
		return orderTime;
	}
	/**    
	 * <p>Title: setOrderTime   </p>      
	 * @param orderTime   
	 */
	
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
	
}
