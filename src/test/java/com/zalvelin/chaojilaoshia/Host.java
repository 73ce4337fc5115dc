/*
 * Gives tests two helpers. One is a JUnit rule that starts the lesson server before a test class
 * and stops it afterwards. The other is a wait that drains the paused main looper, checks a
 * condition, and retries every 20 ms for up to 10 seconds before failing.
 */
package com.zalvelin.chaojilaoshia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import lessonserver.LessonServer;

import org.junit.rules.ExternalResource;

/**
 * The lesson server for a test class, and the paused main looper run while the app waits on it.
 */
public class Host {
	public static ExternalResource lessonServer() {
		return new ExternalResource() {
			private HttpServer server;

			@Override
			protected void before() throws Throwable {
				server = LessonServer.start();
			}

			@Override
			protected void after() {
				server.stop(0);
			}
		};
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets posted callbacks run, because a paused main looper
			// does not run them by itself.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
