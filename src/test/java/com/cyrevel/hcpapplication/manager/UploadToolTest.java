/*
 * Tests UploadTool with a limit of three uploads at a time. The list holds four real pictures, a
 * path that does not exist and a file that already has a URL. The listener records each start and
 * finish and keeps the totals from the latest finish. After logging in, the test checks the events
 * raised inside startUpload, then waits for all six results and checks the counts and the URLs the
 * pictures receive.
 */
package com.cyrevel.hcpapplication.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.activity.LoginActivityTest;
import com.cyrevel.hcpapplication.fragment.RecordedAnswersTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadToolTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void atMostThreeGoUpAtOnceAndFailuresAreCounted() throws Exception {
        LoginActivityTest.logIn("student1", "123456");
        List<MediaResBean> files = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            files.add(new MediaResBean(RecordedAnswersTest.picture()));
        }
        files.add(new MediaResBean("/no/such/file.png"));
        MediaResBean uploaded = new MediaResBean(RecordedAnswersTest.picture());
        uploaded.setUrl("http://127.0.0.1/files/done.png");
        files.add(uploaded);

        List<String> events = new ArrayList<>();
        // Holds totalNum, successNum and errorNum from the most recent onUpload call.
        int[] last = new int[3];
        UploadTool uploadTool = new UploadTool();
        uploadTool.setMaxNum(3);
        uploadTool.setOnUploadListener(new UploadTool.OnUploadListener() {
            @Override
            public void onUploadStart(MediaResBean mediaResBean, int totalNum, int successNum, int errorNum) {
                events.add("start");
            }

            @Override
            public void onUpload(MediaResBean mediaResBean, boolean success, int totalNum, int successNum, int errorNum) {
                events.add(success ? "ok" : "failed");
                last[0] = totalNum;
                last[1] = successNum;
                last[2] = errorNum;
            }

            @Override
            public void onUploading(MediaResBean mediaResBean, long max, long progress, int totalNum, int successNum, int errorNum) {
            }
        });
        uploadTool.startUpload(files);
        // Inside startUpload two files finish at once, one failed and one ok, and three more
        // starts follow; with maxNum 3 that leaves one picture waiting.
        assertEquals("two finished at once, three of four going up", List.of("start", "failed", "start", "ok", "start", "start", "start"), events);

        // Six results in all: 5 successes and 1 failure.
        StubServer.waitFor(() -> last[1] + last[2] == 6);
        assertEquals(5, last[1]);
        assertEquals(1, last[2]);
        // Each picture's URL has the stub server's host and a port, then /files/s1_, eight letters
        // or digits, an underscore and fifteen digits, ending in .png.
        for (MediaResBean file : files.subList(0, 4)) {
            assertTrue(file.getUrl(), file.getUrl().matches("http://127\\.0\\.0\\.1:\\d+/files/s1_[A-Za-z0-9]{8}_\\d{15}\\.png"));
        }
    }
}
