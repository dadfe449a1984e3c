/*
 * Groups the app's fixed codes into nested interfaces that act only as namespaces; every field in
 * them is implicitly public, static and final. Most groups are small integer codes, some are
 * strings compared by value, and a few hold file names, colours or display text. Codes are not
 * unique across groups: SINGER is 10 in ArtWorkType and ArtistType but 1 in Condition, so a value
 * means something only together with the group it came from.
 */
package com.ixvodex.star.constants;

public interface DictConsts {

	
	public interface PhoneTel {
		
		/**
		 * Entries repeat; for example "130", "135" and "186" appear several times, so a uniform
		 * pick by index returns those prefixes more often. The array reference is final, but any
		 * code can overwrite its elements.
		 */
		public static String [] prefixPhone={"130", "131", "170", "132", "133", "150", "188", "186", "138", "135",
				"134", "135", "136", "137", "138", "136", "131", "130", "158", "150","139","150","151","152","153","135","136","131","130","158","155","156","158","159","186","183","185","188","186","138",
				"188","186","138","135","136","187","188"};;

		
	}
	
	public interface ChatGroup {
		// 聊天群背景风格
		public static final String BG = "t_ada09414f7ecb8367e682ff73efd2fef.jpg";
		// 聊天群群头像样式
		public static final String IG1 = "t_486298db593147e99697599715aa149b.png";
		public static final String IG2 = "t_46b575c1f80b191d08c4b111be180373.png";
	}
	// 最美瞬间领取状态
	public interface PrizeState{
		int PS1 = 101;  //用户可以领取红包，没有领取
		int PS2 = 102;  //红包领完了，未中奖
		int PS3 = 103;  //红包领完了，红包中奖，但没有领取
		int PS4 = 104;  //中奖红包已经领取
		int PS5 = 105;	//登录用户可以领取话费，没水领取
		int PS6= 106 ;  //已经领取话费

	}

	// 最美瞬间红包奖励类型
	public interface PrizeType {
		String PT1 = "1"; //现金红包
		String PT2 = "2"; //话费

	}
	
	public interface PrizeBg{

		/**
		 * Three numbered rules joined by \r\n line breaks; keep those separators when editing or
		 * the rules run together.
		 */
		public static final String intro = "1、每日开抢时间为9：00，每个红包不能多次领取，抢到的现金红包会立即到账（在我--账户管理，可绑定银行卡提现）。\r\n2、凡以不正当手段（包括但不限于作弊、扰乱系统、实施网络攻击等）进行开抢操作，平台有权判定该次开抢操作无效。\r\n3、示例应用拥有本活动最终解释权";
		/**
		 * Holds one entry, so any index other than 0 throws ArrayIndexOutOfBoundsException.
		 */
		public static final String [] BG = new String[] { "t_74da820b4ce4a30e1a03953d44251ee5.jpg"};
		
	}
	public interface TalkBg{
		public static final String BG1 = "t_517373F4DD05F8E1B7C8E10FE129EE64.jpg";
		public static final String BG2 = "t_96D6331DBDBE53F76AF56FB5A8EF091E.jpg";
		public static final String BG3 = "t_1FCBC993D99AC48A1FC2E1C188F06040.jpg";
		public static final String BG4 = "t_31E8523EDAA182E49DF2CFCE9A44926A.jpg";
		public static final String BG5 = "t_4C36B04D3F05AB255BFCEA2F89BE4CFD.jpg";
	}
	public interface TalkColor{
		/**
		 * Each value holds only red, green and blue: 0xAF6AFD is red 0xAF, green 0x6A and blue
		 * 0xFD, and the top alpha byte is 0.
		 */
		public static final int COLOR1 = 0xAF6AFD;
		public static final int COLOR2 = 0xE658B3;
		public static final int COLOR3 = 0xFE5791;
		public static final int COLOR4 = 0xF18BCC;
		public static final int COLOR5 = 0xB881F6;
		public static final int COLOR6 = 0xFE76CD;
	}
		
	// 返回结果
	public interface Result {
		public static final String RESULT_ERROR = "error";
	} 
	
	// 有星-积分
	public interface WorkScore {
		public static final int PRAIS = 1;
		// 发表评论1次获得积分
		public static final int COMMT = 2;
		public static final int SHARE = 5;
	} 
	
	public interface TicketRate {
		public static final int Rate = 10;
	}
	
	// 亲情礼物
	public interface UserGift {
		public static final int UG0 = 0; // 自己给自己
		public static final int UG1 = 1; // 送妈妈宝妈礼物
	}
	public interface ShowType {
		public static final int USER = 0x01;
		public static final int PERFORM = 0x02;
	}
	// 作品类型
	public interface ArtWorkType {
		public static final int SINGER = 10;
		public static final int DANCER = 11;
		public static final int DJ = 12;
		public static final int MODEL = 13;
		public static final int SHAOER = 14;
		public static final int GAOXIAO = 15;
		public static final int OTHER = 20;
	}
	// 艺人类型
	public interface ArtistType {
		/**
		 * Uses the same codes as ArtWorkType for SINGER through MODEL and for OTHER, but has no
		 * SHAOER (14) or GAOXIAO (15), so a work type of 14 or 15 has no artist type counterpart.
		 */
		public static final int SINGER = 10;
		public static final int DANCER = 11;
		public static final int DJ = 12;
		public static final int MODEL = 13;
		public static final int OTHER = 20;
	}
	// 现金记录类型
	public interface CashType {
		public static final int CHARGE = 1;
		public static final int REFUND = 2;
		public static final int WITHDRAW = 3;
		public static final int PAY = 4;
		public static final int PROCEEDS = 5;
		public static final int GIVE_GIFT = 6;
		public static final int RECEIV_GIFT = 7;
		public static final int VOTE_GIVE_GIFT = 8;
		public static final int VOTE_RECEIV_GIFT = 9;
		public static final int TICKET = 10;
		public static final int RED_GIFT = 11;

	}
	
	// 支付宝1， 微信2， 微信js3，余额支付4
	public interface PayChannel{
		public static final int ALIPAY = 0x01;
		public static final int WEIXIN = 0x02;
		public static final int WEIXIN_JS = 0x03;
		public static final int BALANCE = 0x04;
	}
	// 待支付0，待演出1，已完成2，已关闭3，演出关闭4，待艺人确认5，已消费6，已退款7，已结算10
	public interface OrderStatus{
		/**
		 * Codes 8 and 9 are unused; BALANCE_ACCOUNTS is 0x0A, decimal 10 as in the list above, and
		 * DELETE is -1, a state the list does not mention.
		 */
		public static final int WAIT_BUYER_PAY = 0x00;
		public static final int WAIT_PERFORM = 0x01;
		public static final int FINISHED = 0x02;
		public static final int CLOSED = 0x03;
		public static final int SHOW_CLOSED = 0x04;
		public static final int WAIT_ARTIST_CONFIRM = 0x05;
		public static final int XIAOFEI = 0x06;
		public static final int REFUND = 0x07;
		public static final int BALANCE_ACCOUNTS = 0x0A;
		public static final int DELETE = -0x01;
	}
	
	// 举报对象 1-作品，2-评论，3-用户
	public interface InformObj{
		public static final int ART = 0x01;
		public static final int COMM = 0x02;
		public static final int USER = 0x03;
	}
	//    1-色情低俗，2-违法，3-广告，4-骚扰
	public interface Inform{
		public static final int OBSCENITY = 0x01;
		public static final int ILLEGAL = 0x02;
		public static final int AD = 0x03;
		public static final int HARASS = 0x04;
	}
	// Av 1-可约，0-不可约，2-限制约
	public interface Available{
		public static final int ENABLE = 0x01;
		public static final int DISABLE = 0x00;
		public static final int LIMITED = 0x02;
	}
	// category type 部落1,频道2
	public interface Subscribe{
		public static final int TRIBE = 0x01;
		public static final int CHANNEL = 0x02;
	}
	// 0审核中，1审核通过 ,-1未通过
	public interface Verify{
		/**
		 * NOTAPPLY (-2) is a fourth state beyond the three listed; a sign test alone does not tell
		 * it from UNPASSED (-1).
		 */
		public static final int NOTAPPLY = -0x02;
		public static final int UNPASSED = -0x01;
		public static final int VERIFYING = 0x00;
		public static final int PASSED =0x01;
	}
	// 类别 1有星，2新发现，3用户，4:有星 最新 ，5: 有星 关注，6:有星，热点 （精彩），7,新发现草稿箱 8 新发现 最热
	public interface Origin{
		/**
		 * Same order as the Origin enum in this package, whose ordinals start at 0, so code =
		 * ordinal + 1: TAL_HOT is ordinal 5 and code 6. Inside DictConsts the name Origin means
		 * this interface, not the enum.
		 */
		public static final int TALENT = 0x01;
		public static final int SQU_NEW = 0x02;
		public static final int USER = 0x03;
		public static final int TAL_NEW = 0x04;
		public static final int TAL_FOLLOW = 0x05;
		public static final int TAL_HOT= 0x06;
		public static final int SQU_DRAFT = 0x07;
		public static final int SQU_POP = 0x08;
	}
	public interface Function{
		/**
		 * Codes are strings, so they must be compared with equals, and "1" here is not the int 1
		 * used by other groups.
		 */
		public static final String REG = "1";
		public static final String TALENT = "2";
		public static final String SQUARE = "3";
		public static final String SIGNUP = "4";
	}
	
	// 是否在线 0预测，1在线， -1不在线
	public interface Online{
		public static final int FORECAST = 0x00;
		public static final int ONLINE = 0x01;
		public static final int OFFLINE = -0x01;
	}
	
//	主题投票方式： 2.每人限选1个 3.每人限选多个
	public interface TopicVote{
		public static final int VOTEFULL = 0x02;
		public static final int VOTESOME = 0x03;
	}
	
//	 主题类型：   1有星视频2新发现视频3上线饭票4网站活动5用户邀约6线下演出7线下饭票8投票链接9网页链接10亲情专栏
	public interface Topic{
		/**
		 * Values 11 (TALK) and 12 (WORKS) go beyond the ten listed above, and the names differ
		 * from the list, e.g. code 3 is named CHANNEL; go by the number.
		 */
		public static final int TALENT = 0x01;
		public static final int SQUARE = 0x02;
		public static final int CHANNEL = 0x03;
		public static final int NET = 0x04;
		public static final int USER = 0x05;
		public static final int OFFLINE_SHOW = 0x06;
		public static final int TICKET = 0x07;
		public static final int VOTE = 0x08;
		public static final int LINK = 0x09;
		public static final int COLUMN = 0x0A;
		public static final int TALK = 0x0B;
		public static final int WORKS = 0x0C;
	}
	
public interface ContentType{
		
		/**
		 * AUDIO is the generic binary type, not an audio one, so a check for an audio/ prefix will
		 * not match it.
		 */
		public static final String AUDIO = "application/octet-stream";
		public static final String IMAGE = "image/jpeg";
		public static final String MP4 = "video/mp4";
	}
	// 1图片，2音频，3视频 
	public interface Media {
		/**
		 * PHOTO (4) and TOPIC (5) extend the three listed above; PICTURE and PHOTO are separate
		 * codes.
		 */
		public static final int PICTURE = 0x01;
		public static final int AUDIO = 0x02;
		public static final int VIDEO = 0x03;
		public static final int PHOTO = 0x04;
		public static final int TOPIC = 0x05;
	}

	public interface Sex {
		/**
		 * Values are the Chinese words for male and female, matched by exact string content.
		 */
		public static final String MALE = "男";
		public static final String FEMALE = "女";
	}
	
	public interface Message {
		public static final String PIC ="pic"; 
		/**
		 * Wire values differ from the constant names: TEXT is "msg" and VOICE is "media".
		 */
		public static final String TEXT = "msg";
		public static final String VOICE = "media";
	}

	// -1取消关注，0关注，1互相关注
	public interface Relation {
		public static final int UNFOLLOW = -0x01;
		public static final int FOLLOW = 0x00;
		public static final int FRIEND = 0x01;

	}

	// 用户类别<br>0：管理员，1：普通用户，2:马甲用户
	public interface UserType {
		public static final int ADMIN = 0x00;
		public static final int USER = 0x01;
		public static final int MAJIA = 0x02;
	}

	public interface Handle {
		public static final int DISAGREE = 0x00;
        public static final int AGREE = 0x01;
    }	
	
	public interface Condition {
		/**
		 * Numbering differs from ArtistType for the same names, SINGER being 1 here and 10 there,
		 * and INSTRUMENT exists only here.
		 */
		public static final int SINGER = 0x01;  
		public static final int DANCER = 0x02;
		public static final int DJ = 0x03;
		public static final int MODEL = 0x04;
		 public static final int INSTRUMENT = 0x05;
		public static final int OTHER = 0x06;
	}
	// 布局 1:竖拍(1张),2:横拍(1张),3:竖拍(2张),4:横拍(2张),10:列表
	public interface Layout {
		public static final int LAYOUT_1 = 0x01; // 竖拍(1张)
		public static final int LAYOUT_2 = 0x02; // 横拍(1张)
		public static final int LAYOUT_3 = 0x03; // 竖拍(2张)
		public static final int LAYOUT_4 = 0x04; // 横拍(2张)
		/**
		 * 0x0A is decimal 10, matching the number in the name.
		 */
		public static final int LAYOUT_10 = 0x0A; // 列表
	}

	//<p>1注册,2找回密码（只能手机找回）,3验证密码,4原手机号验证</p>
	public interface Code{
		public static final int REGIST = 0x01;
        public static final int FINDPWD = 0x02;
		public static final int VERIFYPHONE = 0x03;
		public static final int BINDPHONE = 0x04;

	}
	//字典id ,1 offering表艺人类型,2省市 ,3 天猫搜索标签,4银行
	public interface DictId{
		public static final int ART_TYPE = 0x01;
		public static final int PROV_CITY = 0x02;
		public static final int SEARCH_LABEL = 0x03;
		public static final int BANK = 0x04;
	}
	
	public interface MsgType{
		public static final String PRAISE = "praise";
		public static final String COMM = "comment";
		public static final String ACTIVITY = "activity";
		public static final String ORDER = "order";
		public static final String GIFT = "gift";
		public static final String VIP = "vip";
		public static final String SPECIALCOLUMN = "specialColumn";

	}


//点赞，评论放逐数type：1,点赞,2.评论，3.收藏 ，4分享  5.上传视频  6.个人UV,7，取消点赞  8，取消收藏

	public interface addCharmType{

		/**
		 * The cancel codes pair with their actions: PRAISE_CANCEL (7) with PRAISE (1), and
		 * FAVORITES_CANCEL (8) with FAVORITES (3).
		 */
		public static final int PRAISE = 0x01;
		public static final int COMMS = 0x02;
		public static final int FAVORITES = 0x03;
		public static final int SHARE = 0x04;
		public static final int VOD = 0x05;
		public static final int PERSONAL_UV = 0x06;
		public static final int PRAISE_CANCEL = 0x07;
		public static final int FAVORITES_CANCEL = 0x08;
	}

	public interface charmLevel{

		//	char等级
		public static final int CHARM_LEVEL_1 = 0x01;
		/**
		 * Levels are consecutive from 1 to 8, so each value equals its name's suffix.
		 */
		public static final int CHARM_LEVEL_2 = 0x02;
		public static final int CHARM_LEVEL_3 = 0x03;
		public static final int CHARM_LEVEL_4 = 0x04;
		public static final int CHARM_LEVEL_5 = 0x05;
		public static final int CHARM_LEVEL_6 = 0x06;
		public static final int CHARM_LEVEL_7 = 0x07;
		public static final int CHARM_LEVEL_8 = 0x08;

	}
}
