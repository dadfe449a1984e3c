package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.BindPhoneParam;
import com.ixvodex.star.params.ThirdAccountParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;

/**
 * 第三方账号接口
 */
@Service("/client/thirdAccountService")
public interface IThirdAccountService {

	/**
	 * 第三方账号登录
	 * @param thirdAccountParam
	 * @return 用户信息
	 */
	Pair<Base, UserData> thirdAccountLogin(ThirdAccountParam thirdAccountParam);

	/**
	 * 第二版第三方账号登录
	 * @param thirdAccountParam
	 * @return 用户信息
	 */
	Pair<Base, UserData> thirdAccountLoginV2(ThirdAccountParam thirdAccountParam);

	/**
	 * 绑定手机号码
	 * @param bindPhoneParam
	 * @return 用户信息
	 */
	Pair<Base, UserData> bindPhoneNumber(BindPhoneParam bindPhoneParam);
}
