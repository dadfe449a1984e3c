// Part of the backend stand-in: IArtWorkService (/client/artWorkService), publishing a work.
package stubserver;

import com.ixvodex.star.params.ExistWorkParam;
import com.ixvodex.star.params.WorkParam;
import com.ixvodex.star.results.BaseData;

import java.util.ArrayList;
import java.util.List;

public class PublishHandler {

	private final Store store;

	public PublishHandler(Store store) {
		this.store = store;
	}

	/**
	 * A new work of the caller, whose files the app has uploaded already: the media under the
	 * bucket of its type (1 picture, 2 audio, 3 video, 4 photo), the cover under the picture bucket.
	 * It is linked to the tribe, channel, topic and talks given. The answer carries the work's id.
	 */
	@SuppressWarnings("unchecked")
	public BaseData addNewArtWork(WorkParam param) {
		int userId = Call.requireUser();
		String media = Beans.str(param, "media");
		Integer type = Beans.integer(param, "type");
		String[] buckets = { store.bkPic, store.bkAudio, store.bkVideo, store.bkPhoto };
		if (media == null || type == null || type < 1 || type > 4) {
			return UserHandler.failData("作品文件不能为空");
		}
		synchronized (store) {
			Store.Work w = new Store.Work();
			w.id = store.nextId("work");
			w.userId = userId;
			w.type = type;
			w.media = buckets[type - 1] + "/" + media;
			String cover = Beans.str(param, "cover");
			w.cover = cover == null ? (type == 1 ? w.media : null) : store.bkPic + "/" + cover;
			w.content = Beans.str(param, "content");
			w.time = System.currentTimeMillis();
			w.hot = 0;
			w.tribeId = Beans.integer(param, "tribeId");
			w.topicIds = ids(Beans.integer(param, "topicId"));
			w.channelIds = ids(Beans.integer(param, "channelId"));
			List<Integer> talks = (List<Integer>) Beans.get(param, "talkIds");
			w.talkIds = talks == null ? new ArrayList<Integer>() : new ArrayList<Integer>(talks);
			store.works.put(w.id, w);
			BaseData d = new BaseData();
			d.setId(w.id);
			return d;
		}
	}

	/** One of the caller's works published again, with a new text, into a topic or a tribe. */
	public BaseData addExistingArtWork(ExistWorkParam param) {
		int userId = Call.requireUser();
		synchronized (store) {
			Store.Work w = store.works.get(Beans.integer(param, "id"));
			if (w == null || !w.userId.equals(userId)) {
				return UserHandler.failData("作品不存在");
			}
			String content = Beans.str(param, "content");
			if (content != null) {
				w.content = content;
			}
			Integer topicId = Beans.integer(param, "topicId");
			if (topicId != null && !w.topicIds.contains(topicId)) {
				w.topicIds.add(topicId);
			}
			Integer tribeId = Beans.integer(param, "tribeId");
			if (tribeId != null) {
				w.tribeId = tribeId;
			}
			w.time = System.currentTimeMillis();
			BaseData d = new BaseData();
			d.setId(w.id);
			return d;
		}
	}

	private static List<Integer> ids(Integer id) {
		List<Integer> list = new ArrayList<Integer>();
		if (id != null) {
			list.add(id);
		}
		return list;
	}
}
