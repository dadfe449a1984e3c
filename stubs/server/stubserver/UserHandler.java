// Part of the backend stand-in: IUserService (/client/userService).
package stubserver;

import com.ixvodex.star.params.LoginParam;
import com.ixvodex.star.params.MmsCodeParam;
import com.ixvodex.star.params.PhoneCodeParam;
import com.ixvodex.star.params.RegistParam;
import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.ArtStyleData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CharmLevelInfo;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserHandler {

	private final Store store;

	public UserHandler(Store store) {
		this.store = store;
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** A password has at least six characters. */
	static boolean isPwd(String pwd) {
		return pwd != null && pwd.length() >= 6;
	}

	static Base fail(String desc) {
		return new Base(ErrCode.ERROR, desc);
	}

	static BaseData failData(String desc) {
		BaseData b = new BaseData();
		b.setFailResult(desc);
		return b;
	}

	// ---- codes, register, login ----

	public Base getVerifyCode(MmsCodeParam param) {
		String phone = Beans.str(param, "phone");
		Integer type = Beans.integer(param, "type");
		if (!isPhone(phone)) {
			return fail("请输入正确的手机号");
		}
		if (!SmsCodes.isKnownType(type)) {
			return fail("验证码类型错误");
		}
		if (type == SmsCodes.REGISTER && store.userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		if (type == SmsCodes.FIND_PWD && store.userByPhone(phone) == null) {
			return fail("该手机号未注册");
		}
		store.codes.issue(phone, type);
		return new Base();
	}

	public Base verifyCode(PhoneCodeParam param) {
		String reason = store.codes.take(Beans.str(param, "phone"), Beans.str(param, "validCode"), null);
		return reason == null ? new Base() : fail(reason);
	}

	public BaseData registUser(RegistParam param) {
		String phone = Beans.str(param, "phone");
		String pwd = Beans.str(param, "pwd");
		if (!isPhone(phone)) {
			return failData("请输入正确的手机号");
		}
		if (!isPwd(pwd)) {
			return failData("密码至少6位");
		}
		if (store.userByPhone(phone) != null) {
			return failData("该手机号已注册");
		}
		String reason = store.codes.take(phone, Beans.str(param, "validCode"), SmsCodes.REGISTER);
		if (reason != null) {
			return failData(reason);
		}
		Store.User u = store.newUser();
		u.phone = phone;
		u.pwd = pwd;
		u.name = "用户" + phone.substring(phone.length() - 4);
		Call.login(u.id);
		BaseData res = new BaseData();
		res.setId(u.id);
		res.setPwd(u.chatPwd);
		return res;
	}

	public Pair<Base, UserData> login(LoginParam param) {
		String account = param.getAccount() == null ? null : param.getAccount().trim();
		String pwd = Beans.str(param, "pwd");
		Store.User u = store.userByPhone(account);
		if (u == null) {
			return new Pair<Base, UserData>(fail("该账号不存在"), null);
		}
		if (u.pwd == null || !u.pwd.equals(pwd)) {
			return new Pair<Base, UserData>(fail("密码错误"), null);
		}
		Call.login(u.id);
		return new Pair<Base, UserData>(new Base(), sessionUser(store, u));
	}

	/** The logged-in user as login-type calls return it: with the chat password. */
	static UserData sessionUser(Store store, Store.User u) {
		UserData d = Views.userData(store, u, u.id);
		d.setPwd(u.chatPwd);
		return d;
	}

	public Base logout() {
		Call.logout();
		return new Base();
	}

	public Base findPwd(RegistParam param) {
		String phone = Beans.str(param, "phone");
		String pwd = Beans.str(param, "pwd");
		Store.User u = store.userByPhone(phone);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!isPwd(pwd)) {
			return fail("密码至少6位");
		}
		String reason = store.codes.take(phone, Beans.str(param, "validCode"), SmsCodes.FIND_PWD);
		if (reason != null) {
			return fail(reason);
		}
		u.pwd = pwd;
		return new Base();
	}

	// ---- users ----

	public Pair<Base, UserData> getUserDetail(Integer userId) {
		return getUserDetailV2(userId);
	}

	public Pair<Base, UserData> getUserDetailV2(Integer userId) {
		Integer viewer = Call.userId();
		Integer id = userId != null ? userId : Integer.valueOf(Call.requireUser());
		Store.User u = store.users.get(id);
		if (u == null) {
			return new Pair<Base, UserData>(fail("用户不存在"), null);
		}
		return new Pair<Base, UserData>(new Base(), Views.userData(store, u, viewer));
	}

	public Pair<Base, UserBaseInfo> getFriendDetailV2(Integer frdId) {
		Store.User u = frdId == null ? null : store.users.get(frdId);
		if (u == null) {
			return new Pair<Base, UserBaseInfo>(fail("用户不存在"), null);
		}
		MeHandler.visit(store, u.id, Call.userId());
		return new Pair<Base, UserBaseInfo>(new Base(), Views.userBaseInfo(store, u, Call.userId()));
	}

	public Pair<Base, BaseUser> getUserImage(Integer userId) {
		Store.User u = userId == null ? null : store.users.get(userId);
		if (u == null) {
			return new Pair<Base, BaseUser>(fail("用户不存在"), null);
		}
		return new Pair<Base, BaseUser>(new Base(), Views.baseUser(store, u));
	}

	/** The known users among the ids, in the order asked; unknown ids are left out. */
	public Pair<Base, List<BaseUser>> getUserImages(List<Integer> userIds) {
		List<BaseUser> list = new ArrayList<BaseUser>();
		if (userIds != null) {
			for (Object id : userIds) {
				Store.User u = id == null ? null : store.users.get(Integer.valueOf(id.toString()));
				if (u != null) {
					list.add(Views.baseUser(store, u));
				}
			}
		}
		return new Pair<Base, List<BaseUser>>(new Base(), list);
	}

	// ---- profile ----

	/** An uploaded file name goes into the photo bucket; a key with a path or a full url stays. */
	private String photoKey(String photo) {
		return photo.contains("/") ? photo : store.bkPhoto + "/" + photo;
	}

	public BaseData updateUserPhoto(String photoUrl) {
		Store.User u = store.users.get(Call.requireUser());
		if (photoUrl == null || photoUrl.trim().length() == 0) {
			return failData("头像地址为空");
		}
		u.photo = photoKey(photoUrl.trim());
		BaseData res = new BaseData();
		res.setId(u.id);
		res.setPhoto(store.url(u.photo));
		return res;
	}

	/** Stores the profile fields the param carries; an absent or empty field keeps the old value. */
	public BaseData updateFile(UserParam param) {
		Store.User u = store.users.get(Call.requireUser());
		Integer artLabel = Beans.integer(param, "artLabel");
		Integer artStyle = Beans.integer(param, "artStyle");
		if (artLabel != null && artLabel > 0 && !store.labels.containsKey(artLabel)) {
			return failData("艺人标签不存在");
		}
		if (artStyle != null && artStyle > 0 && !store.styles.containsKey(artStyle)) {
			return failData("艺人风格不存在");
		}
		String birthday = Beans.str(param, "birthday");
		Long birth = null;
		if (birthday != null && birthday.length() > 0) {
			birth = parseDay(birthday);
			if (birth == null) {
				return failData("生日格式不正确");
			}
		}
		String name = Beans.str(param, "name");
		if (name != null && name.length() > 0) {
			u.name = name;
		}
		String photo = Beans.str(param, "photo");
		if (photo != null && photo.length() > 0) {
			u.photo = photoKey(photo);
		}
		if (birth != null) {
			u.birthday = birth;
		}
		u.sex = pick(Beans.str(param, "sex"), u.sex);
		u.prov = pick(Beans.str(param, "prov"), u.prov);
		u.city = pick(Beans.str(param, "city"), u.city);
		u.intro = pick(Beans.str(param, "intro"), u.intro);
		u.awards = pick(Beans.str(param, "awards"), u.awards);
		u.schedules = pick(Beans.str(param, "schedules"), u.schedules);
		if (artLabel != null) {
			u.artLabel = artLabel;
		}
		if (artStyle != null) {
			u.artStyle = artStyle;
		}
		Integer price = Beans.integer(param, "price");
		if (price != null) {
			u.price = price;
		}
		BaseData res = new BaseData();
		res.setId(u.id);
		res.setPhoto(store.url(u.photo));
		return res;
	}

	private static String pick(String value, String old) {
		return value == null || value.length() == 0 ? old : value;
	}

	/** "yyyy-MM-dd" or milliseconds. */
	private static Long parseDay(String text) {
		if (text.matches("-?\\d{9,}")) {
			return Long.valueOf(text);
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return f.parse(text).getTime();
		} catch (ParseException e) {
			return null;
		}
	}

	public Pair<Base, List<ArtLabelData>> getArtLabels() {
		List<ArtLabelData> list = new ArrayList<ArtLabelData>();
		for (Store.Label label : store.labels.values()) {
			ArtLabelData d = new ArtLabelData();
			d.setId(label.id);
			d.setName(label.name);
			List<ArtStyleData> styles = new ArrayList<ArtStyleData>();
			for (Store.Style style : store.styles.values()) {
				if (label.id.equals(style.labelId)) {
					ArtStyleData s = new ArtStyleData();
					s.setId(style.id);
					s.setName(style.name);
					styles.add(s);
				}
			}
			d.setStyles(styles);
			list.add(d);
		}
		return new Pair<Base, List<ArtLabelData>>(new Base(), list);
	}

	public Pair<Base, OssData> getOssInfo() {
		OssData d = new OssData();
		d.setAccessId(store.ossAccessId);
		d.setAccessKey(store.ossAccessKey);
		d.setUrl(store.ossUrl);
		d.setBk_pic(store.bkPic);
		d.setBk_audio(store.bkAudio);
		d.setBk_video(store.bkVideo);
		d.setBk_photo(store.bkPhoto);
		return new Pair<Base, OssData>(new Base(), d);
	}

	/**
	 * The user's level from their charms: the privileges of every level reached so far, those of
	 * the next level and the charms still missing for it (0 at the top level).
	 */
	public Pair<Base, CharmLevelInfo> getCharmLevelInfo() {
		Store.User u = store.users.get(Call.requireUser());
		CharmLevelInfo info = new CharmLevelInfo();
		Views.fill(store, info, u);
		info.setCharms(u.charms);
		List<String> current = new ArrayList<String>();
		List<String> next = new ArrayList<String>();
		int level = 1;
		int diff = 0;
		for (Store.Level l : store.levels) {
			if (u.charms >= l.charms) {
				level = l.level;
				current.addAll(l.privs);
			} else {
				diff = l.charms - u.charms;
				next.addAll(l.privs);
				break;
			}
		}
		info.setLevel(level);
		info.setDiffCharms(diff);
		info.setCurrentPrivs(current);
		info.setNextPrivs(next);
		List<Pair<String, String>> helps = new ArrayList<Pair<String, String>>();
		for (Store.Help h : store.helps) {
			helps.add(new Pair<String, String>(h.title, h.content));
		}
		info.setHelps(helps);
		return new Pair<Base, CharmLevelInfo>(new Base(), info);
	}
}
