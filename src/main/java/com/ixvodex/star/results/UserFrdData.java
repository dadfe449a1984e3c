package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserFrdData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The counts are set separately from frds. Nothing ties myFollows to frds.size(), or followMes
	 * to any count within it.
	 */
	private Integer followMes;// 我关注的人里面关注我的数量
	private Integer myFollows;// 我关注的人数量
	private List<FrdData> frds;// 我关注的人列表

	/**    
	 * <p>Title: getFollowMes   </p>      
	 */

	public Integer getFollowMes() {
		return followMes;
	}

	/**    
	 * <p>Title: setFollowMes   </p>      
	 * @param followMes   
	 */

	public void setFollowMes(Integer followMes) {
		this.followMes = followMes;
	}

	/**    
	 * <p>Title: getMyFollows   </p>      
	 */

	public Integer getMyFollows() {
		return myFollows;
	}

	/**    
	 * <p>Title: setMyFollows   </p>      
	 * @param myFollows   
	 */

	public void setMyFollows(Integer myFollows) {
		this.myFollows = myFollows;
	}

	/**    
	 * <p>Title: getFrds   </p>      
	 */

	public List<FrdData> getFrds() {
		return frds;
	}

	/**    
	 * <p>Title: setFrds   </p>      
	 * @param frds   
	 */

	public void setFrds(List<FrdData> frds) {
		this.frds = frds;
	}

	public void addFrd(FrdData f) {
		// Lazy creation lets addFrd work on a fresh object.
		if (this.frds == null) this.frds = new ArrayList<FrdData>();
		this.frds.add(f);
	}

	/**
	 * Prints frds through List.toString, which calls each FrdData's own toString.
	 */
	@Override
	public String toString() {
		return "UserFrdData [followMes=" + followMes + ", myFollows=" + myFollows + ", frds=" + frds + "]";
	}

}
