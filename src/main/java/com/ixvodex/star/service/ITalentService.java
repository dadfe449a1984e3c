package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;

import java.util.List;

/**
 * 达人(才艺作品)接口
 */
@Service("/client/talentService")
public interface ITalentService {

	/**
	 * 获取专题列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<TopicData>> getTopics(LimitParam limitParam);

	/**
	 * 获取达人列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getTalentList(LimitParam limitParam);

	/**
	 * 热门达人
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getHotTalents(LimitParam limitParam);

	/**
	 * 最新达人
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getLatestTalents(LimitParam limitParam);

	/**
	 * 我的达人
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getMyTalents(LimitParam limitParam);

	/**
	 * 我关注的达人
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> getMyFollowTalents(LimitParam limitParam);
}
