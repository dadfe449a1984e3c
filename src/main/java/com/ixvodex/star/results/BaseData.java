package com.ixvodex.star.results;

/**
 * A Base result that also carries the id (and, for some calls, the photo or password) the
 * server returned.
 */
public class BaseData extends Base {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String photo;
	private String pwd;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
