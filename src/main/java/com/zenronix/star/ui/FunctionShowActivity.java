/*
 * Shows a short slideshow of feature pictures for one page, chosen by the PageParm enum from the
 * intent. It then saves that page's version code through PreferenceCacheHelper and closes.
 * setShows maps the page to an inclusive index range in mPiclists, shows the first picture and
 * advances startIndex. The runnable r advances on a timer and a tap advances at once. r is posted
 * in onResume and removed in onPause, so the timer runs only while the screen is in front.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zenronix.star.R;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.PreferenceCacheHelper;

public class FunctionShowActivity extends Activity implements View.OnClickListener {

	private int[] mPiclists = new int[] { R.drawable.fs_1, R.drawable.fs_2,
			R.drawable.fs_3, R.drawable.fs_4, R.drawable.fs_5 };
	private LinearLayout ll_showPic;
	
	private FunctionPageManagerUtil.PageParm pageParm;
	private int startIndex;
	private int endIndex;

	private static final int DELAY_TIME = 3000;

	Handler handler = new Handler();

	/**
	 * For PAGE_COMMUNITIES (1 to 2), setShows shows index 1 and sets startIndex to 2. After 3 s
	 * this shows index 2 and sets it to 3. On the next tick 3 is past 2, so the version is saved
	 * and the screen closes.
	 */
	private Runnable r = new Runnable() {
		public void run() {

			if(startIndex<=endIndex){
				ll_showPic.setBackgroundResource(mPiclists[startIndex]);
				startIndex++;
				handler.postDelayed(r, DELAY_TIME);
			}else{
				handler.removeCallbacks(r);
				if(pageParm!=null)
					PreferenceCacheHelper.setPageVerCode(pageParm.pageName, pageParm.pageVerCode);
				FunctionShowActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_show);
		ll_showPic = (LinearLayout) findViewById(R.id.ll_showPic);
		ll_showPic.setOnClickListener(this);
		
		pageParm = (FunctionPageManagerUtil.PageParm) getIntent().getSerializableExtra("pageParm");
		// Without pageParm both indexes stay 0, so the first tick shows picture 0 and the next one
		// closes without saving anything.
		if(pageParm!=null){
			setShows();
		}
	}
	
	private void setShows(){
		switch (pageParm) {
		case PAGE_DATE_ARTIST:
			startIndex = 0;
			endIndex = 0;
			break;
		case PAGE_COMMUNITIES:
			startIndex = 1;
			endIndex = 2;
			break;
		case PAGE_HOME_ME:
			startIndex = 3;
			endIndex = 3;
			break;
		case PAGE_PUBLISH_WORK:
			startIndex = 4;
			endIndex = 4;
			break;
		}
		// The first picture appears at once; the timer and taps only show the pictures after it.
		ll_showPic.setBackgroundResource(mPiclists[startIndex]);
		startIndex++;
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(r, DELAY_TIME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(r);
	}

	@Override
	public void onClick(View v) {
		if(startIndex<=endIndex){
			ll_showPic.setBackgroundResource(mPiclists[startIndex]);
			startIndex++;
			// Removing before reposting means a tap restarts the full 3 s delay instead of
			// stacking a second timer.
			handler.removeCallbacks(r);
			handler.postDelayed(r, DELAY_TIME);
		}else{
			handler.removeCallbacks(r);
			if(pageParm!=null)
				PreferenceCacheHelper.setPageVerCode(pageParm.pageName, pageParm.pageVerCode);
			FunctionShowActivity.this.finish();
		}
	}
}
