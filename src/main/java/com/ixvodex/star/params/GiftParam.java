/*
 * Adds a user id, payment channel, ftype, vote id and quantity to the id from BaseParam. Each
 * starts as null.
 */
package com.ixvodex.star.params;

public class GiftParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	private Integer payChannel;
	private Integer ftype;
	private Integer voteId;
	/**
	 * qty is a boxed Integer, so an unset quantity stays null rather than defaulting to 0.
	 */
	private Integer qty;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public void setFtype(Integer ftype) {
		this.ftype = ftype;
	}

	public void setVoteId(Integer voteId) {
		this.voteId = voteId;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

}
