// Part of the backend stand-in: ISearchService (/client/searchService), the recommended words and the search by keyword.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SearchParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SearchData;
import com.ixvodex.star.results.SearchLabelData;
import com.ixvodex.star.results.UserInfoData;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler {

	/** What the whole search shows of users and channels when the param says no count. */
	private static final int USERS = 5;
	private static final int CHANNELS = 3;

	private final Store store;

	public SearchHandler(Store store) {
		this.store = store;
	}

	public Pair<Base, List<SearchLabelData>> getSearchLabels(LimitParam param) {
		List<SearchLabelData> list = new ArrayList<SearchLabelData>();
		for (String content : store.searchLabels) {
			list.add(new SearchLabelData(content));
		}
		return new Pair<Base, List<SearchLabelData>>(new Base(), Views.page(list, param));
	}

	/** The first channels and users found, and the page of works the param asks for. */
	public Pair<Base, SearchData> searchGlobal(SearchParam param) {
		SearchData d = new SearchData();
		d.setChannels(Views.page(channels(param.getContent()),
				new LimitParam(0, param.getChannelCount() == null ? CHANNELS : param.getChannelCount())));
		d.setUsers(Views.page(users(param.getContent()),
				new LimitParam(0, param.getUserCount() == null ? USERS : param.getUserCount())));
		d.setArtWorks(works(param));
		return new Pair<Base, SearchData>(new Base(), d);
	}

	public Pair<Base, List<ArtWorkData>> searchArtWorks(SearchParam param) {
		return new Pair<Base, List<ArtWorkData>>(new Base(), works(param));
	}

	public Pair<Base, List<UserInfoData>> searchUsers(SearchParam param) {
		return new Pair<Base, List<UserInfoData>>(new Base(), Views.page(users(param.getContent()), page(param)));
	}

	public Pair<Base, List<ChannelData>> searchChannels(SearchParam param) {
		return new Pair<Base, List<ChannelData>>(new Base(), Views.page(channels(param.getContent()), page(param)));
	}

	private static LimitParam page(SearchParam param) {
		return new LimitParam(param.getFirst(), param.getLimit());
	}

	private static boolean has(String text, String keyword) {
		return text != null && keyword != null && keyword.trim().length() > 0 && text.contains(keyword.trim());
	}

	/** Channels whose name or notes hold the keyword. */
	private List<ChannelData> channels(String keyword) {
		List<ChannelData> list = new ArrayList<ChannelData>();
		for (Store.Channel c : store.channels.values()) {
			if (has(c.name, keyword) || has(c.notes, keyword)) {
				list.add(Views.channel(store, c));
			}
		}
		return list;
	}

	/** Users whose name, intro, art label or style hold the keyword, the most charming first. */
	private List<UserInfoData> users(String keyword) {
		List<Store.User> found = new ArrayList<Store.User>();
		for (Store.User u : store.users.values()) {
			Store.Label label = u.artLabel == null ? null : store.labels.get(u.artLabel);
			Store.Style style = u.artStyle == null ? null : store.styles.get(u.artStyle);
			if (has(u.name, keyword) || has(u.intro, keyword) || (label != null && has(label.name, keyword))
					|| (style != null && has(style.name, keyword))) {
				int i = 0;
				while (i < found.size() && found.get(i).charms >= u.charms) {
					i++;
				}
				found.add(i, u);
			}
		}
		Integer viewer = Call.userId();
		List<UserInfoData> list = new ArrayList<UserInfoData>();
		for (Store.User u : found) {
			UserInfoData d = new UserInfoData();
			Views.fill(store, d, u);
			d.setIntro(u.intro);
			d.setRelation(Views.relation(store, viewer, u.id));
			list.add(d);
		}
		return list;
	}

	/** The page of works (passed review) whose text holds the keyword, newest first. */
	private List<ArtWorkData> works(SearchParam param) {
		List<Store.Work> found = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (has(w.content, param.getContent())) {
				found.add(w);
			}
		}
		return Views.artWorks(store, Views.page(found, page(param)), Call.userId());
	}
}
