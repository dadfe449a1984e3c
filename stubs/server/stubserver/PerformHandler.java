// Part of the backend stand-in: IConditionService (/client/conditionService), a service's detail and past performances, an artist's services, the artist types.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.PerformLimitParam;
import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.ArtistStyleData;
import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.ArtistTypeGroupData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.PerformTimeData;
import com.ixvodex.star.results.PerformanceData;
import com.ixvodex.star.results.UserArtistData;

import java.util.ArrayList;
import java.util.List;

public class PerformHandler {

	private final Store store;

	public PerformHandler(Store store) {
		this.store = store;
	}

	/** The service with its artist; online or not (the seller previews offline ones). */
	public Pair<Base, PerformDetailData> getArtistPerformDetail(Integer performId) {
		Store.Perform p = performId == null ? null : store.performs.get(performId);
		Store.User u = p == null ? null : store.users.get(p.userId);
		if (u == null) {
			return new Pair<Base, PerformDetailData>(UserHandler.fail("服务不存在"), null);
		}
		PerformDetailData d = new PerformDetailData();
		perform(store, p, d);
		Beans.set(d, "userId", u.id);
		Beans.set(d, "artist", artist(u));
		// a service's own label and style, else its artist's
		d.setArtistType(p.artistType != null ? p.artistType : u.artLabel);
		d.setArtistStyle(p.artistType != null ? p.artistStyle : u.artStyle);
		Beans.set(d, "contactNumber", u.contact);
		d.setDetails(p.details);
		d.setServiceAddr(p.serviceAddr);
		d.setStartDate(p.startDate);
		d.setEndDate(p.endDate);
		d.setStartTime(p.startTime);
		d.setEndTime(p.endTime);
		Beans.set(d, "media", store.url(p.media));
		return new Pair<Base, PerformDetailData>(new Base(), d);
	}

	private UserArtistData artist(Store.User u) {
		UserArtistData a = new UserArtistData();
		Views.fill(store, a, u);
		a.setIntro(u.intro);
		a.setRelation(Views.relation(store, Call.userId(), u.id));
		Store.Label label = u.artLabel == null ? null : store.labels.get(u.artLabel);
		Store.Style style = u.artStyle == null ? null : store.styles.get(u.artStyle);
		a.setArtTypeName(label == null ? null : label.name);
		a.setArtStyleName(style == null ? null : style.name);
		a.setPrice(u.price);
		a.setFans(store.fans(u.id));
		return a;
	}

	/**
	 * The artist's services (userId; none: the caller's own), newest first: type 1 those online,
	 * -1 those offline, any other all.
	 */
	public Pair<Base, List<PerformData>> getArtistPerforms(PerformLimitParam param) {
		Integer userId = Beans.integer(param, "userId");
		Integer type = Beans.integer(param, "type");
		if (userId == null) {
			userId = Call.requireUser();
		}
		List<PerformData> list = new ArrayList<PerformData>();
		for (Store.Perform p : store.performs.values()) {
			if (!p.userId.equals(userId) || (type != null && type == 1 && !p.online)
					|| (type != null && type == -1 && p.online)) {
				continue;
			}
			list.add(0, perform(store, p, new PerformData()));
		}
		return new Pair<Base, List<PerformData>>(new Base(), Views.page(list, param));
	}

	/** Fills the PerformData fields of d (a PerformData or a PerformDetailData). */
	public static <T extends PerformData> T perform(Store store, Store.Perform p, T d) {
		Beans.set(d, "id", p.id);
		d.setTitle(p.title);
		d.setCover(store.url(p.cover));
		d.setPrice(p.price);
		Beans.set(d, "unit", p.unit);
		d.setServices(p.services);
		return d;
	}

	/** One group: the art labels with their styles, each after "全部" (style id -1). */
	public Pair<Base, List<ArtistTypeGroupData>> getArtistTypes() {
		List<ArtistTypeData> types = new CertifyHandler(store).getArtistTypesV2().second;
		for (ArtistTypeData t : types) {
			ArtistStyleData all = new ArtistStyleData();
			Beans.set(all, "styleId", -1);
			Beans.set(all, "name", "全部");
			t.getItems().add(0, all);
		}
		ArtistTypeGroupData group = new ArtistTypeGroupData(1);
		group.setId("1");
		group.setArtTypes(types);
		List<ArtistTypeGroupData> list = new ArrayList<ArtistTypeGroupData>();
		list.add(group);
		return new Pair<Base, List<ArtistTypeGroupData>>(new Base(), list);
	}

	/**
	 * The service's (param id) past performances: its orders that the artist accepted (1) or
	 * finished (2), the latest first; count is all of them.
	 */
	public Pair<Base, PerformanceData> getArtistPerfromanceV2(LimitParam param) {
		List<PerformTimeData> done = new ArrayList<PerformTimeData>();
		for (Store.Order o : store.orders.values()) {
			if (!o.performId.equals(param.getId()) || (o.status != 1 && o.status != 2)) {
				continue;
			}
			PerformTimeData t = new PerformTimeData();
			t.setAddress((o.city == null ? "" : o.city) + (o.address == null ? "" : o.address));
			t.setStatus(o.status == 2 ? "交易成功" : "已接单");
			t.setOrderTime(o.time);
			for (Long[] time : o.times) {
				t.addTime(new TimeParam(time[0], time[1]));
			}
			done.add(0, t);
		}
		return new Pair<Base, PerformanceData>(new Base(), new PerformanceData(done.size(), Views.page(done, param)));
	}
}
