// Part of the backend stand-in: IThirdAccountService (/client/thirdAccountService).
package stubserver;

import com.ixvodex.star.params.BindPhoneParam;
import com.ixvodex.star.params.ThirdAccountParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;

/**
 * A third-party account is a user found by its usid (and platform, when given). The first login of
 * an unknown account makes that user, logs it in and answers NO_BIND_PHONE with it, which sends
 * the app to bind a phone; a known account logs in.
 */
public class ThirdAccountHandler {

	private final Store store;

	public ThirdAccountHandler(Store store) {
		this.store = store;
	}

	public Pair<Base, UserData> thirdAccountLogin(ThirdAccountParam param) {
		return thirdAccountLoginV2(param);
	}

	public Pair<Base, UserData> thirdAccountLoginV2(ThirdAccountParam param) {
		String usid = param.getUsid() == null ? null : param.getUsid().trim();
		String platform = Beans.str(param, "platform");
		if (usid == null || usid.length() == 0) {
			return new Pair<Base, UserData>(UserHandler.fail("第三方账号信息不全"), null);
		}
		Store.User found = null;
		for (Store.User u : store.users.values()) {
			if (usid.equals(u.usid) && (platform == null || platform.equals(u.platform))) {
				found = u;
				break;
			}
		}
		if (found != null) {
			Call.login(found.id);
			return new Pair<Base, UserData>(new Base(), UserHandler.sessionUser(store, found));
		}
		Store.User u = store.newUser();
		u.usid = usid;
		u.platform = platform;
		String name = Beans.str(param, "userName");
		u.name = name == null || name.length() == 0 ? "用户" + u.id : name;
		u.photo = param.getIconUrl();
		u.sex = Beans.str(param, "sex");
		Call.login(u.id);
		return new Pair<Base, UserData>(new Base(ErrCode.NO_BIND_PHONE, "请绑定手机号"), UserHandler.sessionUser(store, u));
	}

	/** Gives the logged-in (third-party) user a phone and password, checked by a bind-phone code. */
	public Pair<Base, UserData> bindPhoneNumber(BindPhoneParam param) {
		Store.User u = store.users.get(Call.requireUser());
		Integer userId = Beans.integer(param, "userId");
		String phone = Beans.str(param, "phone");
		String pwd = Beans.str(param, "pwd");
		if (userId != null && !userId.equals(u.id)) {
			return new Pair<Base, UserData>(UserHandler.fail("账号不一致，请重新登录"), null);
		}
		if (!UserHandler.isPhone(phone)) {
			return new Pair<Base, UserData>(UserHandler.fail("请输入正确的手机号"), null);
		}
		if (!UserHandler.isPwd(pwd)) {
			return new Pair<Base, UserData>(UserHandler.fail("密码至少6位"), null);
		}
		Store.User owner = store.userByPhone(phone);
		if (owner != null && owner != u) {
			return new Pair<Base, UserData>(UserHandler.fail("该手机号已被其他账号使用"), null);
		}
		String reason = store.codes.take(phone, Beans.str(param, "validCode"), SmsCodes.BIND_PHONE);
		if (reason != null) {
			return new Pair<Base, UserData>(UserHandler.fail(reason), null);
		}
		u.phone = phone;
		u.pwd = pwd;
		return new Pair<Base, UserData>(new Base(), UserHandler.sessionUser(store, u));
	}
}
