package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each list is null until set. Only channels has an add method that creates its list on demand.
 * artWorks and users must be set whole.
 */
public class SearchData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ArtWorkData> artWorks;
	private List<UserInfoData> users;
	private List<ChannelData> channels;
	/**    
	 * <p>Title: getArtWorks   </p>      
	 */
	
	public List<ArtWorkData> getArtWorks() {
		return artWorks;
	}
	/**    
	 * <p>Title: setArtWorks   </p>      
	 * @param artWorks   
	 */
	
	public void setArtWorks(List<ArtWorkData> artWorks) {
		this.artWorks = artWorks;
	}
	/**    
	 * <p>Title: getUsers   </p>      
	 */
	
	public List<UserInfoData> getUsers() {
		return users;
	}
	/**    
	 * <p>Title: setUsers   </p>      
	 * @param users   
	 */
	
	public void setUsers(List<UserInfoData> users) {
		this.users = users;
	}
	
	/**    
	 * <p>Title: getChannels   </p>      
	 */
	
	public List<ChannelData> getChannels() {
		return channels;
	}
	/**    
	 * <p>Title: setChannels   </p>      
	 * @param channels   
	 */
	
	public void setChannels(List<ChannelData> channels) {
		this.channels = channels;
	}
	/**    
	 * <p>Title: addChannel   </p>      
	 * @param channel   
	 */
	
	public void addChannel(ChannelData channel) {
		// Creates the list on first add, so addChannel works on a fresh object.
		if (this.channels == null) this.channels = new ArrayList<ChannelData>();
		this.channels.add(channel);
	}
}
