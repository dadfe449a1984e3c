package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.score.FansCountData;
import com.ixvodex.star.results.score.PrivliegeData;
import com.ixvodex.star.results.score.ScoreData;

/**
 * 用户积分接口
 */
@Service("/client/scoreService")
public interface IScoreService {

	/**
	 * 获取用户相关数量信息
	 * @return
	 */
	Pair<Base, FansCountData> getFansCount();

	/**
	 * 获取用户特权信息
	 * @return
	 */
	Pair<Base, PrivliegeData> getUserPrivliege();

	/**
	 * 获取今日积分
	 * @return
	 */
	Pair<Base, ScoreData> getTodayScore();

	/**
	 * 获取积分说明
	 * @return
	 */
	Pair<Base, ScoreData> getScoreIntro();

	/**
	 * 增加用户积分
	 * @param dataParam
	 * @return
	 */
	Base addUserScore(DataParam dataParam);
}
