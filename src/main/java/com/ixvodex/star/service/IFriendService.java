package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ActItemData;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.FansData;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserFrdData;
import com.ixvodex.star.results.UserInfoData;

import java.util.List;

/**
 * 好友与关注接口
 */
@Service("/client/friendService")
public interface IFriendService {

	/**
	 * 关注用户
	 * @param frdId
	 * @return 关系ID, -1表示未关注
	 */
	Pair<Base, Integer> follow(Integer frdId);

	/**
	 * 取消关注
	 * @param frdId
	 * @return
	 */
	Base defollow(Integer frdId);

	/**
	 * 关注他们
	 * @param userId
	 * @return
	 */
	Pair<Base, Integer> followUser(Integer userId);

	/**
	 * 获取粉丝列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<FrdData>> followMes(LimitParam limitParam);

	/**
	 * 获取关注列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<FrdData>> myFollows(LimitParam limitParam);

	/**
	 * 获得朋友列表
	 * @return
	 */
	Pair<Base, List<FrdData>> getFriends();

	/**
	 * 获取用户的粉丝
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<UserInfoData>> getFans(LimitParam limitParam);

	/**
	 * 获取粉丝和关注
	 * @return
	 */
	Pair<Base, UserFrdData> getFansAndMyFollows();

	/**
	 * 获取粉丝数量和作品数量
	 * @return
	 */
	Pair<Base, FansData> getFansAndWorkCount();

	/**
	 * 朋友动态-消息
	 * @return
	 */
	Pair<Base, ActItemData> friendNews();

	/**
	 * 朋友动态-活动
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<FriendActData>> getFriendActs(LimitParam limitParam);

	/**
	 * 朋友动态-作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> friendArtWork(LimitParam limitParam);

	/**
	 * 关注用户的作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> followUsersArtWorks(LimitParam limitParam);

	/**
	 * 用户作品列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getUserArtWorks(LimitParam limitParam);

	/**
	 * 我的作品列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getMyArtWorks(LimitParam limitParam);
}
