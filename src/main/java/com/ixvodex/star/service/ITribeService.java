package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SubscribeParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelArtData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.DiscoveryData;
import com.ixvodex.star.results.FollowData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.TribeListData;
import com.ixvodex.star.results.UserInfoData;

import java.util.List;

/**
 * 部落与频道接口
 */
@Service("/client/tribeService")
public interface ITribeService {

	/**
	 * 获取精品推荐
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<TribeListData>> recommTribes(LimitParam limitParam);

	/**
	 * 获取部落列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<TribeData>> getTribes(LimitParam limitParam);

	/**
	 * 获取用户关注的频道
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<FollowData>> getMyFollows(LimitParam limitParam);

	/**
	 * 发现
	 * @param limitParam
	 * @return
	 */
	Pair<Base, DiscoveryData> discovery(LimitParam limitParam);

	/**
	 * 获取热门频道列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ChannelData>> getHotChannels(LimitParam limitParam);

	/**
	 * 随机获取热门频道
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ChannelData>> getRandomHotChannels(LimitParam limitParam);

	/**
	 * 关注频道
	 * @param subscribeParam
	 * @return
	 */
	Base subscibe(SubscribeParam subscribeParam);

	/**
	 * 取消关注频道
	 * @param subscribeParam
	 * @return
	 */
	Base unsubscribe(SubscribeParam subscribeParam);

	/**
	 * 获取部落的详细介绍(部落下的频道)
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ChannelData>> tribeDetail(LimitParam limitParam);

	/**
	 * 获取频道标题信息
	 * @param limitParam
	 * @return
	 */
	Pair<Base, ChannelArtData> getChannelDetail(LimitParam limitParam);

	/**
	 * 获取频道内作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getChannelArts(LimitParam limitParam);

	/**
	 * 推荐作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> recommArtWorks(LimitParam limitParam);

	/**
	 * 获取首页广告
	 * @return
	 */
	Pair<Base, List<BannerData>> bannerList();

	/**
	 * 百星部落-推荐区域的作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getTribeWorks(LimitParam limitParam);

	/**
	 * 百星部落-热门作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getTribeHotWorks(LimitParam limitParam);

	/**
	 * 百星部落-热门用户
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<UserInfoData>> getTribeUsers(LimitParam limitParam);

	/**
	 * 百星部落-热门频道
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ChannelData>> getTribeChannels(LimitParam limitParam);

	/**
	 * 百星部落-部落信息
	 * @param limitParam
	 * @return
	 */
	Pair<Base, TribeData> getTribeInfo(LimitParam limitParam);
}
