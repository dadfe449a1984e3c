// Part of the backend stand-in: ITalkService (/client/talkService), the topics (talks) of the tribes
// and their works.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.talk.TalkLimitParam;
import com.ixvodex.star.params.talk.TalkParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TalkHandler {

	private final Store store;

	public TalkHandler(Store store) {
		this.store = store;
	}

	/** The tribe's (param id) topics, the most viewed first. */
	public Pair<Base, List<TalkDetailData>> getTalkList(LimitParam param) {
		Integer tribeId = param == null ? null : param.getId();
		List<TalkDetailData> list = new ArrayList<TalkDetailData>();
		for (Store.Talk t : Views.page(hottest(tribeId), param)) {
			list.add(detail(t));
		}
		return new Pair<Base, List<TalkDetailData>>(new Base(), list);
	}

	/** The topic with its owner and counts; each look counts as a view. */
	public Pair<Base, TalkDetailData> talkDetail(Integer talkId) {
		Store.Talk t = talkId == null ? null : store.talks.get(talkId);
		if (t == null) {
			return new Pair<Base, TalkDetailData>(UserHandler.fail("话题不存在"), null);
		}
		t.views++;
		return new Pair<Base, TalkDetailData>(new Base(), detail(t));
	}

	/** The topic's (param id) works, newest first. */
	public Pair<Base, List<ArtWorkData>> newTalkArtWork(LimitParam param) {
		return new Pair<Base, List<ArtWorkData>>(new Base(),
				Views.artWorks(store, Views.page(works(param), param), Call.userId()));
	}

	/** The topic's (param id) works, the most popular first. */
	public Pair<Base, List<ArtWorkData>> hotTalkArtWork(LimitParam param) {
		List<Store.Work> works = works(param);
		Store.sortByHot(works);
		return new Pair<Base, List<ArtWorkData>>(new Base(),
				Views.artWorks(store, Views.page(works, param), Call.userId()));
	}

	/** The topic's owner changes its intro. */
	public Base editTalk(TalkParam param) {
		int me = Call.requireUser();
		Store.Talk t = param == null || param.getId() == null ? null : store.talks.get(param.getId());
		if (t == null) {
			return UserHandler.fail("话题不存在");
		}
		if (t.userId == null || t.userId != me) {
			return UserHandler.fail("只有题主可以编辑话题");
		}
		t.intro = Beans.str(param, "intro");
		return new Base();
	}

	/** Topics to choose from when publishing: all of them, the most viewed first. */
	public Pair<Base, List<TalkData>> tjTalkList(LimitParam param) {
		return new Pair<Base, List<TalkData>>(new Base(), talks(Views.page(hottest(null), param)));
	}

	/** The topics whose title holds the text, the most viewed first. */
	public Pair<Base, List<TalkData>> searchTalk(TalkLimitParam param) {
		String text = Beans.str(param, "content");
		List<Store.Talk> found = new ArrayList<Store.Talk>();
		for (Store.Talk t : hottest(null)) {
			if (text != null && t.title.contains(text)) {
				found.add(t);
			}
		}
		return new Pair<Base, List<TalkData>>(new Base(), talks(Views.page(found, param)));
	}

	/** Starts the topics (the caller owns them); the answer holds their ids in order. */
	public Pair<Base, List<Integer>> addTalk(List<TalkParam> params) {
		int me = Call.requireUser();
		List<Integer> ids = new ArrayList<Integer>();
		for (TalkParam p : params) {
			String title = Beans.str(p, "title");
			if (title == null || title.length() == 0 || title.length() > 20) {
				return new Pair<Base, List<Integer>>(UserHandler.fail("话题名称为1到20个字"), null);
			}
		}
		for (TalkParam p : params) {
			Store.Talk t = new Store.Talk();
			t.id = store.nextId("talk");
			t.title = Beans.str(p, "title");
			t.tribeId = Beans.integer(p, "tribeId");
			t.userId = me;
			store.talks.put(t.id, t);
			ids.add(t.id);
		}
		return new Pair<Base, List<Integer>>(new Base(), ids);
	}

	/** The topics (of the tribe, or all when null), the most viewed first. */
	private List<Store.Talk> hottest(Integer tribeId) {
		List<Store.Talk> list = new ArrayList<Store.Talk>();
		for (Store.Talk t : store.talks.values()) {
			if (tribeId == null || tribeId.equals(t.tribeId)) {
				list.add(t);
			}
		}
		Collections.sort(list, new Comparator<Store.Talk>() {
			@Override
			public int compare(Store.Talk a, Store.Talk b) {
				return b.views - a.views;
			}
		});
		return list;
	}

	private List<Store.Work> works(LimitParam param) {
		Integer talkId = param == null ? null : param.getId();
		List<Store.Work> list = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (w.talkIds.contains(talkId)) {
				list.add(w);
			}
		}
		return list;
	}

	private static List<TalkData> talks(List<Store.Talk> talks) {
		List<TalkData> list = new ArrayList<TalkData>();
		for (Store.Talk t : talks) {
			list.add(Views.talk(t));
		}
		return list;
	}

	/** The topic, its owner (the BaseUser part), its works' likes and the owner's fans. */
	private TalkDetailData detail(Store.Talk t) {
		TalkDetailData d = new TalkDetailData();
		Store.User owner = t.userId == null ? null : store.users.get(t.userId);
		if (owner != null) {
			Views.fill(store, d, owner);
			d.setFans(store.fans(owner.id));
			Store.Label label = owner.artLabel == null ? null : store.labels.get(owner.artLabel);
			d.setArtLabels(label == null ? null : label.name);
		}
		d.setTalkId(t.id);
		d.setTitle(t.title);
		d.setIntro(t.intro);
		d.setCover(store.url(t.cover));
		d.setTribeId(t.tribeId);
		d.setViews(t.views);
		d.setShareUrl(store.shareUrl("talk", t.id));
		int praise = 0;
		for (Store.Work w : store.newestWorks()) {
			if (w.talkIds.contains(t.id)) {
				praise += store.praiseCount(w.id);
			}
		}
		d.setPraise(praise);
		return d;
	}
}
