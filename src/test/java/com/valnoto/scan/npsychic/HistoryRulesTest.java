/*
 * Checks two storage rules outside any screen: ScanResultUtilsSR's stored history list, and
 * FileUtilCN's writing and deleting of exported texts under the app's files folder. results
 * flattens the list into id-and-result pairs, so one string checks both the order and the content.
 */
package com.valnoto.scan.npsychic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.valnoto.scan.npsychic.bean.HistoryBeanSR;
import com.valnoto.scan.npsychic.ui.scan.FileUtilCN;
import com.valnoto.scan.npsychic.util.MmkvUtilSR;
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the history and export rest on: the stored history list and the files of exported texts. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest extends AppTestBase {
    private static final ScanResultUtilsSR H = ScanResultUtilsSR.INSTANCE;

    private static HistoryBeanSR bean(int id, String result) {
        HistoryBeanSR b = new HistoryBeanSR();
        b.setId(id);
        b.setResult(result);
        return b;
    }

    private static String results() {
        StringBuilder s = new StringBuilder();
        for (HistoryBeanSR b : H.getHistoryList()) s.append(b.getId()).append(b.getResult()).append(' ');
        return s.toString();
    }

    @Test
    public void historyInsertUpdateDeleteLastMatchAndEmptied() {
        H.insertHistory(bean(1, "a"));
        H.insertHistory(bean(2, "b"));
        // A second entry with id 1 is appended rather than merged, so ids need not be unique.
        H.insertHistory(bean(1, "c"));
        assertEquals("1a 2b 1c ", results());
        assertTrue(H.updateHistory(bean(2, "B")));
        assertEquals("1a 2B 1c ", results());
        // findHistoryById takes the id as a String and returns the last entry with that id, "c".
        assertEquals("c", H.findHistoryById("1").getResult());
        // Deleting by id removes only the last match, here 1c, and keeps the earlier 1a.
        assertTrue(H.deleteHistory(bean(1, null)));
        assertEquals("1a 2B ", results());
        H.deleteHistory(bean(1, null));
        H.deleteHistory(bean(2, null));
        // Once every entry is deleted, the key holds an empty string rather than being missing.
        assertEquals("", MmkvUtilSR.getString("history_manager"));
        assertTrue(H.getHistoryList().isEmpty());
    }

    @Test
    public void writeTxtToFileAndDeleteFolder() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String name = "-" + c.getString(R.string.app_name) + ".txt";
        // The export file is named id, a dash, the app name and ".txt", directly in filesDir.
        assertTrue(FileUtilCN.INSTANCE.writeTxtToFile(c, 7, "hi"));
        assertEquals("hi", new String(Files.readAllBytes(new File(c.getFilesDir(), 7 + name).toPath()), "UTF-8"));
        assertTrue(new File(c.getFilesDir(), 8 + name).mkdirs());
        // A folder already at the target name makes the write return false instead of throwing.
        assertFalse(FileUtilCN.INSTANCE.writeTxtToFile(c, 8, "x"));

        File dir = new File(c.getFilesDir(), "d/e");
        assertTrue(dir.mkdirs() && new File(dir, "f").createNewFile());
        // DeleteFolder removes a non-empty tree and returns true; called again on the now-missing
        // path it returns false.
        assertTrue(FileUtilCN.INSTANCE.DeleteFolder(c.getFilesDir() + "/d"));
        assertFalse(FileUtilCN.INSTANCE.DeleteFolder(c.getFilesDir() + "/d"));
    }
}
