// Part of the backend stand-in: turns stored users into the result classes the app reads.
package stubserver;

import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;

import java.util.Calendar;

public final class Views {

	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座" };
	/** First day of the next sign in each month (January: 水瓶座 from the 20th). */
	private static final int[] SIGN_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private Views() {
	}

	public static void fill(Store store, BaseUser d, Store.User u) {
		d.setId(u.id);
		d.setName(u.name);
		d.setPhoto(store.url(u.photo));
		d.setSex(u.sex);
		d.setVip(u.vip);
	}

	public static BaseUser baseUser(Store store, Store.User u) {
		BaseUser d = new BaseUser();
		fill(store, d, u);
		return d;
	}

	public static FrdData frdData(Store store, Store.User u) {
		FrdData d = new FrdData();
		fill(store, d, u);
		d.setCharms(u.charms);
		d.setLevel(level(store, u));
		return d;
	}

	/** The user as the viewer sees them; the phone only goes to the user themself. */
	public static UserData userData(Store store, Store.User u, Integer viewerId) {
		UserData d = new UserData();
		d.setId(u.id);
		d.setName(u.name);
		d.setPhoto(store.url(u.photo));
		d.setSex(u.sex);
		if (u.id.equals(viewerId)) {
			d.setPhone(u.phone);
		}
		d.setRegTime(u.regTime);
		d.setBirthday(u.birthday);
		d.setAge(age(u.birthday));
		d.setAstrology(astrology(u.birthday));
		d.setIntro(u.intro);
		d.setProv(u.prov);
		d.setCity(u.city);
		d.setArtLabel(u.artLabel);
		d.setArtStyle(u.artStyle);
		d.setCover(store.url(u.cover));
		d.setMedia(store.url(u.media));
		d.setMusics(store.url(u.musics));
		d.setVip(u.vip);
		d.setVipStatus(u.vipStatus);
		d.setAwards(u.awards);
		d.setSchedules(u.schedules);
		d.setPrice(u.price);
		d.setFans(store.fans(u.id));
		d.setPerforms(store.onlinePerforms(u.id));
		d.setRelation(relation(store, viewerId, u.id));
		return d;
	}

	public static UserBaseInfo userBaseInfo(Store store, Store.User u, Integer viewerId) {
		UserBaseInfo d = new UserBaseInfo();
		fill(store, d, u);
		Beans.set(d, "age", age(u.birthday));
		Beans.set(d, "astrology", astrology(u.birthday));
		Beans.set(d, "level", level(store, u));
		Beans.set(d, "intro", u.intro);
		Beans.set(d, "prov", u.prov);
		Beans.set(d, "city", u.city);
		Beans.set(d, "cover", store.url(u.cover));
		Beans.set(d, "media", store.url(u.media));
		Beans.set(d, "musics", store.url(u.musics));
		Beans.set(d, "artLabel", u.artLabel);
		Beans.set(d, "artStyle", u.artStyle);
		Store.Label label = u.artLabel == null ? null : store.labels.get(u.artLabel);
		Store.Style style = u.artStyle == null ? null : store.styles.get(u.artStyle);
		Beans.set(d, "artistType", label == null ? null : label.name);
		Beans.set(d, "artistStyle", style == null ? null : style.name);
		Beans.set(d, "awards", u.awards);
		Beans.set(d, "schedules", u.schedules);
		Beans.set(d, "price", u.price);
		d.setFans(store.fans(u.id));
		Beans.set(d, "performs", store.onlinePerforms(u.id));
		Beans.set(d, "relation", relation(store, viewerId, u.id));
		Beans.set(d, "contactNumber", u.contact);
		return d;
	}

	/** The follow's id when the viewer follows the user, else -1. */
	public static Integer relation(Store store, Integer viewerId, Integer userId) {
		Store.Follow f = viewerId == null ? null : store.follow(viewerId, userId);
		return f == null ? -1 : f.id;
	}

	public static Integer level(Store store, Store.User u) {
		Store.Level l = store.level(u.charms);
		return l == null ? 1 : l.level;
	}

	public static Integer age(Long birthday) {
		if (birthday == null) {
			return null;
		}
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	public static String astrology(Long birthday) {
		if (birthday == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(birthday);
		int month = c.get(Calendar.MONTH);
		int index = c.get(Calendar.DAY_OF_MONTH) >= SIGN_START[month] ? month + 1 : month;
		return SIGNS[index % 12];
	}
}
