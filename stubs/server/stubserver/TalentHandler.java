// Part of the backend stand-in: ITalentService (/client/talentService), the older talent lists.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;

import java.util.ArrayList;
import java.util.List;

/** The topics (themes) a work can be shared under, and the works of one topic. */
public class TalentHandler {

	private final Store store;

	public TalentHandler(Store store) {
		this.store = store;
	}

	/** The topics going on, a page of them. */
	public Pair<Base, List<TopicData>> getTopics(LimitParam param) {
		List<Store.Topic> open = new ArrayList<Store.Topic>();
		for (Store.Topic t : store.topics.values()) {
			if (Views.topicStatus(t.stime, t.etime) == 1) {
				open.add(t);
			}
		}
		List<TopicData> list = new ArrayList<TopicData>();
		for (Store.Topic t : Views.page(open, param)) {
			list.add(Views.topic(store, t, new TopicData()));
		}
		return new Pair<Base, List<TopicData>>(new Base(), list);
	}

	/** The works shared under the topic (param id), newest first. */
	public Pair<Base, List<ArtWorkData>> getTalentList(LimitParam param) {
		List<Store.Work> works = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (param != null && w.topicIds.contains(param.getId())) {
				works.add(w);
			}
		}
		return new Pair<Base, List<ArtWorkData>>(new Base(),
				Views.artWorks(store, Views.page(works, param), Call.userId()));
	}
}
