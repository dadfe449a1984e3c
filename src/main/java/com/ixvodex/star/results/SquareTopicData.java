/*
 * TopicData stored in its own table, squareTopicData. It adds start and end times, stime and
 * etime, as columns alongside the inherited TopicData fields.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

@Table(name = "squareTopicData")
public class SquareTopicData extends TopicData {

	private static final long serialVersionUID = 1L;

	@Column(name = "stime")
	private Long stime;
	@Column(name = "etime")
	private Long etime;

	public Long getStime() {
		return stime;
	}

	public Long getEtime() {
		return etime;
	}

}
