/*
 * Adds four circle-user fields to BaseUser: charm value, update time tag, praise count and level.
 * Each is a boxed type, so a field that was never set reads back as null rather than zero.
 */
package com.ixvodex.star.results;

/**
 * 圈子用户
 */
public class SquareUserData extends BaseUser {
    private static final long serialVersionUID = 1L;

    private Integer charms;// 魅力值
    private Long timetag;// 更新时间
    private Integer praises;// 点赞数
    /**
     * Level has no range check; any Integer, including null, is stored as given.
     */
    private Integer level;

    public Integer getCharms() {
        return charms;
    }

    public void setCharms(Integer charms) {
        this.charms = charms;
    }

    public Long getTimetag() {
        return timetag;
    }

    public void setTimetag(Long timetag) {
        this.timetag = timetag;
    }

    public Integer getPraises() {
        return praises;
    }

    public void setPraises(Integer praises) {
        this.praises = praises;
    }

	/**
	 * @return the level
	 */
	public Integer getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

    
}
