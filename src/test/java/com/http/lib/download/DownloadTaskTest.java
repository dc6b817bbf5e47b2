/*
 * Drives EditorDownloader against a local HTTP server on a free loopback port. Each test checks
 * three things: the callbacks a Recorder logs, the bytes and temp files left in a temporary
 * folder, and the request lines the server logs. The handler serves one fixed 100 000-byte array
 * under several paths. '/missing' answers 404, '/short' promises the whole length but stops at
 * half, '/hold' sends 1000 bytes and then waits on the release latch, and any other path honours a
 * numeric Range. Tests that need a download in progress start a '/hold' download and run the main
 * looper until its first chunk is reported. They then act and count down release so the server
 * thread can finish.
 */
package com.http.lib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled from a fixed seed in setUp, so every run serves and compares the same bytes; with 100
     * 000 bytes each percent is 1000 bytes, which is why the first '/hold' chunk reads as 1%.
     */
    private final byte[] data = new byte[100_000];
    /**
     * One line per request with its path, Range header, X-Token value and whether X-Empty was
     * present; server pool threads add to it, so additions lock the list itself.
     */
    private final List<String> requests = new ArrayList<>();
    /** "/hold" sends its first 1000 bytes, then waits for this before the rest. */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    /**
     * A cached pool lets a '/hold' request that is blocked on the latch run alongside other
     * requests, as the cancel test's two parallel downloads need.
     */
    private ExecutorService serverThreads;
    /**
     * A 'downloads' subfolder that does not exist at first; the partial-temp test creates it
     * itself before writing a temp into it.
     */
    private String dir;

    /** Records every callback as one line, on the main thread. */
    public static class Recorder implements DownloadObserver {
        public final List<String> events = new ArrayList<>();

        public void onCreate(long id) { events.add("create"); }
        public void onReady(long id) { events.add("ready"); }
        public void onLoading(long id, float speed, long total, long loaded, int percent) {
            events.add("loading " + loaded + "/" + total + " " + percent + "%");
        }
        public void onPause(long id, long total, long loaded) { events.add("pause"); }
        public void onFinish(long id, String dir, String fileName) { events.add("finish " + fileName); }
        public void onCancel(long id) { events.add("cancel"); }
        public void onError(long id, String msg, long total, long loaded) { events.add("error " + msg); }

        /**
         * Returns the empty string before any callback, so ended() and the equality checks can run
         * from the very first poll.
         */
        public String last() {
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }

        /** Both posts of a "/hold" download delivered: the start's and the first chunk's. */
        boolean atFirstChunk() {
            // Exactly two events means nothing after the first chunk has been delivered yet; 1000
            // of 100 000 bytes gives the 1% in the text.
            return events.size() == 2 && last().equals("loading 1000/100000 1%");
        }

        boolean ended() {
            // Any of the three terminal callbacks counts, so waiting on ended() also returns on an
            // error, and the test then asserts which one came.
            return last().matches("(finish|cancel|error).*");
        }
    }

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        dir = tmp.getRoot().getPath() + "/downloads";
        // Port 0 asks for a free port; info() reads the chosen one back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serverThreads = Executors.newCachedThreadPool();
        server.setExecutor(serverThreads);
        server.createContext("/", this::serve);
        server.start();
    }

    @After
    public void tearDown() {
        // Frees any '/hold' handler still waiting before the server stops, so pool threads are not
        // left blocked on the latch.
        release.countDown();
        server.stop(0);
        serverThreads.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        synchronized (requests) {
            requests.add(path + " range=" + range + " token=" + exchange.getRequestHeaders().getFirst("X-Token")
                    + " empty=" + exchange.getRequestHeaders().containsKey("X-Empty"));
        }
        if (path.equals("/missing")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Only the digits of the Range header are kept, so 'bytes=30000-' gives 30000; '/hold'
        // always starts at 0 whatever Range it gets.
        int from = range == null || path.equals("/hold") ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        int end = data.length;
        if (path.equals("/short")) {
            // Promises the whole file, then ends its (chunked) body after half of it.
            exchange.getResponseHeaders().set("Content-Length", "" + data.length);
            exchange.sendResponseHeaders(200, 0);
            end = data.length / 2;
        } else {
            // A resumed request gets 206 and the remaining length: 'bytes=30000-' answers 206 with
            // 70 000 bytes, no Range answers 200 with 100 000.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            if (path.equals("/hold")) {
                out.write(data, 0, 1000);
                out.flush();
                // Blocks this pool thread until the test counts down release or ten seconds pass;
                // the rest of the body then continues from offset 1000.
                release.await(10, TimeUnit.SECONDS);
                from = 1000;
            }
            out.write(data, from, end - from);
        } catch (Exception e) {
            exchange.close();
        }
    }

    /**
     * Each task carries one header with a value and one with an empty value, so the request log
     * shows which of the two the client sent.
     */
    private DownloadTaskInfo info(long id, String path, String fileName) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Token", "t1");
        headers.put("X-Empty", "");
        return new DownloadTaskInfo(id, "http://127.0.0.1:" + server.getAddress().getPort() + path,
                headers, dir, fileName);
    }

    /** Runs the main looper while the pool thread works, for at most ten seconds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Posted callbacks only run when the Robolectric main looper is idled, so the loop
            // alternates idling with short sleeps while the download thread works.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checks once more after the loop, so a timeout fails here rather than letting the later
        // assertions run on a partial state.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Starts a download and returns once a finish, cancel or error callback has been recorded.
     */
    private Recorder downloadUntilEnd(long id, String path, String fileName) throws InterruptedException {
        Recorder recorder = new Recorder();
        EditorDownloader.download(info(id, path, fileName), recorder);
        idleUntil(recorder::ended);
        return recorder;
    }

    private File file(String name) {
        return new File(dir, name);
    }

    @Test
    public void wholeDownloadReportsLoadingAndFinishes() throws Exception {
        Recorder recorder = new Recorder();
        EditorDownloader.download(info(1, "/hold", "a.bin"), recorder);
        idleUntil(recorder::atFirstChunk);
        // Mid-transfer the task is still registered in TaskQueue with state 3; once it finishes,
        // it is removed from the queue.
        assertEquals(3, TaskQueue.getTaskById(1).getTaskInfo().getDownloadState());
        release.countDown();
        idleUntil(recorder::ended);

        assertEquals("finish a.bin", recorder.last());
        assertArrayEquals(data, Files.readAllBytes(file("a.bin").toPath()));
        // Neither the plain temp nor a temp name suffixed with the task id is left once the
        // download finishes.
        assertFalse(file("a.bin.temp").exists() || file("a.bin.temp.1").exists());
        assertEquals(null, TaskQueue.getTaskById(1));
        // Headers with an empty value are not sent.
        assertEquals("/hold range=bytes=0- token=t1 empty=false", requests.get(0));
    }

    @Test
    public void partialTempIsResumedWithRange() throws Exception {
        // The downloads folder does not exist yet, so it is created before a 30 000-byte partial
        // temp is written into it.
        file("b.bin.temp").getParentFile().mkdirs();
        Files.write(file("b.bin.temp").toPath(), Arrays.copyOf(data, 30_000));

        Recorder recorder = downloadUntilEnd(2, "/file", "b.bin");

        assertEquals("finish b.bin", recorder.last());
        assertArrayEquals(data, Files.readAllBytes(file("b.bin").toPath()));
        assertFalse(file("b.bin.temp").exists());
        // The ranged request for the rest, then one without a range for the full size.
        assertEquals("/file range=bytes=30000- token=t1 empty=false", requests.get(0));
        assertEquals("/file range=null token=t1 empty=false", requests.get(1));

        // "/hold" ignores the Range and answers 200 with the whole file: the download starts over.
        release.countDown();
        // This '/hold' request streams straight through because the latch was released above; the
        // file matches only if the 30 000-byte temp is replaced rather than appended to.
        Files.write(file("h.bin.temp").toPath(), Arrays.copyOf(data, 30_000));
        assertEquals("finish h.bin", downloadUntilEnd(8, "/hold", "h.bin").last());
        assertArrayEquals(data, Files.readAllBytes(file("h.bin").toPath()));
    }

    @Test
    public void pauseKeepsThePartAndTheResumeFinishesIt() throws Exception {
        Recorder recorder = new Recorder();
        DownloadTaskInfo paused = info(9, "/hold", "g.bin");
        EditorDownloader.download(paused, recorder);
        idleUntil(recorder::atFirstChunk);
        // The state is set to 4 through the same info object the downloader holds; after the
        // release, the pause callback arrives with only the first 1000 bytes in the temp.
        paused.setDownloadState(4);
        release.countDown();
        idleUntil(() -> recorder.last().equals("pause"));
        assertEquals(1000, file("g.bin.temp").length());

        // A new info with the same id and file name resumes from the 1000-byte temp, so the second
        // logged request is the ranged '/file' one.
        EditorDownloader.download(info(9, "/file", "g.bin"), recorder);
        idleUntil(recorder::ended);
        assertEquals("finish g.bin", recorder.last());
        assertArrayEquals(data, Files.readAllBytes(file("g.bin").toPath()));
        assertEquals("/file range=bytes=1000- token=t1 empty=false", requests.get(1));
    }

    @Test
    public void progressPostsThatRunAfterTheFinishReportItOnce() throws Exception {
        Recorder recorder = new Recorder();
        DownloadTaskInfo info = info(10, "/file", "i.bin");
        EditorDownloader.download(info, recorder);
        // Polls the state directly without idling the looper, so every progress post stays queued
        // until the download has reached state 5.
        for (long end = System.currentTimeMillis() + 10_000; info.getDownloadState() != 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        // Gives any late posts time to be queued before all of them run in one idle.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the finish is recorded: progress posts that run after the finish add nothing.
        assertEquals(Arrays.asList("finish i.bin"), recorder.events);
    }

    @Test
    public void notFoundAndShortBodyEndInErrorKeepingTheTemp() throws Exception {
        Recorder missing = downloadUntilEnd(3, "/missing", "c.bin");
        assertEquals("error response is null or response is not success", missing.last());
        // A length of 0 covers both an empty temp and no temp, since File.length() returns 0 for a
        // missing file.
        assertEquals(0, file("c.bin.temp").length());
        assertFalse(file("c.bin").exists() || file("c.bin.temp.3").exists());

        Recorder cut = downloadUntilEnd(4, "/short", "d.bin");
        // The 50 000 bytes of the half body are compared with the 100 000 promised by
        // Content-Length, which gives this message.
        assertEquals("error downloaded size error! loadedSize=50000; totalSize=100000", cut.last());
        assertFalse(file("d.bin").exists() || file("d.bin.temp").exists() || file("d.bin.temp.4").exists());
    }

    @Test
    public void cancelEndsInOnCancelAndDeletesTheTempWhenAsked() throws Exception {
        Recorder kept = new Recorder();
        Recorder deleted = new Recorder();
        EditorDownloader.download(info(5, "/hold", "e.bin"), kept);
        EditorDownloader.download(info(6, "/hold", "f.bin"), deleted);
        // Both transfers are held at their first chunk, so the cancels land in the middle of a
        // download.
        idleUntil(() -> kept.atFirstChunk() && deleted.atFirstChunk());
        // false keeps the 1000-byte temp, while true deletes it.
        EditorDownloader.cancel(5, false);
        EditorDownloader.cancel(6, true);
        release.countDown();
        idleUntil(() -> kept.ended() && deleted.ended());

        assertEquals("cancel", kept.last());
        assertEquals("cancel", deleted.last());
        assertEquals(1000, file("e.bin.temp").length());
        assertFalse(file("f.bin.temp").exists() || file("f.bin").exists() || file("e.bin").exists());
    }
}
