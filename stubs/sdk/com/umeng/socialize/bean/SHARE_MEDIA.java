/*
 * Stand-in for the umeng social SDK's SHARE_MEDIA: the platforms the app shares to or signs in
 * with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
