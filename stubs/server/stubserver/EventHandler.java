// Part of the backend stand-in: ISquareService and IUserService ops of the discover tab's events:
// offline events and shows (detail, pictures, comments) and a notice made from an event.
package stubserver;

import com.ixvodex.star.params.ActivityToNoticeParam;
import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.TopicCommParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.OfflineUserData;
import com.ixvodex.star.results.Pair;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {

	private final Store store;

	public EventHandler(Store store) {
		this.store = store;
	}

	/** The offline event (show) of the topic, with its participants and organiser lines. */
	public Pair<Base, OfflineActivityData> offlineActivity(Integer topicId) {
		Store.Activity a = activity(topicId);
		if (a == null) {
			return new Pair<Base, OfflineActivityData>(UserHandler.fail("活动不存在"), null);
		}
		return new Pair<Base, OfflineActivityData>(new Base(), show(store, a, null, null));
	}

	/** The same, with the distance from the caller's position (lat, lng) when it has one. */
	public Pair<Base, OfflineActivityData> offlineActDetail(LatlngLimitParam param) {
		Store.Activity a = activity(param == null ? null : param.getId());
		if (a == null) {
			return new Pair<Base, OfflineActivityData>(UserHandler.fail("活动不存在"), null);
		}
		return new Pair<Base, OfflineActivityData>(new Base(),
				show(store, a, (Double) Beans.get(param, "lat"), (Double) Beans.get(param, "lng")));
	}

	public Pair<Base, List<String>> getOfflineShowPics(Integer topicId) {
		Store.Activity a = activity(topicId);
		if (a == null) {
			return new Pair<Base, List<String>>(UserHandler.fail("活动不存在"), null);
		}
		List<String> pics = new ArrayList<String>();
		for (String p : a.pics) {
			pics.add(store.url(p));
		}
		return new Pair<Base, List<String>>(new Base(), pics);
	}

	/** The event's comments (param id: its topic), oldest first, each with the user it answers. */
	public Pair<Base, List<CommentData>> getTopicComms(LimitParam param) {
		Integer topicId = param == null ? null : param.getId();
		List<Store.TopicComment> all = new ArrayList<Store.TopicComment>();
		for (Store.TopicComment c : store.topicComments.values()) {
			if (c.topicId.equals(topicId) && store.users.containsKey(c.userId)) {
				all.add(c);
			}
		}
		List<CommentData> list = new ArrayList<CommentData>();
		for (Store.TopicComment c : Views.page(all, param)) {
			CommentData d = new CommentData();
			Views.fill(store, d, store.users.get(c.userId));
			d.setCommId(c.id);
			d.setContent(c.content);
			d.setTimetag(c.time);
			Store.TopicComment parent = c.parentId == null ? null : store.topicComments.get(c.parentId);
			if (parent != null && store.users.containsKey(parent.userId)) {
				d.setParentUser(Views.baseUser(store, store.users.get(parent.userId)));
			}
			list.add(d);
		}
		return new Pair<Base, List<CommentData>>(new Base(), list);
	}

	/** Comments on the event, or answers the comment commId; the result's id is the new comment's. */
	public BaseData addComment(TopicCommParam param) {
		int userId = Call.requireUser();
		String content = Beans.str(param, "content");
		Integer topicId = Beans.integer(param, "topicId");
		Integer parentId = Beans.integer(param, "commId");
		if (content == null || content.length() == 0) {
			return UserHandler.failData("评论内容不能为空");
		}
		if (activity(topicId) == null || (parentId != null && !store.topicComments.containsKey(parentId))) {
			return UserHandler.failData("活动或评论不存在");
		}
		Store.TopicComment c = new Store.TopicComment();
		c.id = store.nextId("topiccomment");
		c.topicId = topicId;
		c.userId = userId;
		c.parentId = parentId;
		c.content = content;
		c.time = System.currentTimeMillis();
		store.topicComments.put(c.id, c);
		BaseData d = new BaseData();
		Beans.set(d, "id", c.id);
		return d;
	}

	/** Deletes the caller's own comment. */
	public Base delTopicComment(Integer commId) {
		int userId = Call.requireUser();
		Store.TopicComment c = commId == null ? null : store.topicComments.get(commId);
		if (c == null || !c.userId.equals(userId)) {
			return UserHandler.fail("不能删除这条评论");
		}
		store.topicComments.remove(commId);
		return new Base();
	}

	/** Makes a notice of the caller's from the event (param id: its topic) and the text. */
	public BaseData activityToNotice(ActivityToNoticeParam param) {
		int userId = Call.requireUser();
		String content = Beans.str(param, "content");
		Integer topicId = Beans.integer(param, "id");
		if (content == null || content.length() == 0) {
			return UserHandler.failData("请输入通告内容");
		}
		if (activity(topicId) == null) {
			return UserHandler.failData("活动不存在");
		}
		Store.Notice n = new Store.Notice();
		n.id = store.nextId("notice");
		n.userId = userId;
		n.topicId = topicId;
		n.content = content;
		n.time = System.currentTimeMillis();
		store.notices.add(n);
		BaseData d = new BaseData();
		Beans.set(d, "id", n.id);
		return d;
	}

	private Store.Activity activity(Integer topicId) {
		for (Store.Activity a : store.activities.values()) {
			if (a.topicId != null && a.topicId.equals(topicId)) {
				return a;
			}
		}
		return null;
	}

	/** The show as the app reads it; the distance only when the caller's position is known. */
	static OfflineActivityData show(Store store, Store.Activity a, Double lat, Double lng) {
		OfflineActivityData d = new OfflineActivityData();
		d.setTopicId(a.topicId);
		d.setTitle(a.title);
		d.setNote(a.note);
		d.setUrl(store.url(a.url));
		d.setPlace(a.place);
		d.setShowTime(a.showTime);
		d.setStime(a.stime);
		d.setLabels(a.labels == null ? new String[0] : a.labels.toArray(new String[a.labels.size()]));
		Beans.set(d, "others", a.others.toArray(new String[a.others.size()]));
		List<OfflineUserData> users = new ArrayList<OfflineUserData>();
		for (Integer id : a.users) {
			Store.User u = store.users.get(id);
			if (u != null) {
				OfflineUserData o = new OfflineUserData();
				Views.fill(store, o, u);
				Beans.set(o, "desc", u.intro);
				Store.Label label = u.artLabel == null ? null : store.labels.get(u.artLabel);
				Beans.set(o, "artLabels", label == null ? null : label.name);
				Beans.set(o, "fans", store.fans(u.id));
				users.add(o);
			}
		}
		Beans.set(d, "offlineUsers", users);
		if (lat != null && lng != null && (lat != 0 || lng != 0) && a.lat != null && a.lng != null) {
			d.setDistance(SquareHandler.distanceText(SquareHandler.distance(lat, lng, a)));
		}
		return d;
	}
}
