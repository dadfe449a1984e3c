/*
 * A singleton, made on first use, holds one HessianProxyFactoryApp and a cache of proxies keyed by
 * service interface. Each public accessor calls service(), which builds the proxy the first time
 * from the base URL plus the interface's @Service value and reuses it afterwards. The version
 * string is set on the factory in the constructor, before any proxy is created.
 */
package com.zenronix.star.client;

import android.content.Context;

import com.caucho.hessian.app.HessianProxyFactoryApp;
import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.service.IArtWorkService;
import com.ixvodex.star.service.IConditionService;
import com.ixvodex.star.service.IFriendService;
import com.ixvodex.star.service.IGiftService;
import com.ixvodex.star.service.IPrizeService;
import com.ixvodex.star.service.IScoreService;
import com.ixvodex.star.service.ISearchService;
import com.ixvodex.star.service.ISettingService;
import com.ixvodex.star.service.ISquareService;
import com.ixvodex.star.service.ITalentService;
import com.ixvodex.star.service.ITalkService;
import com.ixvodex.star.service.IThirdAccountService;
import com.ixvodex.star.service.ITicketService;
import com.ixvodex.star.service.ITribeService;
import com.ixvodex.star.service.IUserAccountService;
import com.ixvodex.star.service.IUserService;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.util.CommonUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台接口入口：一个 HessianProxyFactoryApp（所有代理共用一个会话 Cookie），每个服务接口一个代理，
 * 地址为 R.string.server_url 加上接口 @Service 注解的路径。
 */
public class StarClient {

	/**
	 * Created on the first getInstance call, using the application object from
	 * StarApp.getInstance.
	 */
	private static StarClient sInstance;

	private final HessianProxyFactoryApp mFactory = new HessianProxyFactoryApp(StarClient.class.getClassLoader());
	private final String mBaseUrl;
	private final Map<Class<?>, Object> mProxies = new HashMap<Class<?>, Object>();

	/**
	 * synchronized so two threads calling at once cannot make two clients, and so two factories.
	 */
	public static synchronized StarClient getInstance() {
		if (sInstance == null) {
			sInstance = new StarClient(StarApp.getInstance());
		}
		return sInstance;
	}

	private StarClient(Context context) {
		// Read once; the singleton never builds a second client, so the base URL cannot change
		// while the process runs.
		mBaseUrl = context.getString(R.string.server_url);
		mFactory.verNo = CommonUtil.getVersionPlatformString(context);
	}

	@SuppressWarnings("unchecked")
	private synchronized <T> T service(Class<T> api) {
		Object proxy = mProxies.get(api);
		if (proxy == null) {
			try {
				// The URL is plain concatenation, so base B and value V give BV with no separator
				// added; any slash must come from one of them. An interface without @Service makes
				// getAnnotation return null, and this line then throws NullPointerException.
				proxy = mFactory.create(api, mBaseUrl + api.getAnnotation(Service.class).value());
			} catch (MalformedURLException e) {
				// Turned into an unchecked exception with nothing cached, so the next call for
				// that interface tries again.
				throw new IllegalStateException(e);
			}
			mProxies.put(api, proxy);
		}
		// The cast holds because each entry is stored under the interface it was created for.
		return (T) proxy;
	}

	/**
	 * Each accessor below returns the cached proxy for one interface through service(); their
	 * names differ, but they all work the same way.
	 */
	public IUserService doUserAction() {
		return service(IUserService.class);
	}

	public IUserAccountService domIUserAccountService() {
		return service(IUserAccountService.class);
	}

	public IArtWorkService doActivityAction() {
		return service(IArtWorkService.class);
	}

	public IFriendService doFriendService() {
		return service(IFriendService.class);
	}

	public ISearchService doISearchService() {
		return service(ISearchService.class);
	}

	public IThirdAccountService doIThirdAccountService() {
		return service(IThirdAccountService.class);
	}

	public ISettingService doSettingAction() {
		return service(ISettingService.class);
	}

	public ISquareService doSquareAction() {
		return service(ISquareService.class);
	}

	public ITalentService doTalentAction() {
		return service(ITalentService.class);
	}

	public ITribeService doTribeService() {
		return service(ITribeService.class);
	}

	public IConditionService domIConditionService() {
		return service(IConditionService.class);
	}

	public IGiftService domIGiftService() {
		return service(IGiftService.class);
	}

	public IPrizeService domIPrizeService() {
		return service(IPrizeService.class);
	}

	public IScoreService domIScoreService() {
		return service(IScoreService.class);
	}

	public ITalkService domITalkService() {
		return service(ITalkService.class);
	}

	public ITicketService domITicketService() {
		return service(ITicketService.class);
	}
}
