/*
 * Extends BaseUser with a description, art labels, art styles and a fan count for a user entry.
 * The values come from the four-argument constructor or the setters, and any of them may be null.
 */
package com.ixvodex.star.results.ticket;

import com.ixvodex.star.results.BaseUser;

public class TicketUserData extends BaseUser{
	
	/**
	 * Serialization version stamp for this subclass; keep it stable so stored instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = -487942780353481751L;
	private String desc;
	private String artLabels;
	private String artStyles;
	private Integer fans;
	public TicketUserData() {
	}
	
	public TicketUserData(String desc, String artLabels, String artStyles,
			Integer fans) {
		// super() runs the parent's no-arg constructor first, so inherited fields get whatever it
		// sets before the four local fields are assigned.
		super();
		this.desc = desc;
		this.artLabels = artLabels;
		this.artStyles = artStyles;
		this.fans = fans;
	}

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getArtLabels() {
		return artLabels;
	}
	public void setArtLabels(String artLabels) {
		this.artLabels = artLabels;
	}
	public String getArtStyles() {
		return artStyles;
	}
	public void setArtStyles(String artStyles) {
		this.artStyles = artStyles;
	}
	public Integer getFans() {
		return fans;
	}
	public void setFans(Integer fans) {
		this.fans = fans;
	}
	@Override
	public String toString() {
		// Appends the inherited photo through getPhoto(), so the text shows that parent value
		// alongside the four local fields.
		return "TicketUserData [desc=" + desc + ", artLabels=" + artLabels
				+ ", artStyles=" + artStyles + ", fans=" + fans + ", photo="
				+ getPhoto() + "]";
	}

	


	
	
}
