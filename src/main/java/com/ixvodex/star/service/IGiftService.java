package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.GiftParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.GiftData;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserGiftData;

import java.util.List;

/**
 * 礼物接口
 */
@Service("/client/giftService")
public interface IGiftService {

	/**
	 * 获取礼物列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<GiftData>> getGifts(LimitParam limitParam);

	/**
	 * 送礼物
	 * @param giftParam
	 * @return 支付订单
	 */
	Pair<Base, OrderData> giveGift(GiftParam giftParam);

	/**
	 * 获取用户的送礼物记录
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<UserGiftData>> getUserGifts(LimitParam limitParam);
}
