/*
 * Exercises the result screen's buttons in one fixed order. The steps are copy to clipboard, share
 * refused before export, export once storage permissions are granted, share of the exported text
 * file, and correction through CheckResultActivityCN. The order matters, because share only
 * succeeds after export, and the exported file name uses the history id read at the start. The
 * correction step replays the check screen's result into the result screen, then checks both the
 * screen and the stored history.
 */
package com.valnoto.scan.npsychic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.valnoto.scan.npsychic.ui.scan.CheckResultActivityCN;
import com.valnoto.scan.npsychic.ui.scan.ScanResultActivityCN;
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR;
import java.time.Duration;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J4: copy, export, share (only after export) and correct on the scan result screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActionsTest extends AppTestBase {

    @Test
    public void copyExportShareAndCorrect() throws Exception {
        Activity main = startApp();
        // Mode 1 joins the words with trailing newlines; by the time the screen is set up, the
        // scan is in history.
        ScanResultActivityCN.Companion.actionStart(main, 1, null, null, words("ab", "cd"));
        ScanResultActivityCN screen = Robolectric.buildActivity(ScanResultActivityCN.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // This id names the exported file and is used later to look up the corrected entry.
        int id = ScanResultUtilsSR.INSTANCE.getHistoryList().get(0).getId();

        screen.findViewById(R.id.ll_scan_1).performClick();
        ClipboardManager cm = screen.getSystemService(ClipboardManager.class);
        assertEquals("ab\ncd\n", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_share).performClick();
        assertEquals("请先导出指定格式，再分享!", ShadowToast.getTextOfLatestToast());

        shadowOf(screen.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.ll_scan_2).performClick();
        // Confirms the dialog that the export button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("导出成功!", ShadowToast.getTextOfLatestToast());

        // Moves the clock 2 s past the earlier clicks before sharing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.iv_share).performClick();
        // The started intent carries the actual ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name has the form "<history id>-<app name>.txt".
        assertEquals(id + "-" + screen.getString(R.string.app_name) + ".txt", uri.getLastPathSegment());
        // The \A delimiter makes Scanner return the whole stream as one token.
        assertEquals("ab\ncd\n", new Scanner(screen.getContentResolver().openInputStream(uri), "UTF-8").useDelimiter("\\A").next());

        screen.findViewById(R.id.tv_jd).performClick();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        CheckResultActivityCN check = Robolectric.buildActivity(CheckResultActivityCN.class, started.intent).setup().get();
        EditText edit = check.findViewById(R.id.et_scan_content);
        assertEquals("ab\ncd\n", edit.getText().toString());
        edit.setText("fixed");
        check.findViewById(R.id.tv_complete).performClick();
        // Replaying the check screen's result must make the result screen show the edited text and
        // store it.
        shadowOf(screen).receiveResult(started.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("fixed", ((TextView) screen.findViewById(R.id.tv_scan_content)).getText().toString());
        // findHistoryById takes the id as a String.
        assertEquals("fixed", ScanResultUtilsSR.INSTANCE.findHistoryById("" + id).getResult());
    }
}
