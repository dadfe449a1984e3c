package com.zenronix.star;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/**
 * Test support: the tests that drive the app against the backend stand-in. The stand-in is started
 * before each test, and the background work a test started is let finish after it.
 */
@RunWith(StarTestRunner.class)
public abstract class BackendTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void settle() throws Exception {
		Backend.settle();
	}
}
