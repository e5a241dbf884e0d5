package kr.co.callalin.npaccount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import accountserver.AccountServer;
import gideros.GiderosEngine;
import kr.co.callalin.npaccount.request.NPRequest;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * Each test gets a new account SDK, an engine that has received nothing, and an account server
 * stand-in that accepts the coupon WELCOME-2026.
 */
public abstract class AppTestCase {
	protected Application app;
	protected AccountServer server;

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Clears the SDK's singleton by reflection, so each test starts a new one; this depends on
		// the field being named "instance".
		Field instance = NPAccount.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		GiderosEngine.clear();
		server = new AccountServer("WELCOME-2026");
		// Points the SDK at this test's server, which listens on a new port each time.
		System.setProperty(NPRequest.SERVER_PROPERTY, server.url());
	}

	@After
	public void stopServer() {
		// Frees the port after each test.
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the UI thread would. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of 10 ms, about five seconds; the sleep lets request threads finish.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails the test if the condition still does not hold.
		assertTrue(condition.call());
	}

	/** Keeps the result that a listener was answered with. */
	public static class Answer implements NPAccount.NPListener {
		public NPResult result;

		@Override
		public void onResult(NPResult result) {
			this.result = result;
		}
	}

	protected NPResult signInAsGuest() throws Exception {
		Answer answer = new Answer();
		NPAccount.getInstance(app).login(null, 9999, answer);
		await(() -> answer.result != null);
		return answer.result;
	}
}
