/*
 * Runs RemoteImpl's version request against local HTTP servers. The lesson server answers from its
 * data folder, the same server over an empty folder answers 404, and a handler of the test's own
 * records the request. Each server stops in finally, which frees the port even when an assertion
 * fails.
 */
package com.zalvelin.chaojilaoshia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.zalvelin.chaojilaoshia.beans.AppBasicVo;
import com.zalvelin.chaojilaoshia.service.imp.RemoteImpl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import lessonserver.LessonServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteImplTest {
	@Rule
	public TemporaryFolder emptyData = new TemporaryFolder();

	@Test
	public void returnsTheServersVersion() throws Exception {
		HttpServer server = LessonServer.start();
		try {
			AppBasicVo version = RemoteImpl.getInstance().getMyCenterInfor();
			assertEquals("3", version.versionCode);
			assertEquals("1.2.0", version.versionName);
			assertEquals("50", version.bd);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void throwsWhenTheServerHasNoReply() throws Exception {
		HttpServer server = LessonServer.start(emptyData.getRoot().getPath());
		try {
			assertThrows(IOException.class, () -> RemoteImpl.getInstance().getMyCenterInfor());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void postsItsParametersFormEncoded() throws Exception {
		// The server's handler writes both before it replies, so both are set once
		// getMyCenterInfor returns: the method first, then the decoded body.
		final String[] received = new String[2];
		// Port 80 is fixed here, not read from lesson.port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/version/getVersion", exchange -> {
			received[0] = exchange.getRequestMethod();
			received[1] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			byte[] reply = "{\"versionName\":\"2.0\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			assertEquals("2.0", RemoteImpl.getInstance().getMyCenterInfor().versionName);
		} finally {
			server.stop(0);
		}
		assertEquals("POST", received[0]);
		assertEquals("nike_name=阿萨德萨的&userId=131", received[1]);
	}
}
