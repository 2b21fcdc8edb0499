/*
 * Runs a loopback HTTP server on a free port and drives the cache singleton through real
 * downloads. It checks that a finished download is recorded and can be read back after the server
 * stops, that deleting removes both the record and the file, that a failed download leaves no
 * record, and that URLs reach the server with only non-ASCII characters and spaces
 * percent-encoded.
 */
package com.iflytek.blc.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class CacheManagerImplTest {
    private static final byte[] BODY = "picture bytes".getBytes();
    private HttpServer server;
    private String base;
    /**
     * The cache is a singleton shared across tests. setUp initializes it with each test's
     * application.
     */
    private final CacheManagerImpl cache = CacheManagerImpl.getInstance();
    private CacheItem finished;
    private String error;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. base is then built from the address and port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        cache.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Blocks until either observer callback fires. It stores the result in finished or error. The
     * 20-second timeout fails the test instead of hanging it.
     */
    private void download(String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        cache.startDownload(url, new DownloadObserver() {
            @Override
            public void onFinished(CacheItem item) {
                finished = item;
                done.countDown();
            }

            @Override
            public void onError(String code, String details) {
                error = code;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void downloadIsRecordedAndAnsweredFromTheRecord() throws Exception {
        String url = base + "/pic.png";
        download(url);
        assertEquals(url, finished.getUrl());
        // With the server stopped, a later lookup can succeed only from the stored record and
        // file.
        server.stop(0); // the next answer comes from the record alone
        CacheItem item = cache.getByUrl(url);
        assertEquals(finished.getId(), item.getId());
        assertEquals("image/png", item.getMimeType());
        // The content URI is used directly as a file path, and the file must hold exactly the
        // served bytes.
        assertArrayEquals(BODY, Files.readAllBytes(new File(item.getContentUri()).toPath()));
        assertEquals(url, cache.get(item.getId()).getUrl());

        cache.deleteByUrl(url);
        assertNull(cache.getByUrl(url));
        // Deleting by URL must also remove the cached file from disk.
        assertTrue(!new File(item.getContentUri()).exists());
    }

    @Test
    public void failedDownloadLeavesNoRecord() throws Exception {
        // No context matches this path, so the JDK server answers 404. The cache reports that
        // failure as the code "9999".
        String url = base + "/missing.png";
        download(url);
        assertEquals("9999", error);
        assertNull(finished);
        assertNull(cache.getByUrl(url));
    }

    @Test
    public void queryAndEscapesReachTheServerAsGiven() throws Exception {
        // This handler sends back the raw request URI as the body, so the cached file shows
        // exactly what the client asked for.
        server.createContext("/echo/", exchange -> {
            byte[] asked = exchange.getRequestURI().toString().getBytes();
            exchange.sendResponseHeaders(200, asked.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(asked);
            }
        });
        download(base + "/echo/图 1.png?w=1&n=%E5%9B%BE");
        // The path's non-ASCII character and space arrive percent-encoded. The escape already in
        // the query stays as it is and is not turned into %25.
        assertEquals("/echo/%E5%9B%BE%201.png?w=1&n=%E5%9B%BE",
                new String(Files.readAllBytes(new File(finished.getContentUri()).toPath())));
    }
}
