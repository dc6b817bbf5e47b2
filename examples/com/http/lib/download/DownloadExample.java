/*
 * Serves a fixed body from the JDK's embedded HTTP server on a free loopback port and asks
 * EditorDownloader to fetch it into a temporary folder, printing each DownloadObserver callback.
 * The test thread pumps the main looper until a finishing callback sets the shared flag or ten
 * seconds pass, then stops the server.
 */
package com.http.lib.download;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Example: a file downloaded from a server on this machine through EditorDownloader, its callbacks
 * printed as the main thread receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

    @Test
    public void run() throws Exception {
        // The line is 39 bytes, so 5000 copies give a 195000-byte body.
        byte[] body = "a line of the file served on 127.0.0.1\n".repeat(5000).getBytes();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.pak", exchange -> {
            // Giving the exact length sends a Content-Length header instead of chunked encoding,
            // so the client knows the total size.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String dir = Files.createTempDirectory("downloads").toString();
        // The real port is read back from the started server, since it was chosen at bind time.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.pak";
        // A one-element array lets the anonymous observer set a flag that the enclosing method
        // reads.
        final boolean[] ended = {false};

        EditorDownloader.download(new DownloadTaskInfo(1, url, null, dir, "game.pak"), new DownloadObserver() {
            public void onCreate(long id) { System.out.println("create " + id); }
            public void onReady(long id) { System.out.println("ready " + id); }
            public void onLoading(long id, float speed, long total, long loaded, int percent) {
                System.out.println("loading " + id + ": " + loaded + " of " + total + " bytes, " + percent + "%, " + speed + " B/s");
            }
            public void onPause(long id, long total, long loaded) { System.out.println("pause " + id); }
            public void onFinish(long id, String dir, String fileName) {
                System.out.println("finish " + id + ": " + new File(dir, fileName).length() + " bytes in " + fileName);
                ended[0] = true;
            }
            public void onCancel(long id) { System.out.println("cancel " + id); ended[0] = true; }
            public void onError(long id, String msg, long total, long loaded) {
                System.out.println("error " + id + ": " + msg);
                ended[0] = true;
            }
        });
        // Finish, cancel and error each end the wait; the deadline stops it after ten seconds if
        // none of them comes.
        for (long deadline = System.currentTimeMillis() + 10_000; !ended[0] && System.currentTimeMillis() < deadline; ) {
            // Runs everything queued on the main looper so far, so callbacks posted there are
            // delivered on this thread.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the download threads time to work before the next pump.
            Thread.sleep(10);
        }
        // Stops with no grace period, whatever the outcome.
        server.stop(0);
    }
}
