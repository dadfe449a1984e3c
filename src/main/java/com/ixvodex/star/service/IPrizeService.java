package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.prize.PrizeDetailData;
import com.ixvodex.star.results.prize.PrizeListData;
import com.ixvodex.star.results.prize.PrizeStateData;

import java.util.List;

/**
 * 红包抽奖接口
 */
@Service("/client/prizeService")
public interface IPrizeService {

	/**
	 * 获取中奖广播
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<String>> getPrizeList(LimitParam limitParam);

	/**
	 * 获取奖品列表
	 * @return
	 */
	Pair<Base, List<PrizeListData>> getPrizes();

	/**
	 * 领取奖品
	 * @param prizeId
	 * @return
	 */
	Pair<Base, PrizeStateData> doPrize(Integer prizeId);

	/**
	 * 获取抽奖详情
	 * @return
	 */
	Pair<Base, PrizeDetailData> getPrizeDetail();
}
