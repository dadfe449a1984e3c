/*
 * Shows one competition topic, received as a serializable extra keyed by the SquareTopicData
 * class's simple name, with two TopicFragment tabs in a ViewPager. The join button's label doubles
 * as its state. The checkin label launches ApplyActivity for a result, and the create_indent_img
 * label opens a PopupHelper. The label switches to create_indent_img when StarApp already lists
 * the topic as joined, when a joined TopicData with the same id has a check status, or when
 * ApplyActivity returns 200. Expired topics collapse the button. With an empty joined list and a
 * logged-in user, a TopicListTask is started with the listener callback.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SquareTopicData;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.TopicFragment;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.TopicListTask;
import com.zenronix.star.util.PopupHelper;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;

import java.util.Iterator;
import java.util.List;

public class CompetitionActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout titleBar;
	private TextView titleText, detailLink;
	private SquareTopicData topic;
	private List topicList = null;
	Button actionButton;
	private ViewPager pager;
	private TabPageIndicator indicator;
	/**
	 * Tab titles and fragments are paired by index, so both arrays must keep the same order and
	 * length.
	 */
	String[] tabTitles = { "新品", "热门榜" };
	Fragment[] tabFragments = { new TopicFragment(1), new TopicFragment(2) };
	Integer topicId = null;
	PopupHelper popupHelper;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the result code checked here, not RESULT_OK; any other result leaves the label
		// unchanged.
		if (resultCode == 200) {
			StarApp.getInstance().setPair(new Pair(null, ""));
			// The guard keeps the topic id from being added to the joined set twice.
			if (!StarApp.getInstance().hasJoinedTopic(topic.getId())) {
				StarApp.getInstance().addJoinedTopic(topic.getId());
			}
			actionButton.setText(R.string.create_indent_img);
			// The "openPopWindows" extra opens the popup right away, anchored on the button.
			if (data.getBooleanExtra("openPopWindows", false)) {
				if (popupHelper == null) {
					popupHelper = new PopupHelper(this);
				}
				popupHelper.show(actionButton);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competion_layout);
		// Assumes the launching Intent carries extras holding this key.
		topic = (SquareTopicData) getIntent().getExtras().getSerializable(
				SquareTopicData.class.getSimpleName());
		topicId = topic.getId();
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.title_text);
		detailLink = (TextView) findViewById(R.id.right_text);
		actionButton = (Button) findViewById(R.id.button_join_now);
		if (StarApp.getInstance().hasJoinedTopic(topic.getId())) {
			actionButton.setText(R.string.create_indent_img);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager.setAdapter(new TopicPagerAdapter(this,
				getSupportFragmentManager()));
		indicator.setViewPager(pager);
		long now = System.currentTimeMillis();
		// etime is compared with the clock in milliseconds. Setting the size to 0×0 matters
		// because INVISIBLE alone would still reserve the button's space.
		if (topic.getEtime() < now) {
			ViewGroup.LayoutParams p = actionButton.getLayoutParams();
			p.height = 0;
			p.width = 0;
			actionButton.setLayoutParams(p);
			actionButton.setVisibility(View.INVISIBLE);
		}
		topicList = StarApp.getInstance().getJoinedTopics();
		if (topicList.size() != 0) {
			for (Iterator localIterator = this.topicList.iterator(); localIterator
					.hasNext();) {
				TopicData localTopicData = (TopicData) localIterator.next();
				// equals compares the Integer values, since topicId is boxed.
				if ((localTopicData.getId().equals(topicId))
						&& (localTopicData.getCheckStatus() != null)) {
					this.actionButton.setText(R.string.create_indent_img);
				}
			}
		}else{
			// The topic list is fetched only for a logged-in user whose cached joined list is
			// empty.
			if (StarApp.getInstance().isLoggedIn()) {//已登录
				TopicListTask topicListTask = new TopicListTask(listener,
						8, null);
				topicListTask.startTask(new Void[0]);
			}
		}
		titleBar.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		String name = topic.getName();
		// An empty or null name falls back to a default title.
		name = TextUtils.isEmpty(name) ? "活动大赛" : name;
		titleText.setText(name);
		detailLink.setText(getResources().getString(R.string.competition_detail));
		// The detail link is hidden when the topic has an empty URL.
		if(topic.getUrl().length() == 0){
			detailLink.setVisibility(View.GONE);
		}
		titleBar.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		detailLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			Intent intent = new Intent(this, CompetityDetailActivity.class);
			intent.putExtra("url", topic.getUrl());
			intent.putExtra("name", topic.getName());
			startActivity(intent);
			break;
		case R.id.title_bar:
			finish();
			break;
		case R.id.button_join_now:
			if (StarApp.getInstance().isLoggedIn()) {
				// The button's current text is compared with string resources to decide between
				// applying and opening the popup.
				if ((this.actionButton.getText().equals(getResources().getString(R.string.checkin)))) {
					Intent intent2 = new Intent(this, ApplyActivity.class);
					intent2.putExtra("type", topic.getId());
					startActivityForResult(intent2, 1);
				} else {
					if (this.actionButton.getText().equals(getResources().getString(R.string.create_indent_img))) {
						StarApp.getInstance().setPair(new Pair(null, ""));
						if (popupHelper == null) {
							popupHelper = new PopupHelper(this);
						}
						popupHelper.show(actionButton);
					}
				}
			} else {
				showToast("您还未登录,请先登录");
				startActivity(new Intent(CompetitionActivity.this,
						LoginAcitvity.class));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Assigned during construction, before onCreate can start the TopicListTask with it.
	 */
	private ApiCallback listener = new CompetitionCallback(this);
	
}
