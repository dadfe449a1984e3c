package com.zenronix.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ixvodex.star.results.Base;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.ui.GuideActivity;
import com.zenronix.star.ui.SplashActivity;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The launcher, the first-run guide and the home screen's four tabs, filled by the stand-in. */
@RunWith(StarTestRunner.class)
public class HomeStartTest {

	@After
	public void settle() throws Exception {
		Backend.settle();
	}

	private static Activity startFromLauncher() throws Exception {
		Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return Host.next();
	}

	private static void awaitText(final Activity screen, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return Host.texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	@Test
	public void launcherGuideOnceThenHomeWithItsFourTabs() throws Exception {
		Backend.start();
		// a user who logged in earlier
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), "13800000001", "123456");
		final Base[] login = new Base[1];
		new LoginTask(StarApp.getInstance(), new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				login[0] = (Base) result;
			}
		}).execute();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login[0] != null;
			}
		});
		Activity guide = startFromLauncher();
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_viewpage);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.btn_home).performClick();
		Activity home = Host.next();
		assertEquals(NewHomeActivity.class, home.getClass());

		// works (the default tab): the hot works of the stand-in
		awaitText(home, "新编舞练习室版本");
		// book artists: the performance types and the popular artists
		home.findViewById(R.id.btn_recommend).performClick();
		awaitText(home, "陈默");
		// discover: the events
		home.findViewById(R.id.btn_discover).performClick();
		awaitText(home, "夏日音乐节");
		// me: the header of the user who logged in before this start
		home.findViewById(R.id.btn_me).performClick();
		awaitText(home, "林小星");

		// the guide shows on the first start only
		assertEquals(NewHomeActivity.class, startFromLauncher().getClass());
	}
}
