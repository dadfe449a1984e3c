package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.SettingParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.DictVersionData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SettingData;
import com.ixvodex.star.results.VersionUpData;

import java.util.List;

/**
 * 用户设置接口
 */
@Service("/client/settingService")
public interface ISettingService {

	/**
	 * 获取用户设置
	 * @return
	 */
	Pair<Base, SettingData> getUserSetting();

	/**
	 * 修改用户设置
	 * @param settingParam
	 * @return
	 */
	Base editSetting(SettingParam settingParam);

	/**
	 * 环信错误反馈
	 * @param message
	 * @return
	 */
	Base emFeedback(String message);

	/**
	 * 获取最新的字典库版本
	 * @return
	 */
	Pair<Base, List<DictVersionData>> getDictVersions();

	/**
	 * 检查版本更新
	 * @return
	 */
	Pair<Base, VersionUpData> versionUpData();
}
