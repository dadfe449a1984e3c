/*
 * Holds only static constants that name the numeric and String codes shared across the program;
 * the class has no state and nothing here builds an instance of it. Values repeat across groups: 1
 * is MEDIA_PIC, LAYOUT_1, ONLINE_1, CHECK_PASSED and more. A code therefore only has meaning
 * together with the field it was read from.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class DictParam implements Serializable {
	
	public static final int MEDIA_PIC = 1;
	public static final int MEDIA_AUDIO = 2;
	public static final int MEDIA_VIDEO = 3;
	public static final int MEDIA_PHOTO = 4;
	public static final int MEDIA_TOPIC = 5;
	
	/**
	 * The layout codes jump from 4 to 10, and no code lies between them.
	 */
	public static final int LAYOUT_1 = 1;
	public static final int LAYOUT_2 = 2;
	public static final int LAYOUT_3 = 3;
	public static final int LAYOUT_4 = 4;
	public static final int LAYOUT_10 = 10;
	
	
	/**
	 * ONLINE_2 holds -1, not 2, so checks should compare against the constant rather than the
	 * digit in its name.
	 */
	public static final int ONLINE_0 = 0;
	public static final int ONLINE_1 = 1;
	public static final int ONLINE_2 = -1;
	
	public static final int RELATION_FOLLOW = 0;
	public static final int RELATION_FRD = 1;
	public static final int RELATION_NOTHING = -1;
	
	/**
	 * The function codes are Strings, so compare them with equals rather than ==.
	 */
	public static final String FUN_REG = "1";
	public static final String FUN_TALENT = "2";
	public static final String FUN_SQUARE = "3";
	public static final String FUN_SIGNUP = "4";
	
	
	/**
	 * The sex values are Chinese text and are compared as Strings, not as numeric codes.
	 */
	public static final String SEX_MALE = "男";
	public static final String SEX_FEMALE = "女";
	
	/** 举报：涉黄 */
	public static final int INFORM_OBSCENITY = 1;
	/** 举报：涉非法维权*/
	public static final int INFORM_ILLEGAL = 2;
	/** 举报：谩骂骚扰*/
	public static final int INFORM_HARASS = 4;
	
	/**
	 * XNFORM_AD takes 3, the value between INFORM_ILLEGAL and INFORM_HARASS, so the report codes
	 * cover 1 to 4 with no repeats.
	 */
	public static final int XNFORM_AD = 3;
	
	/** 认证中*/
	public static final int CHECK_ING = 0;
	/** 认证成功*/
	public static final int CHECK_PASSED = 1;
	/** 认证失败*/
	public static final int CHECK_UNPASSED = -1;
	
	/** 开启状态*/
	public static final int CHN_ENABLE = 1;
	/** 禁用状态*/
	public static final int CHN_DISABLE = 0;
	/** 受限状态*/
	public static final int CHN_LIMITED = 2;
	
	/**系统管理员*/
	public static final int UTYPE_ADMIN = 0;
	/**普通用户*/
	public static final int UTYPE_USER = 1;
	/**马甲用户*/
	public static final int UTYPE_MAJIA = 2;
	
	/**申请圈子*/
	public static final int HANDLE_AGREE = 1;
	/**拒绝申请*/
	public static final int HANDLE_DISAGREE = 0;
	
	/**频道和用户的关系*/
	public static final int SUBSCRIBE_TRIBE = 1;
	public static final int SUBSCRIBE_CHN = 2;
	
	/** 达人区 */
    public static final int TOPIC_TALENT = 1;
    /** 消息广场 */
    public static final int TOPIC_SQUARE = 2;
    /** 频道 */
    public static final int TOPIC_CHANNEL = 3;
    /** 网络媒体 */
    public static final int TOPIC_NET = 4;
    /** 头条 */
    public static final int TOPIC_USER = 5;
    
    /** 【消息广场】预告（即将上线）状态 */
    public static final int SQUARE_FORECAST = 0;
    /** 【消息广场】上线（正常）状态 */
    public static final int SQUARE_ONLINE = 1;
    /** 【消息广场】下线（停止播报）状态 */
    public static final int SQUARE_OFFLINE = -1;
	
    
    /**验证码类型*/
    public static final int CODE_REGIST = 1;
    public static final int CODE_FINDPWD = 2;
    
    /**
     * 文章的状态
     */
    public static final int ORIGIN_TALENT = 1;
    /**
     * The origin codes run from 1 through 8 with no gaps and no repeats.
     */
    public static final int ORIGIN_SQU_NEW = 2;
    public static final int ORIGIN_USER = 3;
    public static final int ORIGIN_TAL_NEW = 4;
    public static final int ORIGIN_TAL_FOLLOW = 5;
    public static final int ORIGIN_TAL_HOT = 6;
    public static final int ORIGIN_SQU_DRAFT = 7;
    public static final int ORIGIN_SQU_POP = 8;
	
	/**文件类型*/
	public static final String CONTENT_AUDIO = "application/octet-stream";
	/**
	 * These are MIME type strings; audio uses the generic binary type application/octet-stream
	 * rather than an audio-specific type.
	 */
	public static final String CONTENT_IMG = "image/jpeg";
	public static final String CONTENT_MP4 = "video/mp4";
	
	/**消息类型*/
	public static final String MSG_TEXT = "msg";
	public static final String MSG_VOICE = "media";
	public static final String MSG_PIC = "pic";
	
	/**
	 * The class has no instance fields, so a serialized instance carries no data beyond its type.
	 */
	private static final long serialVersionUID = 1L;
}
