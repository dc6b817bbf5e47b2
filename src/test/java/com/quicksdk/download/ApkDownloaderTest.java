/*
 * Runs ApkDownloader against a local HTTP server that serves a 2 MiB file at '/game.apk' and
 * answers 404 everywhere else. It records the what code of every message the downloader posts to a
 * main-looper Handler. awaitDone reads the private isDownloading flag by reflection. It idles the
 * looper until that flag is clear and at least one message has arrived, so both runs of the single
 * downloader have finished before their assertions.
 */
package com.quicksdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    /**
     * 2 * 1024 * 1024 bytes, so both the total size and the downloaded size read back as 2 MB.
     */
    private final byte[] apk = new byte[2 * 1024 * 1024];
    private final List<Integer> heard = new ArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        Arrays.fill(apk, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
            // A length of -1 sends the 404 with no body; the found case announces the exact
            // length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(apk);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the downloader's thread has ended (bounded). */
    private void awaitDone(ApkDownloader downloader) throws Exception {
        Field busy = ApkDownloader.class.getDeclaredField("isDownloading");
        busy.setAccessible(true);
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((busy.getBoolean(downloader) || heard.isEmpty()) && System.currentTimeMillis() < end);
        // A final idle delivers messages posted just before the flag was cleared.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsIntoTheProductFolderAfterA404() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApkDownloader downloader = new ApkDownloader(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });
        downloader.startDownload(base + "/missing.apk", "game.apk");
        awaitDone(downloader);
        // The 404 produces codes 2 then 4 and nothing more.
        assertEquals(Arrays.asList(2, 4), heard);

        heard.clear();
        // The same downloader instance is reused after the failed run.
        downloader.startDownload(base + "/game.apk", "game.apk");
        awaitDone(downloader);
        assertEquals(2, (int) heard.get(0));
        assertTrue(heard.contains(3));
        assertEquals(5, (int) heard.get(heard.size() - 1));
        assertEquals(2, downloader.getTotalSizeMb());
        assertEquals(2, downloader.getDownloadedMb());
        // The file is saved under resolveSaveDir() with the name given to startDownload.
        File file = new File(downloader.resolveSaveDir(), "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
