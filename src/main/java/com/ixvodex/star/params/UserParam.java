/*
 * Holds an editable user profile on top of the inherited id: name, sex, photo, birthday, phone,
 * province, city, intro, art label and style codes, awards, price and schedules. Name and sex can
 * also be read back. equals and hashCode both work over the same thirteen profile fields, so equal
 * objects always get equal hashes. Because setters change those fields, an instance changed after
 * being added to a HashSet, or used as a HashMap key, may no longer be found there.
 */
package com.ixvodex.star.params;

public class UserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String name;
	private String sex;
	private String photo;
	private String birthday;
	private String phone;
	private String prov;
	private String city;
	private String intro;
	private Integer artLabel;
	private Integer artStyle;
	private String awards;
	private Integer price;
	private String schedules;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setArtLabel(Integer artLabel) {
		this.artLabel = artLabel;
	}

	public void setArtStyle(Integer artStyle) {
		this.artStyle = artStyle;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setSchedules(String schedules) {
		this.schedules = schedules;
	}

	@Override
	public int hashCode() {
		// Each step multiplies the running value by 31 and adds the next field's hash. Changing
		// the order of the lines therefore changes the result.
		final int prime = 31;
		int result = 1;
		// A null field contributes 0, so hashing never throws on unset fields.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((sex == null) ? 0 : sex.hashCode());
		result = prime * result + ((photo == null) ? 0 : photo.hashCode());
		result = prime * result + ((birthday == null) ? 0 : birthday.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		result = prime * result + ((prov == null) ? 0 : prov.hashCode());
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((intro == null) ? 0 : intro.hashCode());
		result = prime * result + ((artLabel == null) ? 0 : artLabel.hashCode());
		result = prime * result + ((artStyle == null) ? 0 : artStyle.hashCode());
		result = prime * result + ((awards == null) ? 0 : awards.hashCode());
		// Example: with every other field equal, price 5 instead of null adds 5 at this step. The
		// final multiply for schedules then makes the total difference 5 * 31 = 155.
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result + ((schedules == null) ? 0 : schedules.hashCode());
		// int arithmetic wraps around over the thirteen multiplications. The overflow keeps the
		// value deterministic and is harmless for hashing.
		return result;
	}

	/**
	 * Compares the profile fields only; the id is not part of the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a plain UserParam
		// even with identical fields. This keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		UserParam other = (UserParam) obj;
		// Each field pair counts as equal when both are null or when equals holds. One null and
		// one set value returns false at once.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (sex == null) {
			if (other.sex != null)
				return false;
		} else if (!sex.equals(other.sex))
			return false;
		if (photo == null) {
			if (other.photo != null)
				return false;
		} else if (!photo.equals(other.photo))
			return false;
		if (birthday == null) {
			if (other.birthday != null)
				return false;
		} else if (!birthday.equals(other.birthday))
			return false;
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		if (prov == null) {
			if (other.prov != null)
				return false;
		} else if (!prov.equals(other.prov))
			return false;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		if (intro == null) {
			if (other.intro != null)
				return false;
		} else if (!intro.equals(other.intro))
			return false;
		if (artLabel == null) {
			if (other.artLabel != null)
				return false;
		} else if (!artLabel.equals(other.artLabel))
			return false;
		if (artStyle == null) {
			if (other.artStyle != null)
				return false;
		} else if (!artStyle.equals(other.artStyle))
			return false;
		if (awards == null) {
			if (other.awards != null)
				return false;
		} else if (!awards.equals(other.awards))
			return false;
		if (price == null) {
			if (other.price != null)
				return false;
		} else if (!price.equals(other.price))
			return false;
		if (schedules == null) {
			if (other.schedules != null)
				return false;
		} else if (!schedules.equals(other.schedules))
			return false;
		// Reached only after all thirteen fields have matched.
		return true;
	}

}
