/*
 * Runs the text-recognition and QR-scanning flows end to end, starting from the home screen tiles.
 * Each step is done by hand: a test takes the intent the previous activity started, builds its
 * target with start(), and feeds results back with receiveResult. The test pictures are drawn with
 * java.awt and written as PNG files, so the app reads real images. Some of the work finishes off
 * the main thread, so awaitStart and idle mix real sleeps with looper idling instead of a single
 * idle call.
 */
package com.valnoto.scan.npsychic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.PermissionWarningDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valnoto.scan.npsychic.gg.ACCN;
import com.valnoto.scan.npsychic.ui.MainActivity;
import com.valnoto.scan.npsychic.ui.camera.ScanActivity;
import com.valnoto.scan.npsychic.ui.scan.FileUtilCN;
import com.valnoto.scan.npsychic.ui.scan.RecognizeActivityCN;
import com.valnoto.scan.npsychic.ui.scan.ScanResultActivityCN;
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 text recognition and J3 QR scanning, from the home tiles through the camera and OCR stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest extends AppTestBase {
    /**
     * The shadow of this Application records activity starts, which the tests read with
     * getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textTileShowsRecognizedLinesAndSavesHistory() throws Exception {
        // Resets the has-got-token flag, so the run does not depend on what an earlier test left
        // behind.
        ACCN.getInstance().setHasGotToken(false);
        // Two lines are drawn, so the expected result checks both line order and the newline after
        // each line.
        File picture = png(text("HELLO WORLD", "Scan this text"), new File(app.getCacheDir(), "t.png"));
        MainActivity main = startApp();
        main.findViewById(R.id.ll_home1).performClick();
        // The text tile starts the camera activity. pick() answers it with the picture and returns
        // what the home screen starts next, which must be RecognizeActivityCN.
        RecognizeActivityCN rec = (RecognizeActivityCN) start(pick(main, awaitStart(), picture));
        ScanResultActivityCN result = (ScanResultActivityCN) start(awaitStart());
        // The recognizer must finish itself once it has handed off to the result screen.
        assertTrue(rec.isFinishing());
        assertEquals("HELLO WORLD\nScan this text\n", content(result));
        // The new scan must be the first entry of the history list.
        assertEquals("HELLO WORLD\nScan this text\n", ScanResultUtilsSR.INSTANCE.getHistoryList().get(0).getResult());
    }

    @Test
    public void offlineOrEmptyPictureShowsToastAndNoResult() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        startApp().findViewById(R.id.ll_home1).performClick();
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast());
        // No activity start may follow the offline toast.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Writes a picture with no lines, only a white background, to the app's save file.
        // RecognizeActivityCN is then built directly, without the camera step.
        png(text(), FileUtilCN.INSTANCE.getSaveFile(app));
        RecognizeActivityCN rec = Robolectric.buildActivity(RecognizeActivityCN.class).setup().get();
        // Polls for up to 200 rounds and stops as soon as the recognizer is finishing.
        for (int i = 0; i < 200 && !rec.isFinishing(); i++) idle();
        assertEquals("识别结果为空，请重新扫描！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void actionStartJoinsLinesInImageModeAndKeepsCallerInQrMode() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 with a word list must end each word with a newline and finish the caller.
        ScanResultActivityCN.Companion.actionStart(caller, 1, null, null, words("ab", "cd"));
        assertEquals("ab\ncd\n", ScanResultActivityCN.mResult);
        assertTrue(caller.isFinishing());
        assertEquals(ScanResultActivityCN.class.getName(), awaitStart().getComponent().getClassName());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 2 must take the string argument as it is and leave the caller open.
        ScanResultActivityCN.Companion.actionStart(home, 2, null, "qr", null);
        assertEquals("qr", ScanResultActivityCN.mResult);
        assertFalse(home.isFinishing());
    }

    @Test
    public void qrTileShowsDecodedTextAndSavesHistory() throws Exception {
        BitMatrix m = new QRCodeWriter().encode("https://example.org/qr?id=42", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage code = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Set modules are black and all others white. BitMatrix.get takes x as the column and y as
        // the row.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) code.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File picture = png(code, new File(app.getCacheDir(), "qr.png"));
        // Camera permission is granted first, so the QR tile skips the warning dialog that the
        // next test expects.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = startApp();
        main.findViewById(R.id.ll_home2).performClick();
        Intent scanIntent = awaitStart();
        ScanActivity scan = (ScanActivity) start(scanIntent);
        pick(scan, awaitStart(), picture);
        // The home screen sees the scan outcome only when the scan activity's result is replayed
        // into it here.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ScanResultActivityCN result = (ScanResultActivityCN) start(awaitStart());
        assertEquals("二维码扫描", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://example.org/qr?id=42", content(result));
        assertEquals("https://example.org/qr?id=42", ScanResultUtilsSR.INSTANCE.getHistoryList().get(0).getResult());
    }

    @Test
    public void qrWithoutPermissionOrCodeShowsNoResult() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.ll_home2).performClick();
        // Without camera permission, the tile shows the warning dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionWarningDialog);
        assertNull(shadowOf(app).getNextStartedActivity());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A blank picture holds no code, so the scan screen must show a toast, finish, and return
        // RESULT_CANCELED.
        pick(scan, awaitStart(), png(text(), new File(app.getCacheDir(), "blank.png")));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    /** The camera stand-in is given `picture` by the picker and answers `caller`. */
    private static Intent pick(Activity caller, Intent cameraIntent, File picture) {
        // Only the camera activity's first start is checked, and it must be a GET_CONTENT picker.
        CameraActivity camera = (CameraActivity) start(cameraIntent);
        Intent picker = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Hands the picture back as a file Uri in the picker's result data.
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Only the camera's result code reaches the caller; the data intent passed is null.
        shadowOf(caller).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), null);
        // Returns what the caller started in response, or null if it started nothing.
        return shadowOf(caller).getNextStartedActivity();
    }

    private static Activity start(Intent intent) {
        try {
            // Loads the class named in the intent's component, so the intent must be explicit. An
            // unknown class name fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to 20 s (OCR and token answer on worker threads) for the next started activity. */
    private Intent awaitStart() throws InterruptedException {
        // Each round sleeps 100 ms of real time and advances 100 ms of looper time, for at most
        // 200 rounds.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle();
        }
        throw new AssertionError("no activity started");
    }

    private static void idle() throws InterruptedException {
        // The real sleep lets background threads run, and the looper advance then runs the
        // callbacks they posted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String content(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_scan_content)).getText().toString();
    }

    private static BufferedImage text(String... lines) {
        // The height is 120 px per line plus 80 px, so a call with no lines gives a blank 900x80
        // white strip.
        BufferedImage b = new BufferedImage(900, 120 * lines.length + 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = b.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, b.getWidth(), b.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 56));
        // Baselines fall at y = 100, 220, 340 and so on, which keeps 120 px between lines of
        // 56-point text.
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 40, 100 + 120 * i);
        return b;
    }

    private static File png(BufferedImage b, File file) throws Exception {
        // Writes PNG data to the given path, replacing any file already there.
        ImageIO.write(b, "png", file);
        return file;
    }
}
