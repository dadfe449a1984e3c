package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SearchParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SearchData;
import com.ixvodex.star.results.SearchLabelData;
import com.ixvodex.star.results.UserInfoData;

import java.util.List;

/**
 * 搜索接口
 */
@Service("/client/searchService")
public interface ISearchService {

	/**
	 * 获取首页推荐的标签
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<SearchLabelData>> getSearchLabels(LimitParam limitParam);

	/**
	 * 全局搜索
	 * @param searchParam
	 * @return
	 */
	Pair<Base, SearchData> searchGlobal(SearchParam searchParam);

	/**
	 * 搜索作品
	 * @param searchParam
	 * @return
	 */
	Pair<Base, List<ArtWorkData>> searchArtWorks(SearchParam searchParam);

	/**
	 * 搜索用户
	 * @param searchParam
	 * @return
	 */
	Pair<Base, List<UserInfoData>> searchUsers(SearchParam searchParam);

	/**
	 * 搜索频道
	 * @param searchParam
	 * @return
	 */
	Pair<Base, List<ChannelData>> searchChannels(SearchParam searchParam);
}
