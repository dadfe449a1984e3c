/*
 * Id and name stored in table provCityData, each with a @Column and both with setters. As in
 * ChannelData, the id is not marked @Id.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "provCityData")
public class ProvCityData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	private Integer id;
	@Column(name = "name")
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
