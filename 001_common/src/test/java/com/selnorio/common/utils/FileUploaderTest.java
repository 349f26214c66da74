/*
 * Uploads two temporary files to a loopback HttpServer whose handler keeps the raw request body,
 * then checks that both contents arrived and that the body has no line break other than CRLF.
 */
package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

public class FileUploaderTest {

	@Test
	public void filesListedWithBlanksBetweenGoUpInCrLfLines() throws Exception {
		File a = File.createTempFile("upload", ".txt");
		File b = File.createTempFile("upload", ".txt");
		Files.write(a.toPath(), "A-DATA".getBytes("UTF-8"));
		Files.write(b.toPath(), "B-DATA".getBytes("UTF-8"));
		final ByteArrayOutputStream sent = new ByteArrayOutputStream();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The whole body is copied before the reply is sent, so sent is complete by the
				// time uploadFiles has its answer.
				ex.getRequestBody().transferTo(sent);
				byte[] reply = "ok".getBytes("UTF-8");
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
			// The file list names each path in brackets with a blank between them; uploadFiles
			// returns the reply text.
			assertEquals("ok", new FileUploader().uploadFiles(url, "dir", "pw", "[" + a + "] [" + b + "]"));
		} finally {
			server.stop(0);
			a.delete();
			b.delete();
		}
		String body = sent.toString("UTF-8");
		assertTrue(body, body.contains("A-DATA") && body.contains("B-DATA"));
		// Once every CRLF pair is removed, no bare LF may remain.
		assertFalse(body, body.replace("\r\n", "").contains("\n"));
	}
}
