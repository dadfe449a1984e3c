/*
 * Shows the popularity level screen. The level icon and charm count are first read from two
 * SharedPreferences files, then a request goes out through ApiTask with loadListener. charmInfo
 * must be set before showCharmInfo runs. showCharmInfo redraws the icon and count and inflates one
 * row per current privilege, next privilege and help entry into their containers. hideLoading and
 * showLoadFailed end the spinner started in onCreate.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.CharmLevelInfo;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.util.DisplayUtils;

import java.util.List;

public class PopularityGradeActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView levelIcon;
	TextView charmCountView;
	LinearLayout currentPrivContainer;
	TextView diffCharmView;
	LinearLayout nextPrivContainer;
	LinearLayout helpContainer;
	
	TextView currentPrivView;
	TextView nextPrivView;
	TextView helpTitleView;
	TextView helpContentView;
	View currentPrivItem;
	View nextPrivItem;
	View helpItem;
	
	private LinearLayout backButton;
	private TextView rightTextView;
	private TextView titleView;
	View loadingView;
	
	CharmLevelInfo charmInfo;
	Pair helpPair;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_popop);	
		backButton = (LinearLayout)findViewById(R.id.title_layout_back_button);
		rightTextView = (TextView)findViewById(R.id.title_layout_right_text_view);
		rightTextView.setVisibility(View.GONE);
		titleView = (TextView)findViewById(R.id.title_layout_title);
		titleView.setText(getString(R.string.popular_level));
		backButton.setOnClickListener(this);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		charmCountView = (TextView) findViewById(R.id.charm_count);
		// Cached values appear before the request returns. Level defaults to 1 and charm to 0 when
		// nothing is stored, and mode 0 is Context.MODE_PRIVATE.
		int level =getSharedPreferences("iv_popularity_value", 0).getInt("iv_value", 1);;
		levelIcon.setBackgroundResource(getLevelIconRes(level));
		int currentCharm = getSharedPreferences("tv_popularity_value", 0).getInt("tv_value", 0);;
		charmCountView.setText(currentCharm+"");
		
		currentPrivContainer = (LinearLayout) findViewById(R.id.current_priv_container);
		
		diffCharmView = (TextView) findViewById(R.id.diff_charm);
		// Stays hidden unless showCharmInfo finds a non-zero charm difference.
		diffCharmView.setVisibility(View.GONE);
		nextPrivContainer = (LinearLayout) findViewById(R.id.next_priv_containre);
	
		
		helpContainer = (LinearLayout) findViewById(R.id.help_container);
	
		 loadingView = findViewById(R.id.popularity_loading);
		((TextView) loadingView.findViewById(R.id.loading_text_view)).setText("正在加载中...");
		loadingView.setVisibility(View.VISIBLE);
		 DisplayUtils.startLoading((ImageView) findViewById(R.id.loading_icon));

		 // The request is sent only after the loading view and spinner are up, so its result can
		 // take them down.
		 new ApiTask(loadListener, 45).execute(new Void[0]);
	}

	/**
	 * Same mapping as the profile screen: 1 to 9 get their own icon, and any other value, such as
	 * 0 or 10, keeps the level 1 default.
	 */
	private static int getLevelIconRes(int level){
		int level_icon = R.drawable.popularity_level_1_icon;
		if(1 == level){
			level_icon = R.drawable.popularity_level_1_icon;
		}else if(2 == level){
			level_icon = R.drawable.popularity_level_2_icon;
		}else if(3 == level){
			level_icon = R.drawable.popularity_level_3_icon;
		}else if(4 == level){
			level_icon = R.drawable.popularity_level_4_icon;
		}else if(5 == level){
			level_icon = R.drawable.popularity_level_5_icon;
		}else if(6 == level){
			level_icon = R.drawable.popularity_level_6_icon;
		}else if(7 == level){
			level_icon = R.drawable.popularity_level_7_icon;
		}else if(8 == level){
			level_icon = R.drawable.popularity_level_8_icon;
		}else if(9 == level){
			level_icon = R.drawable.popularity_level_9_icon;
		}
		return level_icon;
	}

	/**
	 * Built with this activity during field initialisation, so it exists before onCreate starts
	 * the request.
	 */
	private ApiCallback loadListener = new PopularityGradeLoadListener(this);

	/**
	 * Keeps the loading view visible and replaces its text, while the cached level and count stay
	 * on screen.
	 */
	void showLoadFailed(){
		DisplayUtils.stopLoading();
		loadingView.setVisibility(View.VISIBLE);
		((TextView) loadingView.findViewById(R.id.loading_text_view)).setText("加载失败.");
	}

	/**
	 * The containers are never cleared, so each call appends rows after any earlier ones, and the
	 * item fields keep only the last row inflated. The casts require privilege entries to be
	 * CharSequence and help entries to be Pair, and all three lists must be non-null.
	 */
	void showCharmInfo(){
		levelIcon.setBackgroundResource(getLevelIconRes(charmInfo.getLevel()));
		charmCountView.setText(charmInfo.getCharms()+"");
		List currentPrivs = charmInfo.getCurrentPrivs();
		for(int i = 0; i < currentPrivs.size(); i++){
			currentPrivItem = getLayoutInflater().inflate(R.layout.popularity_current_priv_item, null);
			currentPrivView = (TextView) currentPrivItem.findViewById(R.id.current_priv_text);
			currentPrivView.setText((CharSequence) currentPrivs.get(i));
			currentPrivContainer.addView(currentPrivItem);
		}
		// For example, a difference of 120 shows the line with 120 in it, while 0 leaves the view
		// hidden.
		if(charmInfo.getDiffCharms() != 0){
			diffCharmView.setVisibility(View.VISIBLE);
			diffCharmView.setText("距离下个特权还差"+charmInfo.getDiffCharms()+"人气");
		}
		List nextPrivs = charmInfo.getNextPrivs();
		for(int i = 0; i < nextPrivs.size(); i++){
			nextPrivItem = getLayoutInflater().inflate(R.layout.popularity_next_priv_item, null);
			nextPrivView = (TextView) nextPrivItem.findViewById(R.id.next_priv_text);
			nextPrivView.setText((CharSequence) nextPrivs.get(i));
			nextPrivContainer.addView(nextPrivItem);
		}
		List helps = charmInfo.getHelps();
		for(int i = 0; i < helps.size(); i++){
			helpItem = getLayoutInflater().inflate(R.layout.popularity_layout, null);
			helpTitleView = (TextView) helpItem.findViewById(R.id.popularity_daw_dec_title);
			helpContentView = (TextView) helpItem.findViewById(R.id.popularity_daw_dec_text);
			// Each help Pair supplies the title in first and the body text in second, both cast to
			// CharSequence.
			helpPair = (Pair) helps.get(i);
			helpTitleView.setText((CharSequence) helpPair.first);
			helpContentView.setText((CharSequence) helpPair.second);
			helpContainer.addView(helpItem);
		}
	}

	/**
	 * Stops the spinner and hides the loading view without changing any content.
	 */
	void hideLoading(){
		DisplayUtils.stopLoading();
		loadingView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	public void onClick(View v) {
		// The back button in the title bar is the only view handled here.
		switch (v.getId()) {
		case R.id.title_layout_back_button:
			finish();
			break;
		}
	}

}
