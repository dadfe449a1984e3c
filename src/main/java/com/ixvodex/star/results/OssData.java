package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * Plain serializable holder. Every field starts null and each setter stores its value as given,
 * with no checks.
 */
public class OssData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String accessId;
	private String accessKey;
	private String url;
	private String bk_pic;
	private String bk_audio;
	private String bk_video;
	private String bk_photo;
	/**    
	 * <p>Title: getAccessId   </p>      
	 */
	
	public String getAccessId() {
		return accessId;
	}
	/**    
	 * <p>Title: setAccessId   </p>      
	 * @param accessId   
	 */
	
	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}
	/**    
	 * <p>Title: getAccessKey   </p>      
	 */
	
	public String getAccessKey() {
		return accessKey;
	}
	/**    
	 * <p>Title: setAccessKey   </p>      
	 * @param accessKey   
	 */
	
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	/**    
	 * <p>Title: getUrl   </p>      
	 */
	
	public String getUrl() {
		return url;
	}
	/**    
	 * <p>Title: setUrl   </p>      
	 * @param url   
	 */
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**    
	 * <p>Title: getBk_pic   </p>      
	 */
	
	public String getBk_pic() {
		return bk_pic;
	}
	/**    
	 * <p>Title: setBk_pic   </p>      
	 * @param bk_pic   
	 */
	
	public void setBk_pic(String bk_pic) {
		this.bk_pic = bk_pic;
	}
	/**    
	 * <p>Title: getBk_audio   </p>      
	 */
	
	public String getBk_audio() {
		return bk_audio;
	}
	/**    
	 * <p>Title: setBk_audio   </p>      
	 * @param bk_audio   
	 */
	
	public void setBk_audio(String bk_audio) {
		this.bk_audio = bk_audio;
	}
	/**    
	 * <p>Title: getBk_video   </p>      
	 */
	
	public String getBk_video() {
		return bk_video;
	}
	/**    
	 * <p>Title: setBk_video   </p>      
	 * @param bk_video   
	 */
	
	public void setBk_video(String bk_video) {
		this.bk_video = bk_video;
	}
	/**    
	 * <p>Title: getBk_photo   </p>      
	 */
	
	public String getBk_photo() {
		return bk_photo;
	}
	/**    
	 * <p>Title: setBk_photo   </p>      
	 * @param bk_photo   
	 */
	
	public void setBk_photo(String bk_photo) {
		this.bk_photo = bk_photo;
	}
	/**
	 * Lists all seven fields by their raw values, with null printed as "null".
	 */
	@Override
	public String toString() {
		return "OssData [accessId=" + accessId + ", accessKey=" + accessKey + ", url=" + url + ", bk_pic=" + bk_pic
				+ ", bk_audio=" + bk_audio + ", bk_video=" + bk_video + ", bk_photo=" + bk_photo + "]";
	}
	
}
