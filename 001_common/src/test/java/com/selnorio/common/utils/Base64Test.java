/*
 * Tests the Base64 encoder on padded outputs and high bytes, checks that decoding throws, and
 * sends a request from DataCommUtil to a loopback HttpServer to see the credentials of a
 * DefaultPasswordProvider arrive as a Basic Authorization header.
 */
package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

public class Base64Test {

	@Test
	public void encodesWithPadding() throws Exception {
		assertEquals("dXNlcjpwYXNz", new String(Base64.encode("user:pass".getBytes("US-ASCII")), "US-ASCII"));
		// One input byte gives two characters and two padding signs.
		assertEquals("YQ==", new String(Base64.encode(new byte[] { 'a' }), "US-ASCII"));
		// Two bytes give three characters and one padding sign; 0xff and 0xef reach the '/' and
		// '+' characters of the alphabet.
		assertEquals("/+8=", new String(Base64.encode(new byte[] { (byte) 0xff, (byte) 0xef }), "US-ASCII"));
	}

	/** Decoding stays unavailable, so the hidden texts stay hidden. */
	@Test
	public void refusesToDecode() {
		try {
			Base64.decode("YQ==");
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void dataCommUtilSendsBasicAuthorization() throws Exception {
		final String[] request = new String[2];
		// Port 0 lets the system choose a free port, which is read back through getAddress to
		// build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/doc", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The handler runs on the server's thread, so it stores the header and method in
				// the array for the test to check after getByteData returns.
				request[0] = ex.getRequestHeaders().getFirst("Authorization");
				request[1] = ex.getRequestMethod();
				ex.getRequestBody().close();
				byte[] body = { 1, 2, 3 };
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		try {
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/doc");
			DefaultPasswordProvider provider = new DefaultPasswordProvider("", "user", "pass");
			try {
				DataCommUtil.getByteData(url, provider);
			} catch (AtException loadFailed) {
				// only the request is checked here
			}
			// The header is "Basic " followed by the encoding checked in encodesWithPadding.
			assertEquals("Basic dXNlcjpwYXNz", request[0]);
			assertEquals("GET", request[1]);
			// once it has given its credentials, the provider still serializes
			assertEquals("user", provider.getPasswordAuthentication().getUserName());
			new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(provider);
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges.
			server.stop(0);
		}
	}
}
