// Part of the backend stand-in: the ops of the older screens (contest sign-up, its topic list, announcements).
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.params.SignUpParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.UserDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves IArtWorkService.getTopics, ISquareService.signUp, IUserService.addUserNotice and
 * getFrdDetail, IFriendService.friendArtWork, ITribeService.tribeDetail and getTribeInfo. A
 * sign-up needs the name, a phone, the id card number and an open contest, and its id card photo
 * (a name in the photo bucket) must have been uploaded; one sign-up per user and contest.
 */
public class OlderScreensHandler {

	private final Store store;

	public OlderScreensHandler(Store store) {
		this.store = store;
	}

	/** The contests going on; checkStatus 1 marks those the user signed up for (else null). */
	public Pair<Base, List<TopicData>> getTopics() {
		int me = Call.requireUser();
		List<TopicData> list = new ArrayList<TopicData>();
		for (Store.Topic t : store.topics.values()) {
			if (Views.topicStatus(t.stime, t.etime) != 1) {
				continue;
			}
			TopicData d = Views.topic(store, t, new TopicData());
			Beans.set(d, "checkStatus", signUp(me, t.id) == null ? null : 1);
			list.add(d);
		}
		return new Pair<Base, List<TopicData>>(new Base(), list);
	}

	public Base signUp(SignUpParam param) {
		int me = Call.requireUser();
		Integer topicId = Beans.integer(param, "topic");
		Store.Topic t = topicId == null ? null : store.topics.get(topicId);
		if (t == null || Views.topicStatus(t.stime, t.etime) != 1) {
			return UserHandler.fail("活动不在报名期");
		}
		if (empty(Beans.str(param, "name")) || empty(Beans.str(param, "phone"))) {
			return UserHandler.fail("请填写姓名和手机号码");
		}
		if (empty(Beans.str(param, "idCard"))) {
			return UserHandler.fail("请填写身份证号");
		}
		String picture = Beans.str(param, "cardPicture");
		if (!empty(picture) && !store.files.containsKey(store.bkPhoto + "/" + picture)) {
			return UserHandler.fail("身份证照片未上传");
		}
		if (signUp(me, topicId) != null) {
			return UserHandler.fail("您已报名");
		}
		Store.SignUp s = new Store.SignUp();
		s.userId = me;
		s.topicId = topicId;
		s.name = Beans.str(param, "name");
		s.phone = Beans.str(param, "phone");
		s.idCard = Beans.str(param, "idCard");
		s.cardPicture = picture;
		s.time = System.currentTimeMillis();
		store.signUps.add(s);
		return new Base();
	}

	public BaseData addUserNotice(NoticeParam param) {
		int me = Call.requireUser();
		String content = Beans.str(param, "content");
		String media = Beans.str(param, "media");
		if (empty(content) && empty(media)) {
			return UserHandler.failData("通告内容为空");
		}
		Store.Notice n = new Store.Notice();
		n.id = store.nextId("notice");
		n.userId = me;
		n.content = content;
		n.cover = Beans.str(param, "cover");
		n.media = media;
		n.time = System.currentTimeMillis();
		store.notices.add(n);
		BaseData d = new BaseData();
		d.setId(n.id);
		return d;
	}

	/** A user (param id) with a page of their works, as the viewer sees them; the look is a visit. */
	public Pair<Base, UserDetailData> getFrdDetail(LimitParam param) {
		Integer viewer = Call.userId();
		Store.User u = param == null ? null : store.users.get(param.getId());
		if (u == null) {
			return new Pair<Base, UserDetailData>(UserHandler.fail("用户不存在"), null);
		}
		MeHandler.visit(store, u.id, viewer);
		UserDetailData d = new UserDetailData();
		Views.fill(store, d, u);
		d.setCharms(u.charms);
		d.setLevel(Views.level(store, u));
		d.setAge(Views.age(u.birthday));
		d.setRelation(Views.relation(store, viewer, u.id));
		Beans.set(d, "artWorks", Views.artWorks(store, Views.page(store.worksOf(u.id), param), viewer));
		return new Pair<Base, UserDetailData>(new Base(), d);
	}

	/** The works of the user's friends (those they follow who follow back), newest first. */
	public Pair<Base, List<ArtWorkData>> friendArtWork(LimitParam param) {
		int me = Call.requireUser();
		List<Store.Work> works = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (store.follow(me, w.userId) != null && store.follow(w.userId, me) != null) {
				works.add(w);
			}
		}
		return new Pair<Base, List<ArtWorkData>>(new Base(), Views.artWorks(store, Views.page(works, param), me));
	}

	/** The channels of the tribe (param id). */
	public Pair<Base, List<ChannelData>> tribeDetail(LimitParam param) {
		Store.Tribe t = param == null ? null : store.tribes.get(param.getId());
		if (t == null) {
			return new Pair<Base, List<ChannelData>>(UserHandler.fail("部落不存在"), null);
		}
		return new Pair<Base, List<ChannelData>>(new Base(), Views.tribe(store, t).getChannels());
	}

	/** The tribe (param id) with its notes, channels and talks. */
	public Pair<Base, TribeData> getTribeInfo(LimitParam param) {
		Store.Tribe t = param == null ? null : store.tribes.get(param.getId());
		if (t == null) {
			return new Pair<Base, TribeData>(UserHandler.fail("部落不存在"), null);
		}
		return new Pair<Base, TribeData>(new Base(), Views.tribe(store, t));
	}

	Store.SignUp signUp(Integer userId, Integer topicId) {
		for (Store.SignUp s : store.signUps) {
			if (s.userId.equals(userId) && s.topicId.equals(topicId)) {
				return s;
			}
		}
		return null;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
