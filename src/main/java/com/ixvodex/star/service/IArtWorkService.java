package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.CharmParam;
import com.ixvodex.star.params.CommParam;
import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.DropCommParam;
import com.ixvodex.star.params.ExistWorkParam;
import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.params.WorkParam;
import com.ixvodex.star.results.ArtGiftGodCommData;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;

import java.util.List;

/**
 * 艺术作品接口
 */
@Service("/client/artWorkService")
public interface IArtWorkService {

	/**
	 * 获取专题列表
	 * @return
	 */
	Pair<Base, List<TopicData>> getTopics();

	/**
	 * 发布作品
	 * @param workParam
	 * @return
	 */
	BaseData addNewArtWork(WorkParam workParam);

	/**
	 * 发布个人艺术作品
	 * @param existWorkParam
	 * @return
	 */
	BaseData addExistingArtWork(ExistWorkParam existWorkParam);

	/**
	 * 删除作品
	 * @param artWorkId
	 * @return
	 */
	Base delArtWork(Integer artWorkId);

	/**
	 * 获取作品详情
	 * @param limitParam
	 * @return
	 */
	Pair<Base, ArtWorkData> getArtWorkDetail(LimitParam limitParam);

	/**
	 * 第二版获取作品详情
	 * @param limitParam
	 * @return
	 */
	Pair<Base, ArtWorkData> getArtWorkDetailV2(LimitParam limitParam);

	/**
	 * 喜欢艺术作品
	 * @param originParam
	 * @return
	 */
	Base addFavorites(OriginParam originParam);

	/**
	 * 删除喜欢的作品
	 * @param artWorkId
	 * @return
	 */
	Base delFavorites(Integer artWorkId);

	/**
	 * 我喜欢的作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getFavorites(LimitParam limitParam);

	/**
	 * 点赞作品
	 * @param originParam
	 * @return
	 */
	Base addPraise(OriginParam originParam);

	/**
	 * 不喜欢作品
	 * @param originParam
	 * @return
	 */
	Base addArtNg(OriginParam originParam);

	/**
	 * 评论作品
	 * @param commParam
	 * @return
	 */
	BaseData addComment(CommParam commParam);

	/**
	 * 删除评论
	 * @param dropCommParam
	 * @return
	 */
	BaseData delComment(DropCommParam dropCommParam);

	/**
	 * 获取作品评论
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<CommentData>> getArtWorkComms(LimitParam limitParam);

	/**
	 * 举报作品
	 * @param informParam
	 * @return
	 */
	Base addInformArt(InformParam informParam);

	/**
	 * 分享作品
	 * @param artWorkId
	 * @return
	 */
	Base addShare(Integer artWorkId);

	/**
	 * 添加魅力值
	 * @param charmParam
	 * @return
	 */
	Base addCharmPoint(CharmParam charmParam);

	/**
	 * 获取作品的礼物与大神评论
	 * @param dataParam
	 * @return
	 */
	Pair<Base, ArtGiftGodCommData> getArtGiftGodComm(DataParam dataParam);
}
