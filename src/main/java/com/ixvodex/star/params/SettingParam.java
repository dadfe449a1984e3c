/*
 * Holds two on/off settings as primitive ints, so an unset field reads 0, which the field comments
 * treat as off.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class SettingParam implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int voice;		// 声音 0. 关闭　1. 开启
	private int recStrange;	// 推荐陌生人, 0. 关闭　1. 开启

	public int getVoice() {
		return voice;
	}
	public void setVoice(int voice) {
		this.voice = voice;
	}
	public int getRecStrange() {
		return recStrange;
	}
	public void setRecStrange(int recStrange) {
		this.recStrange = recStrange;
	}
	
}
