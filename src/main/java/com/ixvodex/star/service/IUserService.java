package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.ActivityToNoticeParam;
import com.ixvodex.star.params.CoverParam;
import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.LoginParam;
import com.ixvodex.star.params.MmsCodeParam;
import com.ixvodex.star.params.MsgBoardCommParam;
import com.ixvodex.star.params.MsgBoardParam;
import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.params.PhoneCodeParam;
import com.ixvodex.star.params.RegistParam;
import com.ixvodex.star.params.TokenParam;
import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CharmLevelInfo;
import com.ixvodex.star.results.CoverData;
import com.ixvodex.star.results.FrdDetailData;
import com.ixvodex.star.results.MsgBoardData;
import com.ixvodex.star.results.NoticeData;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserDetailData;
import com.ixvodex.star.results.VipVerifyData;
import com.ixvodex.star.results.VisitorData;

import java.util.List;
import java.util.Map;

/**
 * @description: 移动端用户接口
 */
@Service("/client/userService")
public interface IUserService {

	/**
	 * 获取手机验证码
	 */
	Base getVerifyCode(MmsCodeParam codeParam);

	/**
	 * 注册用户
	 */
	BaseData registUser(RegistParam registParam);

	/**
	 * 找回密码
	 * 
	 * @param registParam
	 * @return
	 */
	Base findPwd(RegistParam registParam);

	/**
	 * 更新指定用户的封面照片
	 */
	Pair<Base, CoverData> updateUserCover(CoverParam coverParam);
	
	/**
	 * 更新指定用户的头像
	 */
	BaseData updateUserPhoto(String photoUrl);

	/**
	 * 验证码的校验合法性
	 */
	Base verifyCode(PhoneCodeParam codeParam);

	/**
	 * 登录
	 * @param loginParam 登录参数
	 * @return 用户信息
	 */ 
	Pair<Base, UserData> login(LoginParam loginParam);

	/**
	 * 上传Token
	 * @param tokenParam
	 * @return
	 */
	Base uploadToken(TokenParam tokenParam);

	/**
	 * 退出登录
	 * @return
	 */
	Base logout();
	
	/**
	 * 根据标签获取用户
	 * @return
	 */
	List<Map<String, Object>> getUserList(String artLabel, Integer pageSize, Integer pageNo);
	
	/**
	 * 获取艺人标签
	 * @return
	 */
	Pair<Base, List<ArtLabelData>> getArtLabels();
	
	/**
	 * 获取用户详细信息
	 * @param userId
	 * @return
	 */
	@Deprecated
	Pair<Base, UserData> getUserDetail(Integer userId);
	
	/**
	 * 第二版获取用户详细信息
	 * @param userId
	 * @return
	 */
	Pair<Base, UserData> getUserDetailV2(Integer userId);
	
	/**
	 * 获取会员详细信息
	 * @param limitParam
	 * @return
	 */
	@Deprecated
	Pair<Base, UserDetailData> getFrdDetail(LimitParam limitParam);
	
	/**
	 * 获取朋友详细信息
	 * @param limitParam
	 * @return
	 */
	@Deprecated
	Pair<Base, FrdDetailData> getFriendDetail(LimitParam limitParam);
	
	/**
	 * 第二版获取朋友详细信息
	 * @param frdId
	 * @return
	 */
	Pair<Base, UserBaseInfo> getFriendDetailV2(Integer frdId);
	
	/**
	 * 添加举报
	 * @param informParam
	 * @return
	 */
	Base addInformUser(InformParam informParam);
	
	/**
	 * 获取用户图片
	 * @param userId
	 * @return
	 */
	Pair<Base, BaseUser> getUserImage(Integer userId);
	
	/**
	 * 获取多个用户的图片
	 * @param userIds
	 * @return
	 */
	Pair<Base, List<BaseUser>> getUserImages(List<Integer> userIds);
	
	/**
	 * 获取用户的访客
	 * @param limitParam
	 * @return
	 */
	Pair<Base, VisitorData> getVistors(LimitParam limitParam);
	
	/**
	 * 获取用户留言
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<MsgBoardData>> getMsgBoards(LimitParam limitParam);
	
	/**
	 * 添加用户留言, 留言可带图片
	 */
	BaseData addMsgBoard(MsgBoardParam msgBoardParam);
	
	/**
	 * 删除用户留言
	 */
	Base delMsgBoard(Integer msgBoardId); 
	
	/**
	 * 添加用户留言评论
	 * @param msgBoardCommParam
	 * @return
	 */
	BaseData addMsgBoardComment(MsgBoardCommParam msgBoardCommParam);
	
	/**
	 * 删除用户留言评论
	 * @param msgBoardCommentId
	 * @return
	 */
	Base delMsgBoardComment(Integer msgBoardCommentId);
	
	/**
	 * 添加用户通告
	 * @param noticeParam
	 * @return
	 */
	BaseData addUserNotice(NoticeParam noticeParam);
	
	/**
	 * 删除用户通告
	 * @param noticeId
	 * @return
	 */
	Base delUserNotice(Integer noticeId);
	
	/**
	 * 获取用户通告
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<NoticeData>> getUserNotices(LimitParam limitParam);
	
	/**
	 * 动态转为通告
	 * @param aync2NoticeParam
	 * @return
	 */
	BaseData activityToNotice(ActivityToNoticeParam aync2NoticeParam);
	
	/**
	 * 申请VIP
	 * @return
	 */
	@Deprecated
	Base applyVip();
	
	/**
	 * 获取用户VIP认证状态
	 * @return
	 */
	Pair<Base, VipVerifyData> userVipStatus();
	
	/**
	 * 用户提交文件
	 * @param userParam
	 * @return
	 */
	BaseData updateFile(UserParam userParam);
	
	/**
	 * 认证艺人
	 * @param authParam
	 * @return
	 */
	Base verifyArtist(VerifyArtistParam authParam);
	
	/**
	 * 获取OSS Token
	 * @return
	 */
	Pair<Base, OssData> getOssInfo();
	
	/**
	 * 获取魅力等级信息
	 * @return
	 */
	Pair<Base, CharmLevelInfo> getCharmLevelInfo();
	
}
