package com.zenronix.star;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StarServer;
import stubserver.Store;

/**
 * Test support: the backend stand-in on the port of R.string.server_url, started once per run, and
 * the phone's inbox (the stand-in "sends" each SMS code as a line on stdout).
 */
public final class Backend {

	private static final Pattern SMS = Pattern.compile("\\[sms\\] (\\S+) code (\\d+)");
	private static final Map<String, String> INBOX = new ConcurrentHashMap<String, String>();
	private static boolean started;
	private static StarServer server;

	private Backend() {
	}

	public static synchronized void start() throws Exception {
		// A ButterKnife click blocks the next ones until the main looper runs the post that lets
		// them through again; a test that ended before it ran must not block the next test's clicks.
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		if (started) {
			return;
		}
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				// passed on whole, so that multi-byte characters reach the console intact
				out.write(b, off, len);
				for (int i = off; i < off + len; i++) {
					if (b[i] != '\n') {
						line.append((char) (b[i] & 0xff));
						continue;
					}
					Matcher m = SMS.matcher(line);
					if (m.find()) {
						INBOX.put(m.group(1), m.group(2));
					}
					line.setLength(0);
				}
			}
		}, true));
		// Hessian looks its serializers up through the context loader: make it the sandbox's.
		Thread.currentThread().setContextClassLoader(Backend.class.getClassLoader());
		// an earlier sandbox of this run (another loader of this class) may have started it already
		if (System.getProperty("stubserver.port") == null) {
			int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
			server = StarServer.start(port);
			System.setProperty("stubserver.port", String.valueOf(port));
		}
		started = true;
	}

	/** The stand-in's state, for a test that sets up what no screen can (lock on it to change it). */
	public static Store store() {
		return server.store;
	}

	/** The last code sent to the phone. */
	public static String smsCode(String phone) {
		return INBOX.get(phone);
	}

	/** Runs the main looper until done answers true (background tasks post their results there). */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Lets the background work that a test started finish and post its results, so that none of it
	 * lands in the start of the next test (Robolectric builds the next application on the same main
	 * looper): runs the main looper until it has stayed empty for 300 ms with no AsyncTask running,
	 * 5 s at the most.
	 */
	public static void settle() throws Exception {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
			if (!shadowOf(Looper.getMainLooper()).isIdle() || tasks.getActiveCount() > 0) {
				shadowOf(Looper.getMainLooper()).idle();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
	}
}
