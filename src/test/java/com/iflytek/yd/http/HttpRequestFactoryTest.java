/*
 * Runs HttpRequestFactory requests against a JDK HttpServer on a free loopback port: /file returns
 * fixed bytes, and any other path echoes the method and the request body. Listener callbacks from
 * request threads put their results on a blocking queue, and the test thread takes them one at a
 * time with a timeout, so each request finishes before the next starts. Download tests check the
 * written file, an MD5 mismatch that must leave no target file, and a malformed Content-Length
 * served from a raw socket.
 */
package com.iflytek.yd.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.yd.http.factory.HttpRequestFactory;
import com.iflytek.yd.http.interfaces.HttpDownload;
import com.iflytek.yd.http.interfaces.HttpErrorCode;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;
import com.iflytek.yd.http.listener.OnHttpDownloadListener;
import com.iflytek.yd.http.listener.OnHttpRequestListener;
import com.iflytek.yd.util.security.MD5Helper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** yd HttpRequestFactory: simple GET/POST hands the body to the listener; download fetches to a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestFactoryTest {
	/**
	 * Encoded in the platform default charset; the server sends these bytes as they are and the
	 * download must reproduce them exactly.
	 */
	private static final byte[] FILE = "普通话水平测试 file body".getBytes();
	private HttpServer server;
	private String base;
	/**
	 * Filled from request threads and drained by next; each callback adds one entry.
	 */
	private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into base below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			// The echo has the form "METHOD:body": a GET with no body gives "GET:", and a POST of
			// a=1 gives "POST:a=1".
			byte[] reply = exchange.getRequestURI().getPath().equals("/file") ? FILE
					: (exchange.getRequestMethod() + ":" + body.toString("UTF-8")).getBytes("UTF-8");
			// A fixed length tells the client to read exactly reply.length bytes.
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Waits up to 20 seconds and returns null on timeout, so a missing callback fails the
	 * assertion instead of hanging.
	 */
	private Object next() throws InterruptedException {
		return results.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void simpleRequestGetsAndPosts() throws Exception {
		OnHttpRequestListener listener = new OnHttpRequestListener() {
			@Override
			public void onResult(byte[] data, HttpSimpleRequest request) {
				results.add(new String(data));
			}

			@Override
			public void onError(int eCode, String desc, HttpSimpleRequest request) {
				results.add(eCode);
			}
		};
		// The shared listener records either the body text or the error code.
		HttpSimpleRequest get = HttpRequestFactory.newSimpleRequestInstance(1, null);
		get.setOnHttpRequestListener(listener);
		get.get(base + "/text");
		assertEquals("GET:", next());

		HttpSimpleRequest post = HttpRequestFactory.newSimpleRequestInstance(7L, 1, null);
		post.setOnHttpRequestListener(listener);
		post.post(base + "/text", "a=1".getBytes());
		assertEquals("POST:a=1", next());
	}

	/** Adds each download's file path or error code to the results. */
	private final OnHttpDownloadListener downloadListener = new OnHttpDownloadListener() {
		@Override
		public void onStart(long length, String url, String path, String name, HttpDownload request) {
		}

		@Override
		public void onProgress(long receivedSize, int percent, HttpDownload request) {
		}

		@Override
		public void onFinish(String fileUrl, HttpDownload request) {
			results.add(fileUrl);
		}

		@Override
		public void onError(int eCode, String desc, HttpDownload request) {
			results.add(eCode);
		}
	};

	@Test
	public void downloadWritesFileAndChecksMd5() throws Exception {
		File dir = Files.createTempDirectory("dl").toFile();
		File expected = new File(dir, "f.bin");
		File good = new File(dir, "good.bin");
		// A copy of the expected body; its MD5 becomes the digest the first download must match.
		Files.write(good.toPath(), FILE);

		HttpDownload download = HttpRequestFactory.newDownloadRequestInstance(1, null);
		download.setOnHttpDownloadListener(downloadListener);
		// The file is written to dir/f.bin, and onFinish reports that absolute path.
		download.start(base + "/file", dir.getPath(), "f.bin", true, MD5Helper.md5EncodeFile(good));
		assertEquals(expected.getAbsolutePath(), next());
		assertArrayEquals(FILE, Files.readAllBytes(expected.toPath()));

		HttpDownload bad = HttpRequestFactory.newDownloadRequestInstance(2L, 1, null);
		bad.setOnHttpDownloadListener(downloadListener);
		// Same target with a digest that does not match the body, so the download reports
		// HTTP_DATA_ERROR.
		bad.start(base + "/file", dir.getPath(), "f.bin", true, "0123456789abcdef0123456789abcdef");
		assertEquals(HttpErrorCode.HTTP_DATA_ERROR, next());
		// The earlier f.bin is gone after the failed check, while good.bin in the same directory
		// is kept.
		assertFalse(expected.exists());
		assertTrue(good.exists());
	}

	@Test
	public void downloadWithBadContentLengthReportsError() throws Exception {
		File dir = Files.createTempDirectory("dl").toFile();
		// A raw socket sends a non-numeric Content-Length; backlog 1 is enough for the single
		// connection.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread reply = new Thread(() -> {
			try (Socket s = socket.accept()) {
				// One read takes in the request before replying; its content is ignored.
				s.getInputStream().read(new byte[1024]);
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: abc\r\nConnection: close\r\n\r\nbody".getBytes());
			} catch (Exception e) {
			}
		});
		// Daemon, so a thread still blocked in accept cannot keep the JVM running.
		reply.setDaemon(true);
		reply.start();
		HttpDownload download = HttpRequestFactory.newDownloadRequestInstance(1, null);
		download.setOnHttpDownloadListener(downloadListener);
		// No digest is passed, so the error comes from the unreadable length alone.
		download.start("http://127.0.0.1:" + socket.getLocalPort() + "/file", dir.getPath(), "f.bin", true, null);
		assertEquals(HttpErrorCode.HTTP_DATA_ERROR, next());
		socket.close();
	}
}
