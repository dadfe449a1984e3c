package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * 隐私设置相关
 */
public class SettingData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive ints, so an unset setting reads 0. The values allowed are not checked here.
	 */
	private int voice;//语音聊天
	private int recStrange;//是否被推荐给陌生人
	/**    
	 * <p>Title: getVoice   </p>      
	 */
	
	public int getVoice() {
		return voice;
	}
	/**    
	 * <p>Title: setVoice   </p>      
	 * @param voice   
	 */
	
	public void setVoice(int voice) {
		this.voice = voice;
	}
	/**    
	 * <p>Title: getRecStrange   </p>      
	 */
	
	public int getRecStrange() {
		return recStrange;
	}
	/**    
	 * <p>Title: setRecStrange   </p>      
	 * @param recStrange   
	 */
	
	public void setRecStrange(int recStrange) {
		this.recStrange = recStrange;
	}

	
}
