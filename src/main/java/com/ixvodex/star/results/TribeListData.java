package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部落列表
 */
public class TribeListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * May be null. No value range is enforced.
	 */
	private Integer type;
	private List<TribeData> tribes;
	/**    
	 * <p>Title: getType   </p>      
	 */
	
	public Integer getType() {
		return type;
	}
	/**    
	 * <p>Title: setType   </p>      
	 * @param type   
	 */
	
	public void setType(Integer type) {
		this.type = type;
	}
	/**    
	 * <p>Title: getTribes   </p>      
	 */
	
	public List<TribeData> getTribes() {
		return tribes;
	}
	/**    
	 * <p>Title: setTribes   </p>      
	 * @param tribes   
	 */
	
	public void setTribes(List<TribeData> tribes) {
		this.tribes = tribes;
	}
	public void addTribe(TribeData tribe) {
		// Lazy creation lets addTribe work without a prior setTribes.
		if(tribes == null) tribes = new ArrayList<TribeData>();
		this.tribes.add(tribe);
	}
}
