package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.CoverParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.LocalLimitParam;
import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.params.PerformLimitParam;
import com.ixvodex.star.params.PerformParam;
import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.ArtistTypeGroupData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CoverData;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.PerformTypeData;
import com.ixvodex.star.results.PerformanceData;
import com.ixvodex.star.results.ProvCityData;
import com.ixvodex.star.results.UserArtistData;
import com.ixvodex.star.results.artist.ArtistData;

import java.util.List;

/**
 * 约艺人(演出服务、订单)接口
 */
@Service("/client/conditionService")
public interface IConditionService {

	/**
	 * 获取条件的城市列表
	 * @return
	 */
	Pair<Base, List<ProvCityData>> getConditionCities();

	/**
	 * 获取艺人类型筛选条件
	 * @return
	 */
	Pair<Base, List<ArtistTypeGroupData>> getArtistTypes();

	/**
	 * 第二版获取艺人类型
	 * @return
	 */
	Pair<Base, List<ArtistTypeData>> getArtistTypesV2();

	/**
	 * 获取表演类型
	 * @return
	 */
	Pair<Base, List<PerformTypeData>> getPerformTypes();

	/**
	 * 搜索艺术家
	 * @param localLimitParam
	 * @return
	 */
	Pair<Base, List<UserArtistData>> searchArtists(LocalLimitParam localLimitParam);

	/**
	 * 搜索热门艺术家
	 * @param localLimitParam
	 * @return
	 */
	Pair<Base, List<UserArtistData>> searchHotArtists(LocalLimitParam localLimitParam);

	/**
	 * 搜索全部艺术家
	 * @param localLimitParam
	 * @return
	 */
	Pair<Base, List<UserArtistData>> searchAllArtists(LocalLimitParam localLimitParam);

	/**
	 * 搜索热门演出
	 * @param localLimitParam
	 * @return
	 */
	Pair<Base, List<PerformData>> searchHotPerforms(LocalLimitParam localLimitParam);

	/**
	 * 搜索全部演出
	 * @param localLimitParam
	 * @return
	 */
	Pair<Base, List<PerformData>> searchAllPerforms(LocalLimitParam localLimitParam);

	/**
	 * 艺术家排行榜
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtistData>> topArtistsV2(LimitParam limitParam);

	/**
	 * 最新的艺术家
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<ArtistData>> newArtistsV2(LimitParam limitParam);

	/**
	 * 获取艺术家的演出场次
	 * @param limitParam
	 * @return
	 */
	Pair<Base, PerformanceData> getArtistPerformance(LimitParam limitParam);

	/**
	 * 第二版获取艺术家的演出场次
	 * @param limitParam
	 * @return
	 */
	Pair<Base, PerformanceData> getArtistPerfromanceV2(LimitParam limitParam);

	/**
	 * 获取艺术家的演出服务(商品)
	 * @param performLimitParam
	 * @return
	 */
	Pair<Base, List<PerformData>> getArtistPerforms(PerformLimitParam performLimitParam);

	/**
	 * 获取演出服务详情
	 * @param performId
	 * @return
	 */
	Pair<Base, PerformDetailData> getArtistPerformDetail(Integer performId);

	/**
	 * 添加演出服务
	 * @param performParam
	 * @return
	 */
	BaseData addArtistPerform(PerformParam performParam);

	/**
	 * 修改演出服务
	 * @param performParam
	 * @return
	 */
	Base updateArtistPerform(PerformParam performParam);

	/**
	 * 上架演出服务
	 * @param performId
	 * @return
	 */
	BaseData onlineArtistPerform(Integer performId);

	/**
	 * 下架演出服务
	 * @param performId
	 * @return
	 */
	BaseData offlineArtistPerform(Integer performId);

	/**
	 * 删除演出服务
	 * @param performId
	 * @return
	 */
	BaseData delArtistPerform(Integer performId);

	/**
	 * 更新演出服务封面
	 * @param coverParam
	 * @return
	 */
	Pair<Base, CoverData> updatePerformCover(CoverParam coverParam);

	/**
	 * 提交订单
	 * @param orderParam
	 * @return
	 */
	Pair<Base, OrderData> addOrderV3(OrderParam orderParam);

	/**
	 * 获取订单列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<OrderDetailData>> getOrdersV3(LimitParam limitParam);

	/**
	 * 获取订单详情
	 * @param orderNo
	 * @return
	 */
	Pair<Base, OrderDetailData> getOrderDetailV2(String orderNo);

	/**
	 * 支付订单
	 * @param orderNo
	 * @return
	 */
	Pair<Base, OrderData> payOrder(String orderNo);

	/**
	 * 删除订单
	 * @param orderNo
	 * @return
	 */
	Base delOrder(String orderNo);

	/**
	 * 结束订单
	 * @param orderNo
	 * @return
	 */
	Base finishOrder(String orderNo);

	/**
	 * 取消订单
	 * @param orderNo
	 * @return
	 */
	Base cancelOrder(String orderNo);

	/**
	 * 完成订单
	 * @param orderNo
	 * @return
	 */
	Base confirmOrder(String orderNo);
}
