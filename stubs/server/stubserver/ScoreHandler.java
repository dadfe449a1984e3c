// Part of the backend stand-in: IScoreService (/client/scoreService), the "me" tab's counts.
package stubserver;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.score.FansCountData;

public class ScoreHandler {

	private final Store store;

	public ScoreHandler(Store store) {
		this.store = store;
	}

	/** The logged-in user's works, favourites, follows, fans, score and balance. */
	public Pair<Base, FansCountData> getFansCount() {
		Store.User u = store.users.get(Call.requireUser());
		FansCountData d = new FansCountData();
		int works = 0;
		for (Store.Work w : store.works.values()) {
			if (w.userId.equals(u.id)) {
				works++;
			}
		}
		d.setZpCounts(works);
		d.setScCounts(store.favoriteCount(u.id));
		d.setGzCounts(store.followCount(u.id));
		d.setFsCounts(store.fans(u.id));
		d.setScores(u.scores);
		d.setIsvip(u.vip ? 1 : 0);
		d.setBalance(u.balance == null ? 0.0 : u.balance);
		return new Pair<Base, FansCountData>(new Base(), d);
	}
}
