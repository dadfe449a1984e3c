package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SignUpParam;
import com.ixvodex.star.params.TopicCommParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SquareArtData;
import com.ixvodex.star.results.SquareTopicData;
import com.ixvodex.star.results.SquareUserData;
import com.ixvodex.star.results.vote.VoteArtistData;
import com.ixvodex.star.results.vote.VoteArtistDetailData;
import com.ixvodex.star.results.vote.VoteArtistGiftData;
import com.ixvodex.star.results.vote.VoteData;

import java.util.List;

/**
 * 广场接口
 */
@Service("/client/squareService")
public interface ISquareService {

	/**
	 * 获取热门广场作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getHotArts(LimitParam limitParam);

	/**
	 * 获取百星NG广场作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getNgArts(LimitParam limitParam);

	/**
	 * 获取专题的最新作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getNewArts(LimitParam limitParam);

	/**
	 * 热门广场(作品)
	 * @param limitParam
	 * @return
	 */
	Pair<Base, SquareArtData> getSquareArts(LimitParam limitParam);

	/**
	 * 获取最新报名表
	 * @return
	 */
	Pair<Base, List<SquareTopicData>> userSignUps();

	/**
	 * 发起报名
	 * @param signUpParam
	 * @return
	 */
	Base signUp(SignUpParam signUpParam);

	/**
	 * 人气排名(陌生人广场)
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<SquareUserData>> hotUsers(LimitParam limitParam);

	/**
	 * 新晋百星
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<SquareUserData>> newStars(LimitParam limitParam);

	/**
	 * 获取广场专题列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<SquareTopicData>> getTopics(LimitParam limitParam);

	/**
	 * 第三版获取专题列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<SquareTopicData>> getTopicsV3(LimitParam limitParam);

	/**
	 * 获取专题下的评论
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<CommentData>> getTopicComms(LimitParam limitParam);

	/**
	 * 添加专题评论
	 * @param topicCommParam
	 * @return
	 */
	BaseData addComment(TopicCommParam topicCommParam);

	/**
	 * 删除专题评论
	 * @param commId
	 * @return
	 */
	Base delTopicComment(Integer commId);

	/**
	 * 获取本地区的演出活动
	 * @param topicId
	 * @return
	 */
	Pair<Base, OfflineActivityData> offlineActivity(Integer topicId);

	/**
	 * 获取附近的线下演出
	 * @param latlngLimitParam
	 * @return
	 */
	Pair<Base, List<OfflineActivityData>> getOfflineShows(LatlngLimitParam latlngLimitParam);

	/**
	 * 获取线下演出的展示图片
	 * @param topicId
	 * @return
	 */
	Pair<Base, List<String>> getOfflineShowPics(Integer topicId);

	/**
	 * 获取线下活动详情
	 * @param latlngLimitParam
	 * @return
	 */
	Pair<Base, OfflineActivityData> offlineActDetail(LatlngLimitParam latlngLimitParam);

	/**
	 * 获取投票信息
	 * @param topicId
	 * @return
	 */
	Pair<Base, VoteData> getVote(Integer topicId);

	/**
	 * 获取投票明星列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<VoteArtistData>> getVoteArtist(LimitParam limitParam);

	/**
	 * 获取投票明星详情
	 * @param dataParam
	 * @return
	 */
	Pair<Base, VoteArtistDetailData> getVoteArtistDetail(DataParam dataParam);

	/**
	 * 获取投票明星收到的礼物
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<VoteArtistGiftData>> getArtistGift(LimitParam limitParam);

	/**
	 * 投票
	 * @param dataParam
	 * @return
	 */
	Pair<Base, String> voteSign(DataParam dataParam);
}
