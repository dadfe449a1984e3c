/*
 * The start command (README): does the host's part and no more. It starts the backend stand-in, lets
 * Robolectric start the manifest's launcher activity, runs past the splash (and through the guide on
 * a first run) to the home screen, then prints the screen on top and saves target/screenshot.png.
 * Run: mvn -Pstart test
 */
package com.zenronix.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenronix.star.ui.GuideActivity;
import com.zenronix.star.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(StarTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Activity top = Host.launch(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		top = Host.next();
		System.out.println("[start] after the splash: " + top.getClass().getName());
		if (top instanceof GuideActivity) {
			ViewPager pager = (ViewPager) top.findViewById(R.id.vp_viewpage);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			top.findViewById(R.id.btn_home).performClick();
			top = Host.next();
		}
		// let the home screen's first calls to the backend come back, and its animations run
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		System.out.println("[start] on top: " + top.getClass().getName());
		System.out.println("[start] shows: " + Host.texts(top.getWindow().getDecorView()));
		Host.screenshot(top, "target/screenshot.png");
		System.out.println("[start] screenshot: target/screenshot.png");
	}
}
