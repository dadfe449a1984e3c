// Part of the backend stand-in: ISettingService (/client/settingService): versions and the user's settings.
package stubserver;

import com.ixvodex.star.params.SettingParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.DictVersionData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SettingData;
import com.ixvodex.star.results.VersionUpData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingHandler {

	private final Store store;

	public SettingHandler(Store store) {
		this.store = store;
	}

	/** The user's two switches (both on until the user changes them). */
	public Pair<Base, SettingData> getUserSetting() {
		Store.User u = store.users.get(Call.requireUser());
		SettingData d = new SettingData();
		d.setVoice(u.voice);
		d.setRecStrange(u.recStrange);
		return new Pair<Base, SettingData>(new Base(), d);
	}

	public Base editSetting(SettingParam param) {
		Store.User u = store.users.get(Call.requireUser());
		u.voice = param.getVoice();
		u.recStrange = param.getRecStrange();
		return new Base();
	}

	/**
	 * The seeded release against the version the app sends (header "starv"): flag -1 when the app
	 * is as new or newer (or no release is seeded), 1 for a forced update, 0 for an optional one.
	 */
	public Pair<Base, VersionUpData> versionUpData() {
		Store.Release r = store.release;
		String client = Call.clientVersion();
		VersionUpData d = new VersionUpData();
		if (r == null || r.version == null || client == null || compare(r.version, client) <= 0) {
			Beans.set(d, "flag", -1);
			Beans.set(d, "version", r == null ? client : r.version);
			return new Pair<Base, VersionUpData>(new Base(), d);
		}
		Beans.set(d, "flag", r.force ? 1 : 0);
		Beans.set(d, "version", r.version);
		Beans.set(d, "content", r.content);
		Beans.set(d, "downLoad", store.url(r.download));
		Beans.set(d, "md5", r.md5);
		return new Pair<Base, VersionUpData>(new Base(), d);
	}

	/** Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"). */
	static int compare(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*$", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/** The current version of each dictionary (1: the art labels). */
	public Pair<Base, List<DictVersionData>> getDictVersions() {
		List<DictVersionData> list = new ArrayList<DictVersionData>();
		for (Map.Entry<Integer, Integer> e : store.dictVersions.entrySet()) {
			DictVersionData d = new DictVersionData();
			d.setdictId(e.getKey());
			d.setVersion(e.getValue());
			list.add(d);
		}
		return new Pair<Base, List<DictVersionData>>(new Base(), list);
	}
}
