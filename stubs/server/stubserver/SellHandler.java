// Part of the backend stand-in: a certified artist's own services (IConditionService add/update/online/offline/del/updatePerformCover).
package stubserver;

import com.ixvodex.star.params.CoverParam;
import com.ixvodex.star.params.PerformParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CoverData;
import com.ixvodex.star.results.Pair;

/**
 * Only a certified (vip) user sells; each op works on the logged-in user's own services. A new
 * service goes on sale at once. An uploaded file name is a key in the picture bucket (a cover) or
 * the video bucket (media).
 */
public class SellHandler {

	private final Store store;

	public SellHandler(Store store) {
		this.store = store;
	}

	private Store.Perform own(Integer id) {
		Store.Perform p = id == null ? null : store.performs.get(id);
		return p != null && p.userId.equals(Call.requireUser()) ? p : null;
	}

	private static String key(String bucket, String name) {
		return name == null || name.length() == 0 || name.contains("/") ? name : bucket + "/" + name;
	}

	/** Copies the fields the param carries; an absent one keeps its value. */
	private void fill(Store.Perform p, PerformParam param) {
		for (String f : new String[] { "title", "price", "unit", "services", "artistType", "artistStyle", "startDate",
				"endDate", "startTime", "endTime", "details", "serviceAddr" }) {
			Object value = Beans.get(param, f);
			if (value != null) {
				Beans.set(p, f, value);
			}
		}
		cover(p, Beans.str(param, "cover"), Beans.str(param, "media"));
	}

	private void cover(Store.Perform p, String cover, String media) {
		if (cover != null && cover.length() > 0) {
			p.cover = key(store.bkPic, cover);
		}
		if (media != null) {
			p.media = media.length() == 0 ? null : key(store.bkVideo, media);
		}
	}

	public BaseData addArtistPerform(PerformParam param) {
		Store.User u = store.users.get(Call.requireUser());
		if (!u.vip) {
			return UserHandler.failData("请先通过艺人认证");
		}
		String title = Beans.str(param, "title");
		if (title == null || title.length() == 0 || Beans.get(param, "price") == null) {
			return UserHandler.failData("请填写标题和价格");
		}
		Store.Perform p = new Store.Perform();
		p.userId = u.id;
		fill(p, param);
		p.online = true;
		p.id = store.nextId("perform");
		store.performs.put(p.id, p);
		BaseData res = new BaseData();
		res.setId(p.id);
		return res;
	}

	public Base updateArtistPerform(PerformParam param) {
		Store.Perform p = own(Beans.integer(param, "id"));
		if (p == null) {
			return UserHandler.fail("服务不存在");
		}
		fill(p, param);
		return new Base();
	}

	private BaseData sale(Integer id, boolean online) {
		Store.Perform p = own(id);
		if (p == null) {
			return UserHandler.failData("服务不存在");
		}
		p.online = online;
		BaseData res = new BaseData();
		res.setId(p.id);
		return res;
	}

	public BaseData onlineArtistPerform(Integer performId) {
		return sale(performId, true);
	}

	public BaseData offlineArtistPerform(Integer performId) {
		return sale(performId, false);
	}

	public BaseData delArtistPerform(Integer performId) {
		Store.Perform p = own(performId);
		if (p == null) {
			return UserHandler.failData("服务不存在");
		}
		store.performs.remove(p.id);
		BaseData res = new BaseData();
		res.setId(p.id);
		return res;
	}

	public Pair<Base, CoverData> updatePerformCover(CoverParam param) {
		Store.Perform p = own(Beans.integer(param, "id"));
		if (p == null) {
			return new Pair<Base, CoverData>(UserHandler.fail("服务不存在"), null);
		}
		cover(p, param.getCover(), param.getMedia());
		CoverData d = new CoverData();
		Beans.set(d, "cover", store.url(p.cover));
		Beans.set(d, "media", store.url(p.media));
		return new Pair<Base, CoverData>(new Base(), d);
	}
}
