package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 演出时间返回实体类
 */
public class PerformanceData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set apart from performs. Nothing keeps count equal to performs.size(), so it can describe
	 * more rows than the list holds.
	 */
	private int count;
	private List<PerformTimeData> performs;
	
	/**    
	 * <p>Title:  PerformanceData   </p>      
	 */
	public PerformanceData() {
		super();
	}
	
	/**    
	 * <p>Title:  PerformanceData   </p>      
	 * @param count   
	 */
	public PerformanceData(int count) {
		// With this constructor performs stays null until setPerforms or addPerformTime runs.
		super();
		this.count = count;
	}
	
	/**    
	 * <p>Title:  PerformanceData   </p>      
	 * @param count   
	 * @param performs   
	 */
	
	public PerformanceData(int count, List<PerformTimeData> performs) {
		super();
		this.count = count;
		// Keeps the caller's list, so addPerformTime appends into it.
		this.performs = performs;
	}

	public int getCount() {
		return count;
	}
	/**    
	 * <p>Title: setCount   </p>      
	 * @param count   
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**    
	 * <p>Title: getPerforms   </p>      
	 */
	
	public List<PerformTimeData> getPerforms() {
		return performs;
	}
	/**    
	 * <p>Title: setPerforms   </p>      
	 * @param perform   
	 */
	
	public void setPerforms(List<PerformTimeData> perform) {
		this.performs = perform;
	}
	
	public void addPerformTime(PerformTimeData perform) {
		if(this.performs == null) this.performs = new ArrayList<PerformTimeData>();
		this.performs.add(perform);
	}
}
