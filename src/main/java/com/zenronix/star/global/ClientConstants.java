/*
 * Gathers fixed values into nested classes of an interface, each a namespace for one concern:
 * password and action codes, push message keys, screen-origin tags, order and address codes,
 * analytics event ids, upload kinds and media request codes. Nested classes in an interface are
 * implicitly public and static, so callers write ClientConstants.Group.NAME without any instance.
 * Every field is a compile-time constant that Java inlines into the code using it, so a changed
 * value reaches only classes recompiled afterwards. The int 1 appears in six groups, so a number
 * means something only together with its group.
 */
package com.zenronix.star.global;

/**
 * [客户端全局常量接口]
 * 
 */
public interface ClientConstants {
	
	//网络请求接口中带有actionCode的接口，返回choice的固定值
	class ActionCode {
		
		// 设置或者确认密码操作
		public static final int  SET_OR_CONFIRM_PASSWORD = 1;
		// 提交投票的操作
		public static final int ACTION_VOTE = 2;

	}
	
	/**
	 * Three distinct codes, 1 to 3, one per password step; SETTING_PW shares the value 1 with
	 * ActionCode.SET_OR_CONFIRM_PASSWORD, so an int read back cannot tell the two classes apart by
	 * itself.
	 */
	class PWType{
		
		public static final int SETTING_PW = 1; // 设置提现密码
		public static final int VERIFICATION_PW = 2; // 提现密码验证
		public static final int CONFIRM_PW = 3; // 提现密码确认
		
	}
	
	/**
	 * JPush推送扩展信息，消息类型值设定
	 */
	class ExtendMsgType {
		/** 消息类型key */
		public static final String MSGTYPE_KEY = "msgType";

		/** 消息value：有新的订单动态 */
		public static final String MSGTYPE_VALUE_ORDER = "order";
		/** 消息value：专场（特卖） */
		public static final String MSGTYPE_VALUE_ACTIVITY = "activity";
		/** 消息value：专区 */
		public static final String MSGTYPE_VALUE_SPECIALCOLUMN = "specialColumn";
		/** 消息类型 baner图连接地址 key */
		public static final String BANNERDATA = "bannerData";
		/** 消息类型 id key */
		public static final String ID = "id";
		/** 消息类型 title key */
		public static final String TITLE = "title";
		/** 消息类型 picture key */
		public static final String PICTURE = "picture";

	}
	
	/**
	 * Values are literal strings that match screen class names, so renaming one of those classes
	 * leaves the tag unchanged and any comparison against the old name keeps working only while
	 * both sides agree.
	 */
	class ComeFrom {
		//标记从某个界面过来
		public static final String WXPAYENTRY = "WXPayEntryActivity";
		public static final String REGISTER = "RegisterActivity";
	}
	
	/**
	 * Mixes two kinds of constant: String keys for data passed between screens, and int codes; the
	 * action codes DELE_ORDER through ACCEPT_ORDER run 1 to 5 with no gaps or repeats, so each int
	 * read back names exactly one action.
	 */
	class OrderActionCode {
		/**返回成功数据 */
		public static final String INTENT_OK_DATA = "returnResult";
		/**
		 * 100 lies outside the 1 to 5 action range of this class and differs from Android's own
		 * RESULT_OK (-1) and RESULT_CANCELED (0), so a receiver can single out this result with
		 * one equality test.
		 */
		public static final int INTENT_OK_RESULTCODE = 100;
		/** 订单详情界面刷新列表数据操作*/
		public static final String ACTION_KEY = "action_key";
		/**专场商品详情 订单状态为待付款时点击购物车对应操作（删除订单） */
		public static final int DELE_ORDER = 1;
		/**专场商品详情 订单状态为待付款时点击马上付款对应操作  */
		public static final int PAY_ORDER = 2;
		/**专场商品详情 订单状态为待收货时点击取消订单对应操作  */
		public static final int CANCEL_ORDER = 3;
		/**专场商品详情 订单状态为配货中或者待收货时点击确定订单对应操作（删除订单） */
		public static final int CONFIRM_ORDER = 4;
		/**专场商品详情 订单状态为待付款时点击购物车对应操作   预约号点击查看分配   */
		public static final int ACCEPT_ORDER = 5;
	}
	
	/**
	 * 地址选择 跳转 界面request 和 返回码定义
	 *
	 */
	class OrderRequestCode {
		/**省 */
		public static final String SELECT_P_DATA = "Province";
		/**市 */
		public static final String SELECT_C_DATA = "City";
		/**区 */
		public static final String SELECT_A_DATA = "Address";
		/**省市区  bean */
		public static final String SELECT_BEAN_DATA = "mAddress";
		/** 列表*/
		public static final String SELECT_OK_DATA = "ListData";
		/** 地址选择成功*/
		public static final int SELECT_OK = 1;
		/** 地址选择失败*/
		public static final int SELECT_FAIL = 2;
		/**返回地址  */
		public static final int SELECT_PLACE_DATA = 10;
	}
	
	
	/**
	 * Analytics event ids grouped by screen; the string value, not the field name, is what leaves
	 * this class, so renaming a field keeps the same id while editing a value makes a new one.
	 */
	class UmengEventID{
		
		/**
		 * 大红点 统计 
		 */

		public static final String ST_HOME_TAB_CLICK_ARTISTDATE = "st_home_tab_click_artistDate";
		
		/**
		 * The five tab ids share the prefix st_home_tab_click_ and differ only in the tab suffix,
		 * so adding a tab means a new suffix on the same prefix.
		 */
		public static final String ST_HOME_TAB_CLICK_ARTISTSHOW = "st_home_tab_click_artistShow";

		public static final String ST_HOME_TAB_CLICK_DISCOVER = "st_home_tab_click_discover";

		public static final String ST_HOME_TAB_CLICK_ME = "st_home_tab_click_me";

		public static final String ST_HOME_TAB_CLICK_MEDIARECORD = "st_home_tab_click_mediaRecord";
		
		//秀场页面
		public static final String ST_HOME_ARTISTSHOW_WORKLISTS_CLICKNAME = "st_home_artistShow_workLists_clickName";
		
		/**
		 * The work-list ids extend st_home_artistShow_workLists_ with one action each: clickName,
		 * clickTalk, clickWork, loadmore, more and refresh.
		 */
		public static final String ST_HOME_ARTISTSHOW_WORKLISTS_CLICKTALK = "st_home_artistShow_workLists_clickTalk";
		
		/**
		 * This value and the next differ in letter case from their neighbours (worklists,
		 * artistSHow); Java string equality is case-sensitive, so the exact spelling written here
		 * is the id.
		 */
		public static final String ST_HOME_ARTISTSHOW_WORKLISTS_CLICKWORK = "st_home_artistshow_worklists_clickwork";
		
		public static final String ST_HOME_ARTISTSHOW_WORKLISTS_LOADMORE = "st_home_artistSHow_workLists_loadmore";
		
		public static final String ST_HOME_ARTISTSHOW_WORKLISTS_MORE = "st_home_artistShow_workLists_more";
		
		public static final String ST_HOME_ARTISTSHOW_WORKLISTS_REFRESH = "st_home_artistShow_workLists_refresh";
		
		//艺友页面
		public static final String ST_HOME_ARTISTDATE_ARTISTNEW = "st_home_artistDate_artistNew"; //最新

		/**
		 * The artistNew ids add _date, _userPhoto and _userWork to the artistNew value above, and
		 * the artistHot ids below repeat the same three suffixes, giving one id per item kind per
		 * list.
		 */
		public static final String ST_HOME_ARTISTDATE_ARTISTNEW_DATE = "st_home_artistDate_artistNew_date";

		public static final String ST_HOME_ARTISTDATE_ARTISTNEW_USERPHOTO = "st_home_artistDate_artistNew_userPhoto";

		public static final String ST_HOME_ARTISTDATE_ARTISTNEW_USERWORK = "st_home_artistDate_artistNew_userWork";
		
		public static final String ST_HOME_ARTISTDATE_ARTISTHOT = "st_home_artistDate_artistHot"; // 最热

		public static final String ST_HOME_ARTISTDATE_ARTISTHOT_DATE = "st_home_artistDate_artistHot_date";

		public static final String ST_HOME_ARTISTDATE_ARTISTHOT_USERPHOTO = "st_home_artistDate_artistHot_userPhoto";

		public static final String ST_HOME_ARTISTDATE_ARTISTHOT_USERWORK = "st_home_artistDate_artistHot_userWork";
		
		public static final String ST_HOME_ARTISTDATE_SEARCHPERFORM_TAB = "st_home_artistDate_searchPerform_tab";//搜索结果 切换tab
		
		/**
		 * The value carries a tab segment that the field name lacks, so code looking up this id by
		 * its field gets st_home_tab_artistDate_search, not st_home_artistDate_search.
		 */
		public static final String ST_HOME_ARTISTDATE_SEARCH = "st_home_tab_artistDate_search";//搜索  
		
		public static final String ST_HOME_ARTISTDATE_WORKDETAIL_FULLSCREEN_SLIDING = "st_home_artistDate_workDetail_fullscreen_sliding";
		
		public static final String ST_HOME_ARTISTDATE_BANNER_CLICK = "st_home_artistDate_banner_click";//艺友banner点击
		
		//发现页面
		public static final String ST_HOME_DISCOVER_ACTIVITY_ONLINE = "st_home_discover_activity_online"; //线上活动
		
		/**
		 * The single-performance id below is this value plus _click_performs, and the
		 * single-activity id is the online value plus _click_activity, so each child id starts
		 * with its parent's string.
		 */
		public static final String ST_HOME_DISCOVER_ACTIVITY_PERFORMCE = "st_home_discover_activity_performce"; //演出
		
		public static final String ST_HOME_DISCOVER_ACTIVITY_PERFORMCE_CLICK_PERFORMS = "st_home_discover_activity_performce_click_performs"; //演出-单个演出
		
		public static final String ST_HOME_DISCOVER_ACTIVITY_ONLINE_CLICK_ACTIVITY = "st_home_discover_activity_online_click_activity"; //线上活动-单个活动
		
		//个人中心页面
		public static final String ST_HOME_ME_MYPRIVILEGE_SCOREINFO = "st_home_me_myPrivilege_ScoreInfo";
		
		/**
		 * The four myPrivilege ids share the prefix st_home_me_myPrivilege; the bare one above the
		 * others is the parent and the three others append ScoreInfo, todayScore or clickPacket.
		 */
		public static final String ST_HOME_ME_MYPRIVILEGE_TODAYSCORE = "st_home_me_myPrivilege_todayScore";
		
		public static final String ST_HOME_ME_MYPRIVILEGE_CLICKPACKET = "st_home_me_myPrivilege_clickPacket";
		
		public static final String ST_HOME_ME_MYPRIVILEGE = "st_home_me_myPrivilege";

		/**
		 * The certification ids form two levels: cancel and apply hang off applyCertification, and
		 * the same pair hangs off applyCertification_next, giving four distinct button ids plus
		 * two parent ids.
		 */
		public static final String ST_HOME_ME_APPLYCERTIFICATION = "st_home_me_applyCertification";
		
		public static final String ST_HOME_ME_APPLYCERTIFICATION_CANCEL = "st_home_me_applyCertification_cancel";
		
		public static final String ST_HOME_ME_APPLYCERTIFICATION_APPLY = "st_home_me_applyCertification_apply";
		
		public static final String ST_HOME_ME_APPLYCERTIFICATION_NEXT = "st_home_me_applyCertification_next";
		
		public static final String ST_HOME_ME_APPLYCERTIFICATION_NEXT_CANCEL = "st_home_me_applyCertification_next_cancel";
		
		public static final String ST_HOME_ME_APPLYCERTIFICATION_NEXT_APPLY = "st_home_me_applyCertification_next_apply";
		
		/**
		 * The remaining personal-centre ids each add one segment after st_home_me_, except
		 * myService_back, which adds a second segment under myService.
		 */
		public static final String ST_HOME_ME_PERSON_INFO = "st_home_me_person_info";

		public static final String ST_HOME_ME_WORKS = "st_home_me_works";

		public static final String ST_HOME_ME_FANS = "st_home_me_fans";

		public static final String ST_HOME_ME_FOCUS = "st_home_me_focus";

		public static final String ST_HOME_ME_ACCOUNTMANAGER = "st_home_me_accountManager";

		public static final String ST_HOME_ME_SETUP = "st_home_me_setUp";

		public static final String ST_HOME_ME_FEEDBACK = "st_home_me_feedback";

		public static final String ST_HOME_ME_STORE = "st_home_me_store";

		public static final String ST_HOME_ME_COLLECT = "st_home_me_collect";

		public static final String ST_HOME_ME_MYMESSAGE = "st_home_me_myMessage";
		
		public static final String ST_HOME_ME_MYSERVICE = "st_home_me_myService";
		
		public static final String ST_HOME_ME_MYSERVICE_BACK = "st_home_me_myService_back";
		
		public static final String ST_HOME_ME_MYORDER = "st_home_me_myOrder";
		
		public static final String ST_HOME_USERWORKDETAIL_SEND_GIFT = "st_home_userWorkDetail_send_gift";
		
		public static final String ST_HOME_TALKDETAIL_PUBLISH = "st_home_talkDetail_publish";
		
		/**
		 * 发布作品添加谈一谈
		 * 
		 */
		public static final String ST_PUBLISHWORK_ADDTALK_CLICK = "ST_PUBLISHWORK_ADDTALK_CLICK";
		
		/**
		 * 视频播放
		 */
		public static final String ST_Video_Play = "ST_Video_Play";
		
		/**
		 * The video ids use a value equal to the field name, upper-case ST_ prefix included,
		 * unlike the lower-case st_home_ values above; both spellings are valid ids as written.
		 */
		public static final String ST_Video_Play_FullScreen = "ST_Video_Play_FullScreen";
		
		public static final String ST_Video_Play_Pause = "ST_Video_Play_Pause";
		
		public static final String ST_Video_Play_Clicks = "ST_Video_Play_Clicks";
		
		// 注册相关
		public static final String ST_RegisterViewCtl_registerBtnTouchUpInside = "RegisterViewCtl_registerBtnTouchUpInside";

		/**
		 * From here to the share-platform group the field names carry an ST_ prefix that their
		 * values do not, so the recorded id is the part after ST_.
		 */
		public static final String ST_RegisterViewCtl_registerSuccess = "RegisterViewCtl_registerSuccess";

		public static final String ST_RegisterRightNow_BtnTouchUpInside = "RegisterRightNow_BtnTouchUpInside";

		public static final String ST_RegisterOrForgetpwdViewCtl_getVerifyCodeBtnTouchUpInside = "RegisterOrForgetpwdViewCtl_getVerifyCodeBtnTouchUpInside";

		// 登录相关
		public static final String ST_LogInViewCtl_sinaAccountLogInBtnTouchUpInside = "LogInViewCtl_sinaAccountLogInBtnTouchUpInside";

		/**
		 * The login ids pair up per platform: sina, qq, wx and system each have a BtnTouchUpInside
		 * id and a Success id, eight in all.
		 */
		public static final String ST_LogInViewCtl_qqAccountLogInSuccess = "LogInViewCtl_qqAccountLogInSuccess";

		public static final String ST_LogInViewCtl_qqAccountLogInBtnTouchUpInside = "LogInViewCtl_qqAccountLogInBtnTouchUpInside";

		public static final String ST_LogInViewCtl_wxAccountLogInSuccess = "LogInViewCtl_wxAccountLogInSuccess";

		public static final String ST_LogInViewCtl_wxAccountLogInBtnTouchUpInside = "LogInViewCtl_wxAccountLogInBtnTouchUpInside";

		public static final String ST_LogInViewCtl_sinaAccountLogInSuccess = "LogInViewCtl_sinaAccountLogInSuccess";

		public static final String ST_LogInViewCtl_systemAccountLogInSuccess = "LogInViewCtl_systemAccountLogInSuccess";

		public static final String ST_LogInViewCtl_systemAccountLogInBtnTouchUpInside = "LogInViewCtl_systemAccountLogInBtnTouchUpInside";

		// 分享相关
		public static final String ST_ContestViewCtl_shareBtnTouchUpInside = "ContestViewCtl_shareBtnTouchUpInside";

		/**
		 * One id per screen's share button, each value built as screen name plus
		 * _shareBtnTouchUpInside or _topShareBtnTouchUpInside; the spelling Artowrk is part of the
		 * id.
		 */
		public static final String ST_ArtowrkTableViewCell_shareBtnTouchUpInside = "ArtowrkTableViewCell_shareBtnTouchUpInside";

		public static final String ST_ChannelDetailViewCtl_topShareBtnTouchUpInside = "ChannelDetailViewCtl_topShareBtnTouchUpInside";

		public static final String ST_OtherSpaceViewCtl_shareBtnTouchUpInside = "OtherSpaceViewCtl_shareBtnTouchUpInside";

		public static final String ST_MineSpaceViewCtl_shareBtnTouchUpInside = "MineSpaceViewCtl_shareBtnTouchUpInside";

		public static final String ST_ContestDetailViewCtl_shareBtnTouchUpInside = "ContestDetailViewCtl_shareBtnTouchUpInside";

		public static final String ST_WebViewCtl_shareBtnTouchUpInside = "WebViewCtl_shareBtnTouchUpInside";

		public static final String ST_OffLineActivityViewCtl_shareBtnTouchUpInside = "OffLineActivityViewCtl_shareBtnTouchUpInside";

		// 分享平台按钮
		public static final String ST_ShareBaseViewCtl_qqBtnTouchUpInside = "ShareBaseViewCtl_qqBtnTouchUpInside";

		/**
		 * Four share-platform ids: qq, sina, WeChat session and WeChat timeline, each a
		 * ShareBaseViewCtl_ value.
		 */
		public static final String ST_ShareBaseViewCtl_sinaBtnTouchUpInside = "ShareBaseViewCtl_sinaBtnTouchUpInside";

		public static final String ST_ShareBaseViewCtl_wxSessionBtnTouchUpInside = "ShareBaseViewCtl_wxSessionBtnTouchUpInside";

		public static final String ST_ShareBaseViewCtl_wxTimelineBtnTouchUpInside = "ShareBaseViewCtl_wxTimelineBtnTouchUpInside";
		
		//立即下单 购买绘画商品
		public static final String ST_GoodsDetail_OrderNow = "ST_GoodsDetail_OrderNow";
		
		/**点击下单 */
		public static final String ST_GoodsDetail_OrderNow_Next = "ST_GoodsDetail_OrderNow_Next";
		
		/**
		 * Each purchase id extends the one before it by a segment, so its prefix shows the step it
		 * follows: _acc leads to _inputPW and then _cancel or _success, while _wx ends directly in
		 * _cancel, _failed or _success.
		 */
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc";
		
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW";
		
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_cancel = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_cancel";
		
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_success = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_success";
		
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx";

		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_cancel = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_cancel";
		
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_failed = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_failed";
		
		public static final String ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_success = "ST_GoodsDetail_OrderNow_Next_ComfirmPay_wx_success";
		
		//赠送礼物 统计点击
		public static final String ST_GivingGift  = "ST_GivingGift";
		
		public static final String ST_GivingGift_ChooseGift  = "ST_GivingGift_ChooseGift";
		
		/**
		 * Mirrors the purchase ids above with ST_GivingGift_ChooseGift as the root, using the same
		 * _acc, _inputPW and _wx suffixes and the same outcomes.
		 */
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_acc = "ST_GivingGift_ChooseGift_ComfirmPay_acc";
		
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW = "ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW";
		
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_cancel = "ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_cancel";
		
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_success = "ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_success";
		
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_wx = "ST_GivingGift_ChooseGift_ComfirmPay_wx";

		public static final String ST_GivingGift_ChooseGift_ComfirmPay_wx_cancel = "ST_GivingGift_ChooseGift_ComfirmPay_wx_cancel";
		
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_wx_failed = "ST_GivingGift_ChooseGift_ComfirmPay_wx_failed";
		
		public static final String ST_GivingGift_ChooseGift_ComfirmPay_wx_success = "ST_GivingGift_ChooseGift_ComfirmPay_wx_success";
		
		//第三方账号 绑定手机号
		public static final String ST_ThirdAccount_BindingPhone_Success = "ST_ThirdAccount_BindingPhone_Success";
		
		/**
		 * Three outcome ids for phone binding: Success, Failed and Cancel.
		 */
		public static final String ST_ThirdAccount_BindingPhone_Failed = "ST_ThirdAccount_BindingPhone_Failed";
		
		public static final String ST_ThirdAccount_BindingPhone_Cancel = "ST_ThirdAccount_BindingPhone_Cancel";
	}
	/**
	 * 请求上传接口统一用 这类 uploadtype id 
	 * -500 用于提供发布后 无服务器id情况 统一内部 fileName路径一致性
	 * -1  用于默认状态  （不传值）
	 * 0  用于区分秀场 channelid
	 * 1  用于区分作品 matchid
	 * 2  用于区分艺友 tribeid
	 * 3  用于 申请认证
	 * 100  用于区分 只存本地内容 即 个人中心  头像 请求上传
	 * 101  上传通告
	 * 1000 用于区分 主页个人中心 上传
	 */
	class UploadType {
		/**
		 * 上传类型 只存本地 属于个人中心内部上传
		 */
		public static final int UPLOAD_USERCENTER = 1000;
		
		/**
		 * 100 and 101 sit apart from both the small ids 0 to 3 and 1000; all nine values in this
		 * class are distinct, so they can serve as case labels in one switch.
		 */
		public static final int UPLOAD_HEAD = 100;
		
		public static final int UPLOAD_ANNUNCIATE = 101;
		
		/**
		 * Declared out of numeric order; pair them with the list above by value: CHANNEL_ID 0,
		 * MATCH_ID 1, TRIBE_ID 2, SERVICE_ID 3.
		 */
		public static final int TRIBE_ID = 2;
		
		public static final int MATCH_ID = 1;
		
		public static final int CHANNEL_ID = 0;
		
		public static final int SERVICE_ID = 3;
		
		/**
		 * -1 and -500 are the only negative values here, so a test such as id < 0 catches both
		 * special cases while every other id is 0 or above.
		 */
		public static final int DEFAULT_ID = -1;
		
		public static final int SERVICE_ID_UNSEND = -500;
		
	}
	
	/**
	 * ReleaseAnnunciateActivity 跳转onactivityresult 判断码
	 * 1  相册返回
	 * 2  本地视频返回
	 * 3  录视频返回
	 * 4  拍照返回
	 */
	class AnnunciateRequestCode {
		/**
		 * Request codes 1 to 4 are distinct and non-negative; Android delivers a result to
		 * onActivityResult only for a non-negative request code, and a distinct code lets the
		 * handler tell the four sources apart.
		 */
		public static final int REQUESTCODE_LOACL_PICTURE = 1;

		public static final int REQUESTCODE_LOACL_VIDEO = 2;

		public static final int REQUESTCODE_RECORD_VIDEO = 3;

		public static final int REQUESTCODE_RECORD_PICTURE = 4;
		
		/**
		 * String keys for the returned file path, one for video and one for picture; they are
		 * looked up by name, separately from the int request codes above.
		 */
		public static final String REQUEST_VIDEO_PATH = "videoPath";
		
		public static final String REQUEST_PICTURE_PATH = "picturePath";
	}
}
