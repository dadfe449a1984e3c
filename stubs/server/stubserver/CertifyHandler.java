// Part of the backend stand-in: the artist certification (IUserService userVipStatus/verifyArtist, IConditionService getArtistTypesV2).
package stubserver;

import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.ArtistStyleData;
import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.VipVerifyData;

import java.util.ArrayList;
import java.util.List;

/**
 * An application waits for review (vipStatus 0) until the staff decide: 1 approved (the user is
 * then vip), -1 refused with a reason. The review itself is not rebuilt; a user who never applied
 * has status -2.
 */
public class CertifyHandler {

	private final Store store;

	public CertifyHandler(Store store) {
		this.store = store;
	}

	public Pair<Base, VipVerifyData> userVipStatus() {
		Store.User u = store.users.get(Call.requireUser());
		VipVerifyData d = new VipVerifyData();
		Beans.set(d, "status", u.vipStatus == null ? -2 : u.vipStatus);
		Beans.set(d, "reason", u.vipReason);
		return new Pair<Base, VipVerifyData>(new Base(), d);
	}

	/** The art labels with their styles, as the certification's talent picker lists them. */
	public Pair<Base, List<ArtistTypeData>> getArtistTypesV2() {
		List<ArtistTypeData> list = new ArrayList<ArtistTypeData>();
		for (Store.Label l : store.labels.values()) {
			ArtistTypeData d = new ArtistTypeData();
			Beans.set(d, "id", l.id);
			Beans.set(d, "name", l.name);
			Beans.set(d, "picture", store.url(l.pic));
			List<ArtistStyleData> items = new ArrayList<ArtistStyleData>();
			for (Store.Style s : store.styles.values()) {
				if (l.id.equals(s.labelId)) {
					ArtistStyleData item = new ArtistStyleData();
					Beans.set(item, "styleId", s.id);
					Beans.set(item, "name", s.name);
					items.add(item);
				}
			}
			Beans.set(d, "items", items);
			list.add(d);
		}
		return new Pair<Base, List<ArtistTypeData>>(new Base(), list);
	}

	/** Takes the application of the logged-in user: the profile fields it carries are stored, and it waits for review. */
	public Base verifyArtist(VerifyArtistParam param) {
		Store.User u = store.users.get(Call.requireUser());
		Integer type = Beans.integer(param, "artistType");
		Integer style = Beans.integer(param, "artistStyle");
		if (type == null || !store.labels.containsKey(type) || (style != null && !store.styles.containsKey(style))) {
			return UserHandler.fail("请选择才艺");
		}
		String picture = Beans.str(param, "picture");
		if (picture == null || picture.length() == 0) {
			return UserHandler.fail("请选择照片");
		}
		u.name = Beans.str(param, "name");
		u.sex = Beans.str(param, "sex");
		u.birthday = (Long) Beans.get(param, "birthday");
		u.prov = Beans.str(param, "prov");
		u.city = Beans.str(param, "city");
		u.price = Beans.integer(param, "price");
		u.awards = Beans.str(param, "awards");
		u.artLabel = type;
		u.artStyle = style;
		u.vipStatus = 0;
		u.vipReason = null;
		return new Base();
	}
}
