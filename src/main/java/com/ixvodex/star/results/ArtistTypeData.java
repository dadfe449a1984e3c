package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(isSuffix = false, name = "ArtistTypeData")
public class ArtistTypeData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	private Integer id;
	@Column(name = "name")
	private String name;
	@Column(name = "picture")
	private String picture;
	private List<ArtistStyleData> items;
	/**
	 * Id of the ArtistTypeGroupData this row belongs to; the ORM fills it through the group's
	 * Relations mapping.
	 */
	@Column(name = "fId")
	private String fId;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public List<ArtistStyleData> getItems() {
		return items;
	}
}
