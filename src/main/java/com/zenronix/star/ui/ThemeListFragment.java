package com.zenronix.star.ui;

import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.StarApp;
import com.zenronix.star.fragment.ThemeFragment;

/**
 * The theme list of SelectThemeActivity: the tapped theme becomes the topic that works are
 * published for (StarApp's share topic: id and name) and the screen closes.
 */
public class ThemeListFragment extends ThemeFragment {

	/** For the framework when it recreates the fragment. */
	public ThemeListFragment() {
	}

	ThemeListFragment(SelectThemeActivity activity) {
	}

	@Override
	protected void onThemeClick(TopicData theme) {
		StarApp.getInstance().setShareTopic(new Pair<Integer, String>(theme.getId(), theme.getName()));
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
