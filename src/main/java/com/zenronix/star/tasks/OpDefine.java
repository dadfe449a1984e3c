/*
 * Defines the integer action codes that the task classes switch on. A caller creates a task with
 * one of these codes, and the task's background step uses it to choose a StarClient call and the
 * type of its argument. onPostExecute passes the same code to DataResult.onResult, so a single
 * listener can tell which request a result belongs to. The values are assigned by hand, mostly in
 * ascending order from 1 to 193. The Chinese comments above many of them name the server
 * operation.
 */
package com.zenronix.star.tasks;

/**
 * Holds only static final int constants and has no methods. Because they are compile-time
 * constants they can serve as case labels. Java copies their values into each class that reads
 * them, so after a value changes every user must be recompiled or it keeps the old number.
 */
public class OpDefine {
	/**
	 * Codes start at 1, so none of them equals the -1 that each task stores in whichAction as its
	 * default.
	 */
	public static final int OP_AUTO_LOGIN = 1;
	public static final int OP_GET_VERIFYCODE = 2;
	/**
	 * RegisterTask handles only this code. It turns the constructor's phone number, password,
	 * verification code, channel, version, OS and brand into a RegistParam and calls registUser.
	 */
	public static final int OP_DO_REGISTUSER = 3;
	public static final int OP_DO_UPDATEFILE = 4;
	public static final int OP_DO_FINDPWD = 5;
	public static final int OP_DO_LOGOUT = 6;
	public static final int OP_GET_USERDETAIL = 7;// 获取用户详情,普通用户只需要基本信息,达人有扩展信息
	// 获取专题列表
	public static final int OP_GET_TOPICS = 8;
	// 获取达人列表
	public static final int OP_GET_TALENTLIST = 9;
	// 热门达人
	public static final int OP_GET_HOTTALENTS = 10;
	// 最新达人
	public static final int OP_GET_LATESTTALENTS = 11;
	// 获取达人详情
	public static final int OP_GET__TALENTDETAIL = 12;
	// 申请达人
	public static final int OP_ADD_TALENT = 13;
	// 新建活动
	public static final int OP_ADD_ACTIVITY = 14;
	// 删除活动
	public static final int OP_DEL_ACTIVITY = 15;
	// 获取活动详情
	public static final int OP_GET_ACTIVITYDETAIL = 16;
	// 添加点赞
	public static final int OP_ADD_PRAISE = 17;// add
	public static final int OP_ADD_COMMENT = 18;// add
	public static final int OP_DEL_COMMENT = 19;// del

	public static final int OP_GET_COMMENTS = 20;

	public static final int OP_ADD_ACTIVITYFAVORITES = 21;
	public static final int OP_DEL_ACTIVITYFAVORITES = 22;
	public static final int OP_GET_FAVORITESLIST = 23;

	// 新建投诉
	public static final int OP_ADD_INFORM = 24;
	public static final int OP_GET_OSSINFO = 25;
	/**
	 * SquareActionTask expects a LimitParam as the task object for this code and passes it to
	 * getTopics.
	 */
	public static final int OP_GET_SQUARETOPICS = 26;

	// 发起报名
	public static final int OP_ADD_SIGNUP = 27;

	// 获取好友详情
	public static final int OP_GET_FRDDETAIL = 28;
	// 注销登录
	public static final int OP_LOGOUT = 29;

	// 用户设置
	public static final int OP_GET_USERSETTING = 30;
	/**
	 * SettingActionTask casts its object to SettingParam for this code and replaces it with the
	 * result of editSetting.
	 */
	public static final int OP_EDIT_SETTING = 31;

	public static final int OP_ADD_NG = 32;

	// 获取热门广场作品
	public static final int OP_SQUARE_GET_HOT_ARTS = 33;
	// 获取百星NG广场作品
	public static final int OP_SQUARE_GET_NG_ARTS = 34;
	// 获取最新报名表
	public static final int OP_SQUARE_GET_SIGNUP_LIST = 35;
	// 人气排名（陌生人广场）
	public static final int OP_SQUARE_POPULARITY = 36;
	// 新晋百星
	public static final int OP_SQUARE_STAR = 37;

	public static final int OP_TAL_FOLLOW = 38;
	// 添加魅力值
	public static final int OP_ADD_CHARM_POINT = 39;
	// 取消关注
	public static final int OP_ATTENTION_CANCEL_FOLLOW = 40;
	// 获取粉丝列表
	public static final int OP_ATTENTION_fOLLOWMES = 41;
	// 获取关注列表
	public static final int OP_ATTENTION_MYFOLLOWS = 42;
	// 获得朋友列表
	public static final int OP_ATTENTION_FRIENDS = 43;
	// 关注用户
	public static final int OP_ATTENTION_FOLLOW = 44;
	// 获取用户人气等级
	public static final int OP_POPULARITY_GRADE = 45;
	// 获取用户基本信息
	public static final int OP_GET_SIMPLEUSERDETAIL = 46;
	// 批量获取用户信息
	public static final int OP_GET_SIMPLEUSERDETAILS = 47;
	// 获取专题的最新作品
	public static final int OP_GET_NEWARTS = 48;
	// 删除喜欢
	public static final int OP_DEL_FAVORITES = 49;
	// 删除作品
	public static final int OP_DEL_ARTWORK = 50;

	/**
	 * Used by SettingActionTask, where the task object must be the feedback String passed to
	 * emFeedback.
	 */
	public static final int OP_EM_FEEDBACK = 51;
	// 获取精品推荐
	public static final int OP_GET_RECOMMEND = 52;

	/** 获取专题列表 */
	public static final int OP_GET_TRIBES = 53;

	/** 获取用户专题列表 */
	public static final int OP_GET_USERCHANNELS = 54;

	/** 发现 */
	public static final int OP_GET_DISCOVERY = 55;

	/** 获取热门专题列表 */
	public static final int OP_GET_HOTCHANNELS = 56;

	/** 关注频道 */
	public static final int OP_DO_SUBSCIBE = 57;

	/** 取消关注频道 */
	public static final int OP_DO_UNSUBSCIBE = 58;

	/** 获取专题的详细介绍 */
	public static final int OP_GET_TRIBEDETAIL = 59;

	/** 获取频道内作品 */
	public static final int OP_GET_CHANNELARTS = 60;
	// 推荐关注
	public static final int OP_GET_RECOMMARTWORKS = 61;
	// 获取设置粉丝列表
	public static final int OP_GET_FANSANDMYFOLLOWS = 62;
	// 热门广场（作品）
	public static final int OP_GET_SQUAREARTS = 63;
	// 获取用户作品列表
	public static final int OP_GET_USER_ARTWORKS = 64;
	/** 朋友动态-作品 */
	public static final int OP_GET_FRIEND_ARTWORKS = 65;
	/** 朋友动态-消息 */
	public static final int OP_GET_FRIEND_NEWS = 66;
	/** 朋友动态-活动 */
	public static final int OP_GET_FRIEND_ACTS = 67;
	/** 获取他人个人动态 */
	public static final int OP_GET_OTHER_PERSONAL_ACTS = 68;
	/** 获取作品详情 **/
	public static final int OP_GET_ART_WORK_DETAIL = 69;

	/** 拼接视频 */
	public static final int DO_SPLICE_ACTION = 70;

	/** 获取首页广告 */
	public static final int OP_GET_BANNERS = 71;

	/** 获取频道标题 **/
	public static final int OP_GET_CHANNELTITLE = 72;

	/** 随机获取热门频道 **/
	public static final int OP_GET_HOT_RANDOM_CHANNELS = 73;

	/**** 百星部落 *****/

	/** 获取百星部落-推荐区域的表演数据 **/
	public static final int OP_GET_TRIBE_RECOMMARTWORKS = 74;

	/** 获取百星部落-热门用户 ***/
	public static final int OP_GET_TRIBE_HOT_PERSON = 75;

	/** 获取百星部落- 热门专题 **/
	public static final int OP_GET_TRIBE_HOT_TOPIC = 76;
	/** 获取百星部落-专题信息 ***/
	public static final int OP_GET_TRIBE_TRIBEINFO = 77;

	/** 搜索心愿标签 ***/
	public static final int OP_SEARCH_LABELS = 78;

	/** 全局搜索 ***/
	public static final int OP_SEARCH_GLOBAL = 79;

	/** 寻找心愿下的作品---- */
	public static final int OP_SEARCH_ATWORKS = 80;
	/** 搜索用户--- */
	public static final int OP_SEARCH_USERS = 81;
	/** 搜索频道--- */
	public static final int OP_SEARCH_CHANNELS = 82;
	/** 拉取访客数据 */
	public static final int OP_GET_VISTER_DATA = 83;

	public static final int OP_GET_USER_BASEINFO = 84;

	public static final int OP_GET_USER_FANSANDWORKS = 85;

	/** 获取某个用户作品的3个标签 ***/
	public static final int OP_GET_USER_ARTLABELS = 86;

	/** 数量会徽章 ***/
	public static final int OP_GET_USER_ARTLIST = 87;

	/** 更新用户信息-个人主页 **/
	public static final int UPDATE_USER_COVER = 88;

	/** 获取最新的字典库 **/
	public static final int GET_DICTVERSIONS = 89;

	/** 获取作品的标签 **/
	public static final int GETARTLABELS = 90;

	/** 获取机构/团体的userDetail **/
	public static final int GET_OTHER_CENTER_DETAIL = 91;

	/** 用户的个人信息 **/
	public static final int GET_MY_FENS_NEWS = 92;

	/** 用户第三方登录 **/
	public static final int OP_THIRD_LOGIN = 93;

	/** 留言板相关（心语） **/
	public static final int GET_MSG_BOARD = 94;
	public static final int ADD_MSG_BOARD = 95;
	public static final int DEL_MSG_BOARD = 96;
	public static final int ADD_MSG_BOARD_COMMENT = 97;
	public static final int DEL_MSG_BORAD_COMMENT = 98;
	public static final int GET_USER_NOTICES = 99;
	public static final int ADD_USER_NOTICE = 100;
	public static final int DEL_USER_NOTICE = 101;
	public static final int ACTIVITY_TO_USER_NOTICE = 102;

	/***** 演出服务相关 *****/
	// 获取本地区的演出服务
	public static final int OP_GET_OFFLINE_ACTIVITYS = 103;
	// 获取条件的城市列表
	public static final int OP_GET_CONDITIONCITIES = 104;
	// 获取筛选条件
	public static final int OP_GET_CONDITIONS = 105;
	// 搜索艺术家
	public static final int OP_SEARCHARTISTS = 106;
	// 获取艺术家的演出场次
	public static final int GET_ARTIST_PERFORMANCE = 107;
	// 获取订单详情
	public static final int GET_ORDER_DETAIL = 108;
	// 获取演出信息订单
	public static final int GET_ORDERS = 109;
	// 提交订单
	public static final int ADD_ORDER = 110;
	// 删除订单
	public static final int DELE_ORDER = 111;
	// 结束订单
	public static final int FINISH_ORDER = 112;
	// 取消订单
	public static final int CANCEL_ORDER = 113;
	// 支付订单
	public static final int PAY_ORDER = 114;
	// 完成订单
	public static final int CONFIRM_ORDER = 115;

	// 认证成为艺术家 / 机构艺术家
	public static final int OP_VERIFYARTIST = 116;

	// 获取用户身份
	public static final int OP_USERVIPSTATUS = 117;

	// 获取账户余额
	public static final int OP_USERACCOUNT_GETBALANCE = 118;
	// 充值
	public static final int OP_USERACCOUNT_RECHANGE = 119;
	// 获取绑定银行卡
	public static final int OP_USERACCOUNT_BANKCARDS = 120;
	// 提现
	public static final int OP_USERACCOUNT_WITHDRAWMONEY = 121;
	// 添加银行卡
	public static final int OP_USERACCOUNT_ADDBANKCARD = 122;
	// 获取银行列表
	public static final int OP_USERACCOUNT_GETBANKS = 123;
	// 用户现金流
	public static final int OP_USERACCOUNT_USERCASHFLOWS = 124;
	// 解绑银行卡
	public static final int OP_USERACCOUNT_UNBINDBANKCARD = 125;
	// 搜索热门艺术家
	public static final int OP_SEARCHHOTARTISTS = 126;
	// 搜索全部艺术家
	public static final int OP_SEARCHALLARTISTS = 127;
	// 获取演出信息列表
	public static final int OP_GETOFFLINESHOWS = 128;
	// 关注演出类型的作品
	public static final int OP_ATTENTION_FOLLOW_ART_WORKS = 129;

	// 表演类型 尖子筛选
	public static final int OP_ARTIST_LABEL_SEARCH = 130;

	/**
	 * SquareActionTask expects an Integer task object for this code and passes it unchanged to
	 * getOfflineShowPics.
	 */
	public static final int OP_GETOFFLINESHOWPICS = 131;
	// 获取艺术家排行榜
	public static final int OP_GET_TOPARTISTS = 132;
	// 获取新的艺术家
	public static final int OP_GET_NEWARTISTS = 133;
	// 关注他们
	public static final int OP_FOLLOW_USER = 134;
	// 见面会，URL

	public static final int OP_GETOFFLINESACTIVITY = 135;

	/**
	 * SquareActionTask sends the LimitParam for this code to getTopicsV3, not to getTopics, which
	 * OP_GET_SQUARETOPICS uses.
	 */
	public static final int OP_GETTOPICS_ONLINE = 136;
	// 获取在线专辑下评论m
	public static final int OP_GETTOPICCOMMS = 137;
	// 添加在线专辑评论文件
	public static final int OP_ADD_TOPIC_APPLY = 138;

	/**
	 * Paired with OP_ADD_TOPIC_APPLY in SquareActionTask: adding takes a TopicCommParam, while
	 * deleting takes only an Integer passed to delTopicComment.
	 */
	public static final int OP_DELETE_TOPIC_APPLY = 139;

	public static final int OP_GETARTISTTYPES = 140;

	// 设置支付密码
	public static final int OP_SETPAYPWD = 141;

	public static final int OP_HASPAYPWD = 142;

	public static final int OP_SHOWSERVICE = 143;

	public static final int OP_UPSERVICE = 144;

	public static final int OP_DOWNSERVICE = 145;

	public static final int OP_DELETESERVICE = 146;

	public static final int OP_MODIFYSERVICE = 147;

	public static final int OP_UPDATEUSERPHOTO = 148;

	public static final int OP_VERIFYPAYPWD = 149;

	public static final int OP_GETSERVICEDETAIL = 149;

	public static final int OP_GETMYARTWORKS = 150;

	public static final int OP_ADDSERVICE = 151;

	public static final int OP_ADDEXISTINGARTWORK = 152;

	public static final int OP_GOODSRECORDER = 153;
	// 搜索热门演出
	public static final int OP_SEARCHHOTPERFORMS = 154;
	// 搜索演出
	public static final int OP_SEARCHALLPERFORMS = 155;
	// 上传商品图片
	public static final int OP_MODIFYGOODSPIC = 156;
	// 获取礼物列表
	public static final int OP_GET_GIFTS = 157;
	// 送礼物
	public static final int OP_GIVE_GIFT = 158;
	// 获取用户礼物列表
	public static final int OP_GET_USERGIFTS = 159;

	public static final int OP_BUY_TICKET_FIRST = 160;

	public static final int OP_BUY_TICKET_ORDER = 161;

	public static final int OP_BUY_TICKET_ORDER_DETAIL = 162;

	public static final int OP_BUY_TICKET_ORDER_LIST = 163;

	public static final int OP_BUY_TICKET_ORDER_DELETE = 164;

	/**
	 * In SquareActionTask this code takes an Integer, while the two vote codes after it take a
	 * LimitParam and a DataParam respectively.
	 */
	public static final int OP_GET_VOTE = 165;

	public static final int OP_GET_VOTEARTIST = 166;

	public static final int OP_GET_VOTEARTISTDETAIL = 167;
	// 获取投票明星信息
	public static final int OP_GET_ARTISTGIFT = 168;

	// 投票
	public static final int OP_VOTE_SIGN = 169;

	public static final int OP_ADDSHARE = 170;
	// 用户注册-验证手机号码是否已经注册
	public static final int OP_VERIFYCODE_ISOK = 171;
	// 绑定手机号码
	public static final int OP_BINDPHONENUMBER = 172;

	public static final int OP_GET_TRIBE_HOTARTWORKS = 173;

	public static final int OP_GET_ARTGIFTGODCOMM = 174;

	/**
	 * SettingActionTask answers this code with versionUpData and ignores the task object.
	 */
	public static final int OP_CHECK_VERSION = 175;

	public static final int OP_GET_TALKLIST = 176;

	public static final int OP_GET_TALKDETAIL = 177;

	public static final int OP_GET_NEWTALKARTWORK = 178;

	public static final int OP_GET_HOTTALKARTWORK = 179;

	public static final int OP_GET_EDITTALK = 180;

	public static final int OP_GET_TJTALKLIST = 181;

	public static final int OP_GET_SEARCHTALK = 182;

	public static final int OP_GET_ADDTALK = 183;

	public static final int OP_GET_PERFORMTYPES = 184;
	// 获取用户相关信息
	public static final int OP_GET_USER_NUM_INFO = 185;

	/**
	 * ScoreTask dispatches the score codes from here to OP_ADDUSERSCORE, plus OP_GET_USER_NUM_INFO
	 * above. All of them except OP_ADDUSERSCORE ignore the task object, so they can use
	 * ScoreTask's two-argument constructor.
	 */
	public static final int OP_GETUSERPRIVILEGEINFO = 186;

	public static final int OP_GETTODAYSCORE = 187;

	public static final int OP_GETSCOREINTRO = 188;

	/**
	 * ScoreTask casts its object to DataParam for this code, so the task must be built with the
	 * three-argument constructor. Built without it, the cast lets null through and addUserScore
	 * receives null.
	 */
	public static final int OP_ADDUSERSCORE = 189;

	public static final int OP_GETPRIZELIST = 190;

	public static final int OP_GETPRIZES = 191;

	public static final int OP_DOPRIZE = 192;

	public static final int OP_GETPRIZEDETAIL = 193;
}
