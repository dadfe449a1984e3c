package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.talk.TalkLimitParam;
import com.ixvodex.star.params.talk.TalkParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;

import java.util.List;

/**
 * 话题接口
 */
@Service("/client/talkService")
public interface ITalkService {

	/**
	 * 获取话题列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<TalkDetailData>> getTalkList(LimitParam limitParam);

	/**
	 * 获取话题详情
	 * @param talkId
	 * @return
	 */
	Pair<Base, TalkDetailData> talkDetail(Integer talkId);

	/**
	 * 获取话题下的最新作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> newTalkArtWork(LimitParam limitParam);

	/**
	 * 获取话题下的热门作品
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> hotTalkArtWork(LimitParam limitParam);

	/**
	 * 修改话题
	 * @param talkParam
	 * @return
	 */
	Base editTalk(TalkParam talkParam);

	/**
	 * 获取推荐话题
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<TalkData>> tjTalkList(LimitParam limitParam);

	/**
	 * 搜索话题
	 * @param talkLimitParam
	 * @return
	 */
	Pair<Base, List<TalkData>> searchTalk(TalkLimitParam talkLimitParam);

	/**
	 * 添加话题
	 * @param talkParams
	 * @return 新话题的ID
	 */
	Pair<Base, List<Integer>> addTalk(List<TalkParam> talkParams);
}
