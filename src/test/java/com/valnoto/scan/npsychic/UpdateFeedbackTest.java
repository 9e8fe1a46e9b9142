/*
 * Tests the update check, the APK download and feedback submission against ApiServerStub, an HTTP
 * server started before each test and stopped after it. It also covers the version comparison and
 * API result rules those features use. Answers arrive on background threads, so waitFor polls with
 * real sleeps and main-looper idling until its condition holds. Tests may change the stub's data,
 * the clock, system properties or the server's running state. After each test, XokUtils gets a new
 * BuConfig(true) config.
 */
package com.valnoto.scan.npsychic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.gson.JsonParser;
import com.jljz.ok.XokUtils;
import com.jljz.ok.yapi.BuConfig;
import com.valnoto.scan.npsychic.api.ApiExceptionCN;
import com.valnoto.scan.npsychic.api.ApiResultCN;
import com.valnoto.scan.npsychic.bean.UpdateRequestSR;
import com.valnoto.scan.npsychic.dialog.NewVersionDialogSR;
import com.valnoto.scan.npsychic.repository.MainRepositorySR;
import com.valnoto.scan.npsychic.repository.datasource.RemoteDataSourceSR;
import com.valnoto.scan.npsychic.ui.MainActivity;
import com.valnoto.scan.npsychic.ui.mine.FeedbackActivityCN;
import com.valnoto.scan.npsychic.ui.mine.ProtectActivityCN;
import com.valnoto.scan.npsychic.util.AppSizeUtilsSR;
import com.valnoto.scan.npsychic.vm.MainViewModelSR;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServerStub;

/** J7 update check, J8 update download, J9 feedback against the API server stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFeedbackTest extends AppTestBase {
    /**
     * A new server for each test. Its data field is what it serves, and its feedback field holds
     * the feedback it received.
     */
    private ApiServerStub server;

    @Before
    public void startServer() throws Exception {
        server = ApiServerStub.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        XokUtils.INSTANCE.setConfig(new BuConfig(true));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of 50 ms, about 20 s of real time. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static NewVersionDialogSR checkForUpdate(ProtectActivityCN protect) throws Exception {
        protect.findViewById(R.id.rl_update1).performClick();
        // The dialog field is only set once the asynchronous check has answered.
        waitFor(() -> protect.getMVersionDialogSR() != null);
        return protect.getMVersionDialogSR();
    }

    @Test
    public void updateCheckShowsTheNewerVersionElseSaysLatest() throws Exception {
        MainActivity main = startApp();
        // Waits for the dialog the home screen opens by itself before the test moves to settings.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialogSR); // the home screen asks on opening
        main.findViewById(R.id.iv_setting).performClick();
        ProtectActivityCN protect = Robolectric.buildActivity(ProtectActivityCN.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Dialog dialog = checkForUpdate(protect);
        assertTrue(dialog.isShowing());
        assertEquals("V1.0.1", text(dialog, R.id.tv_new_version));
        assertTrue(text(dialog, R.id.tv_new_description).contains("修复已知问题"));

        // Replaces the version config with one whose versionId is 1.0.0, so the remote version is
        // no longer newer than the installed one.
        server.data.getAsJsonObject("configs").add("version_message_info",
                JsonParser.parseString("{status: 1, configValue: '{\"versionId\": \"1.0.0\"}'}"));
        // Moves the clock 1 s past the first click before clicking again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        protect.findViewById(R.id.rl_update1).performClick();
        // The answer is a custom toast, and its message view holds the text.
        waitFor(() -> ShadowToast.showedCustomToast("您已是最新版本", android.R.id.message));
    }

    @Test
    public void updateDownloadsTheApkWithProgressThenOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED); // the APK goes to internal storage
        ProtectActivityCN protect = Robolectric.buildActivity(ProtectActivityCN.class).setup().get();
        Dialog dialog = checkForUpdate(protect);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_noupdate).getVisibility()); // mustUpdate "false"
        shadowOf(protect.getApplication()).checkActivities(true); // no installer: the user gets the buttons back
        dialog.findViewById(R.id.bt_update).performClick();
        View buttons = dialog.findViewById(R.id.ll_button);
        // The download runs in the background, and the buttons come back when it ends.
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        // The bar is hidden again but left at 100, so the download had completed before the
        // install attempt.
        assertEquals(View.GONE, dialog.findViewById(R.id.number_progress_bar).getVisibility());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.number_progress_bar)).getProgress());

        shadowOf(protect.getApplication()).checkActivities(false);
        dialog.findViewById(R.id.bt_update).performClick();
        // With activity checking off, the installer intent is started. peek leaves it queued for
        // the read below.
        waitFor(() -> shadowOf(protect).peekNextStartedActivity() != null);

        Intent install = shadowOf(protect).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.number_progress_bar)).getProgress());
        // The file saved under filesDir/xiya/xiya.apk must equal target/resources.ap_ byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(Path.of("target/resources.ap_")),
                Files.readAllBytes(new File(protect.getFilesDir(), "xiya/xiya.apk").toPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackIsSentAndRecordedButEmptyTextIsRefused() throws Exception {
        FeedbackActivityCN feedback = Robolectric.buildActivity(FeedbackActivityCN.class).setup().get();
        // The request count checked below proves that this refused click sent nothing.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("识别很准");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one request arrived, so the empty submit sent none.
        assertEquals(1, server.server.getRequestCount());
        assertEquals("识别很准", server.feedback.get(0).get("content").getAsString());
    }

    private static int updateStatus(String configKey) throws Exception {
        // Builds the view model directly, outside any activity.
        MainViewModelSR model = new MainViewModelSR(new MainRepositorySR(new RemoteDataSourceSR()));
        UpdateRequestSR request = new UpdateRequestSR();
        request.setConfigKey(configKey);
        model.getMainUpdate(request);
        // The data LiveData is filled asynchronously and becomes non-null once a response or a
        // failure arrives.
        waitFor(() -> model.getData().getValue() != null);
        return model.getData().getValue().getStatus();
    }

    @Test
    public void failedUpdateRequestsGiveAStatusZeroBean() throws Exception {
        // An unknown key and a stopped server must both give a bean with status 0 rather than an
        // exception.
        assertEquals(0, updateStatus("no_such_key"));
        server.stop();
        assertEquals(0, updateStatus("version_message_info"));
    }

    @Test
    public void unresolvableMainDomainIsRetriedOnTheBackupWithTheCommonHeaders() throws Exception {
        // Points the main host at a name that cannot resolve, on the stub's port. A status of 1
        // and a request that still reaches the stub, addressed to the backup host, show the retry
        // happened.
        System.setProperty("xok.base.main", "scan-gone.example:" + server.server.getPort());
        assertEquals(1, updateStatus("version_message_info"));
        RecordedRequest request = server.server.takeRequest();
        // The host name the request was sent to is read from the recorded :authority header.
        assertTrue(request.getHeader(":authority").startsWith("app-api.scan-backup.example:"));
        assertEquals("cnsmw", request.getHeader("reqAppSource"));
        assertEquals("100", request.getHeader("appver"));
        assertEquals("robolectric", request.getHeader("brand"));
    }

    @Test
    public void apiDataRaisesNon200CodesAndReturnsTheDataOf200() {
        // Code 200 returns the data field unchanged.
        assertEquals("ok", new ApiResultCN<>(200, "", "ok").apiData());
        // A 404 throws ApiExceptionCN, which carries both the code and the message.
        ApiExceptionCN e = assertThrows(ApiExceptionCN.class, () -> new ApiResultCN<>(404, "no config", "x").apiData());
        assertEquals(404, e.getCode());
        assertEquals("no config", e.getMessage());
    }

    @Test
    public void isUpdateIsTrueOnlyForANewerRemoteVersion() {
        AppSizeUtilsSR u = AppSizeUtilsSR.INSTANCE;
        // Parts compare as numbers, so 10 beats 9 in the second position.
        assertTrue(u.isUpdate("1.0.0", "1.0.1"));
        assertTrue(u.isUpdate("1.9.9", "1.10.0"));
        // A missing part counts as 0, so 1.2 equals 1.2.0 and 1.2.1 is newer than 1.2.
        assertTrue(u.isUpdate("1.2", "1.2.1"));
        assertFalse(u.isUpdate("1.0.0", "1.0.0"));
        assertFalse(u.isUpdate("1.2", "1.2.0"));
        // An older remote version is not an update, even when its later parts are larger.
        assertFalse(u.isUpdate("1.2.0", "1.1.9"));
        assertFalse(u.isUpdate("1.2.1", "1.2"));
    }
}
