/*
 * Collects tribes and channels under one _id, with add methods that create each list on first use.
 */
package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer _id;
	private List<TribeData> tribes;
	private List<ChannelData> channels;

	public List<TribeData> getTribes() {
		return tribes;
	}

	public void setTribes(List<TribeData> tribes) {
		this.tribes = tribes;
	}
	
	/**
	 * Lazily creates tribes, so getTribes returns null when nothing was added or set; after
	 * setTribes, later adds append to the list that was passed in. addChannel follows the same
	 * rule for channels.
	 */
	public void addTribe(TribeData t) {
		if(tribes == null)
			tribes = new ArrayList<TribeData>();
		tribes.add(t);
	}

	public List<ChannelData> getChannels() {
		return channels;
	}

	public void setChannels(List<ChannelData> channels) {
		this.channels = channels;
	}
	
	public void addChannel(ChannelData c) {
		if(channels == null)
			channels = new ArrayList<ChannelData>();
		channels.add(c);
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}
}
