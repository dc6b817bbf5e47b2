/*
 * Checks that DownloadObserverManager reads task 21's state from TaskQueue and posts the matching
 * report to the main looper, not to the caller's thread. It drives the state through loading, a
 * cancel with deletion and a finish. The cancel removes the task from the queue, so the test puts
 * it back before the finish.
 */
package com.calvalio.cobbler.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.http.lib.download.DownloadTask;
import com.http.lib.download.DownloadTaskInfo;
import com.http.lib.download.DownloadTaskTest.Recorder;
import com.http.lib.download.TaskQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadObserverManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deliversTheQueuedTaskStateOnTheMainThread() throws Exception {
        DownloadTaskInfo info = new DownloadTaskInfo(21, "http://127.0.0.1/g.bin", null, tmp.getRoot().getPath(), "g.bin");
        DownloadTask task = new DownloadTask(info);
        TaskQueue.addTask(task);
        File temp = tmp.newFile("g.bin.temp");
        Recorder recorder = new Recorder();
        DownloadObserverManager manager = DownloadObserverManager.getInstance();
        manager.registerObserver(21, recorder);
        // The same observer is registered twice, yet each notify yields one event, as the counts
        // below show.
        manager.registerObserver(21, recorder);

        info.setTotalSize(2048);
        info.setLoadedSize(512);
        // State 3 reports loading: 512 of 2048 bytes gives 25%.
        info.setDownloadState(3);
        manager.notifyObservers(21);
        // Nothing arrives until the main looper runs the posted work.
        assertTrue(recorder.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loading 512/2048 25%"), recorder.events);

        // A cancel with deletion asked for removes the temp file and ends the task.
        info.setDeleteFile(true);
        info.setDownloadState(7);
        manager.notifyObservers(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", recorder.last());
        assertFalse(temp.exists());
        assertNull(TaskQueue.getTaskById(21));

        // Once the task has left the queue, a notify reports nothing and the list stays at two
        // events.
        manager.notifyObservers(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recorder.events.size());

        // Two posts that run after the task finished report the finish once.
        TaskQueue.addTask(task);
        info.setDownloadState(5);
        manager.notifyObservers(21);
        manager.notifyObservers(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loading 512/2048 25%", "cancel", "finish g.bin"), recorder.events);
    }
}
