// Part of the backend stand-in: the ops of the older screens (contest sign-up, its topic list, announcements).
package stubserver;

import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.params.SignUpParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves IArtWorkService.getTopics, ISquareService.signUp and IUserService.addUserNotice. A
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
