/*
 * Groups ArtistTypeData entries under a layout value and a generated string id, annotated for the
 * ORM so that the id is the foreign key the child rows reference through fId.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Foreign;
import com.zenronix.star.db.orm.annotation.Relations;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Table(isSuffix = false, name = "ArtistTypeGroupData")
public class ArtistTypeGroupData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "layout")
	private Integer layout;
	@Column(name = "_id")
	@Foreign
	private String id;
	@Relations(type = "one2many", foreignKey = "fId", name = "ArtistTypeData", action = "query_insert")
	private List<ArtistTypeData> artTypes;

	/**
	 * Each construction draws a fresh random UUID, so two new groups never share an id unless
	 * setId overwrites one.
	 */
	public ArtistTypeGroupData() {
		this.id = UUID.randomUUID().toString();
	}

	public ArtistTypeGroupData(Integer layout) {
		this.layout = layout;
		this.id = UUID.randomUUID().toString();
	}

	public Integer getLayout() {
		return layout;
	}

	public void setLayout(Integer layout) {
		this.layout = layout;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ArtistTypeData> getArtTypes() {
		return artTypes;
	}

	public void setArtTypes(List<ArtistTypeData> artTypes) {
		this.artTypes = artTypes;
	}

	/**
	 * Creates the list on the first call, so getArtTypes returns null until a type is added or a
	 * list is set.
	 */
	public void addArtType(ArtistTypeData td) {
		if (this.artTypes == null)
			this.artTypes = new ArrayList<ArtistTypeData>();
		this.artTypes.add(td);
	}

}
