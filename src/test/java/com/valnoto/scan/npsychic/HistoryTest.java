/*
 * Walks the history screen opened from the home tile. It first shows the empty placeholder, then a
 * three-column grid of three entries, each with an exported text file. Two of the entries are
 * saved through the scan result screen and one, with an image path, is inserted directly. The test
 * opens one entry's detail, toggles edit mode, deletes one selected entry, then selects all and
 * deletes the rest. At each stage it checks the stored list, the export files and the placeholder.
 * Each started activity is built from the intent queued on the shadow of the activity that started
 * it.
 */
package com.valnoto.scan.npsychic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valnoto.scan.npsychic.bean.HistoryBeanSR;
import com.valnoto.scan.npsychic.ui.scan.*;
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** J5: history from the home tile: placeholder, grid, open, select, delete some, delete all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestBase {

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static TxtHistoryActivityCN open(Activity main) {
        // The clock moves 2 s before each tile click, so the test's second open of the history
        // screen is not within a second of the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        main.findViewById(R.id.ll_home4).performClick();
        return next(main, TxtHistoryActivityCN.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View item(Activity a, int pos) {
        // Idling lets the RecyclerView lay out; until then the holder at pos can be missing.
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) a.findViewById(R.id.rcv_history)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void delete(Activity a) {
        a.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void historyGridSelectDeleteAndOpen() {
        Activity main = startApp();
        assertEquals(View.VISIBLE, open(main).findViewById(R.id.ll_no_history).getVisibility());

        for (String s : new String[] {"one", "two"}) {
            // Each text reaches history through the result screen, which is started and then
            // built, so the list holds three entries once pic is added.
            ScanResultActivityCN.Companion.actionStart(main, 2, null, s, null);
            next(main, ScanResultActivityCN.class);
        }
        HistoryBeanSR pic = new HistoryBeanSR();
        pic.setId(9);
        pic.setResult("three");
        // Only this entry has an image path, and the detail opened at position 2 is expected to
        // show its picture view.
        pic.setImageUrl(FileUtilCN.INSTANCE.getSaveFile(main).getPath());
        ScanResultUtilsSR.INSTANCE.insertHistory(pic);
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            int id = ScanResultUtilsSR.INSTANCE.getHistoryList().get(i).getId();
            // Each entry gets an export file named after its id, so deleting an entry can be
            // checked by its file disappearing.
            FileUtilCN.INSTANCE.writeTxtToFile(main, id, "t");
            files[i] = new File(main.getFilesDir(), id + "-" + main.getString(R.string.app_name) + ".txt");
        }
        TxtHistoryActivityCN history = open(main);
        assertEquals(View.GONE, history.findViewById(R.id.ll_no_history).getVisibility());
        RecyclerView grid = history.findViewById(R.id.rcv_history);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        item(history, 2).performClick();
        TxtDetailActivityCN detail = next(history, TxtDetailActivityCN.class);
        assertEquals("three", text(detail, R.id.et_scan_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_scan_result).getVisibility());

        // The first tap enters edit mode and changes the button text. The second leaves edit mode
        // and hides the bottom bar, and the third enters again, showing the bar and the items'
        // checkboxes.
        history.findViewById(R.id.tv_edit).performClick();
        assertEquals("取消", text(history, R.id.tv_edit));
        history.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.rl_bottom).getVisibility());
        history.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, item(history, 1).findViewById(R.id.cb_history).getVisibility());

        // In edit mode a tap selects the item instead of opening it; the counter shows 1 and the
        // select-all button keeps its first text.
        item(history, 1).performClick();
        assertEquals("已选择(1)", text(history, R.id.tv_select_num));
        assertEquals("全选", text(history, R.id.tv_all));
        delete(history);
        assertEquals(2, ScanResultUtilsSR.INSTANCE.getHistoryList().size());
        // Only the entry at position 1 and its export file are gone; the other two entries and
        // their files remain.
        assertTrue(files[0].exists() && !files[1].exists() && files[2].exists());

        // Select all picks both remaining items and switches the button to its other text.
        history.findViewById(R.id.tv_all).performClick();
        assertEquals("反选", text(history, R.id.tv_all));
        assertEquals("已选择(2)", text(history, R.id.tv_select_num));
        delete(history);
        assertTrue(ScanResultUtilsSR.INSTANCE.getHistoryList().isEmpty());
        // Deleting everything removes the remaining export files and brings the placeholder back.
        assertFalse(files[0].exists() || files[2].exists());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_no_history).getVisibility());
    }
}
