/*
 * Drives the clean-up, settings, mine-screen and notification-start flows through real activities
 * under Robolectric. Each step clicks a view, takes the next started intent from the starting
 * activity's shadow and checks its class with next, then builds that activity with open. The
 * clean-up tests pause the Choreographer and step the clock in 50 ms slices with run, so the count
 * animation advances frame by frame. The tests share the app's stored preferences: AppTestBase
 * clears them before each test, and the five-minute test writes the last clean-up time directly.
 */
package com.valnoto.scan.npsychic;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.*;
import com.blankj.utilcode.util.SPUtils;
import com.valnoto.scan.npsychic.bean.HistoryBeanSR;
import com.valnoto.scan.npsychic.config.AppConfigCN;
import com.valnoto.scan.npsychic.dialog.DeleteUserDialog;
import com.valnoto.scan.npsychic.ext.ConstansCN;
import com.valnoto.scan.npsychic.gg.ACCN;
import com.valnoto.scan.npsychic.ui.*;
import com.valnoto.scan.npsychic.ui.home.*;
import com.valnoto.scan.npsychic.ui.mine.*;
import com.valnoto.scan.npsychic.ui.splash.*;
import com.valnoto.scan.npsychic.ui.web.WebActivitySR;
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** J6 clean-up, J10 settings, J11 push / deep link, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CleanSettingsPushTest extends AppTestBase {

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the intent off the shadow's queue of started activities, so each started activity
        // is checked once, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the intent at cls whatever component it named before, so an empty Intent
        // works too.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** A paused Choreographer runs one frame per idle. */
    private static void run(int ms) {
        // run(1500) idles 30 times; each idle advances the clock by 50 ms and lets one frame run.
        for (int t = 0; t < ms; t += 50) ShadowLooper.idleMainLooper(50, MILLISECONDS);
    }

    private static MainActivity main(Intent intent) {
        return open(MainActivity.class, intent);
    }

    @Test
    public void cleanUpCountsDownThenShowsResult() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = startApp();
        main.findViewById(R.id.ll_home5).performClick();
        DeepClearActivityCN clear = open(DeepClearActivityCN.class, next(main, DeepClearActivityCN.class));
        // The count is expected to start from this size, followed by its unit.
        String size = String.valueOf(ACCN.getInstance().getDeepSize());
        TextView count = clear.findViewById(R.id.natv);
        assertTrue(text(count).startsWith(size));
        run(1500);
        String mid = text(count);
        // After 1.5 s the count has left its start value but has not reached the final "0.0GB".
        assertTrue(mid, !mid.startsWith(size) && !mid.equals("0.0GB"));
        // Back is pressed during the count, and the screen must stay open.
        clear.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(clear.isFinishing());
        // A further 1600 ms, 3100 ms in all, lets the count finish; it then shows "0.0GB" and
        // starts FinishActivityScan.
        run(1600);
        assertEquals("0.0GB", text(count));
        FinishActivityScan done = open(FinishActivityScan.class, next(clear, FinishActivityScan.class));
        // The result screen reports the size the count started from, not the 0 it ended on.
        assertEquals("已为您清理" + size + "GB垃圾", text(done.findViewById(R.id.tv_content)));
    }

    @Test
    public void cleanUpWithinFiveMinutesSkipsTheCount() {
        ShadowChoreographer.setPaused(true);
        // 290 s ago falls within the 300 s window, so the screen finishes at once and goes
        // straight to the result.
        SPUtils.getInstance().put("deepscan_time", System.currentTimeMillis() - 290_000);
        DeepClearActivityCN soon = open(DeepClearActivityCN.class, new Intent());
        assertTrue(soon.isFinishing());
        next(soon, FinishActivityScan.class);
        // 301 s ago is past the window, so the count runs and the screen is still open after 1 s.
        SPUtils.getInstance().put("deepscan_time", System.currentTimeMillis() - 301_000);
        DeepClearActivityCN later = open(DeepClearActivityCN.class, new Intent());
        run(1000);
        assertFalse(later.isFinishing());
    }

    private static void assertWeb(Activity from, String url, String title) {
        WebActivitySR web = open(WebActivitySR.class, next(from, WebActivitySR.class));
        assertEquals(title, text(web.findViewById(R.id.tv_title)));
        // The loaded address is read from the WebView shadow's last loaded URL.
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void settingsThenCancelAccountClearsAndExits() {
        MainActivity main = startApp();
        main.findViewById(R.id.iv_setting).performClick();
        ProtectActivityCN set = open(ProtectActivityCN.class, next(main, ProtectActivityCN.class));
        assertEquals("V 1.0.0", text(set.findViewById(R.id.tv_version)));
        set.findViewById(R.id.iv_check).performClick();
        // A freshly built settings screen shows the toggle selected, so the click was stored and
        // not only drawn.
        assertTrue(open(ProtectActivityCN.class, new Intent()).findViewById(R.id.iv_check).isSelected());
        set.findViewById(R.id.rl_invite1).performClick();
        assertWeb(set, ConstansCN.AGREEMENT_USER_URL, "用户协议");
        set.findViewById(R.id.rl_ys).performClick();
        assertWeb(set, ConstansCN.AGREEMENT_PRIVACY_URL, "隐私政策");
        set.findViewById(R.id.rl_gywm).performClick();
        open(AboutUsActivityCN.class, next(set, AboutUsActivityCN.class));

        // A single history entry is stored, so the empty list checked later shows that cancelling
        // the account cleared history.
        ScanResultUtilsSR.INSTANCE.insertHistory(new HistoryBeanSR());
        set.findViewById(R.id.rl_delete).performClick();
        // Two confirmation dialogs in turn; each is checked by its title and then confirmed.
        for (String title : new String[] {"注销账号", "再次确认"}) {
            Dialog step = ShadowDialog.getLatestDialog();
            assertEquals(title, text(step.findViewById(R.id.tv_title)));
            step.findViewById(R.id.tv_sure).performClick();
        }
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        // 2900 ms is short of the 3 s exit delay, so main is still open; another 100 ms reaches
        // it, and both screens finish.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTrue(main.isFinishing() && set.isFinishing());
        // Both the agreement flag and the push flag are reset by the cancel.
        assertFalse(AppConfigCN.INSTANCE.isAgreement() || ACCN.getInstance().getPush());
        assertTrue(ScanResultUtilsSR.INSTANCE.getHistoryList().isEmpty());
        // A new launcher start shows the agreement dialog again, as on a first start.
        Robolectric.buildActivity(SplashActivityCN.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialogScan);
    }

    @Test
    public void revokeAgreementClearsAndExits() {
        startApp();
        ProtectActivityCN set = open(ProtectActivityCN.class, new Intent());
        set.findViewById(R.id.rl_delete_user).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof DeleteUserDialog);
        sure.findViewById(R.id.tv_sure).performClick();
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        // Waiting 3000 ms reaches the exit delay announced by the toast.
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertTrue(set.isFinishing());
        assertFalse(AppConfigCN.INSTANCE.isAgreement());
    }

    @Test
    public void mineScreenOffersItsItems() {
        MineActivityCN mine = open(MineActivityCN.class, new Intent());
        assertEquals("V 1.0.0", text(mine.findViewById(R.id.tv_version)));
        mine.findViewById(R.id.cb_switch).performClick();
        // The checkbox is checked on a freshly built mine screen, so the switch state was stored.
        assertTrue(((CheckBox) open(MineActivityCN.class, new Intent()).findViewById(R.id.cb_switch)).isChecked());
        mine.findViewById(R.id.rl_about).performClick();
        next(mine, AboutUsActivityCN.class);
        mine.findViewById(R.id.rl_ys).performClick();
        assertWeb(mine, ConstansCN.AGREEMENT_PRIVACY_URL, "隐私政策");
    }

    @Test
    public void intentActionsStartJobsAndBackTwiceExits() {
        // The "intent" extra alone, with no click, makes MainActivity start the matching job
        // screen.
        next(main(new Intent().putExtra("intent", "CleanUp")), DeepClearActivityCN.class);
        next(main(new Intent().putExtra("intent", "QrCodeScan")), com.valnoto.scan.npsychic.ui.camera.ScanActivity.class);
        // TextScan goes to the OCR camera only after the token flag has been set.
        ACCN.getInstance().setHasGotToken(true);
        next(main(new Intent().putExtra("intent", "TextScan")), com.baidu.ocr.ui.camera.CameraActivity.class);

        MainActivity main = startApp();
        // The first back press only shows the toast; a second press with no clock advance finishes
        // the screen.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedCustomToast("再按一次退出程序", android.R.id.message));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void handleOpenClickUrlHaotudataMalformed() {
        // The data URI carries JSON whose n_extras.url names a job, here CleanUp, which
        // MainActivity starts.
        next(main(new Intent().setData(Uri.parse("{\"n_extras\":{\"url\":\"CleanUp\"}}"))), DeepClearActivityCN.class);
        // When n_extras also has haotudata, its value is copied into the intent's haotudata extra
        // and no screen is started, even though url names one.
        MainActivity hao = main(new Intent().putExtra("JMessageExtra", "{\"n_extras\":{\"haotudata\":\"h\",\"url\":\"CleanUp\"}}"));
        assertEquals("h", hao.getIntent().getStringExtra("haotudata"));
        assertNull(shadowOf(hao).getNextStartedActivity());
        // Malformed JSON, whether at the top level or inside n_extras, starts nothing and does not
        // crash the screen.
        for (String bad : new String[] {"{bad", "{\"n_extras\":\"{bad\"}"}) {
            assertNull(shadowOf(main(new Intent().putExtra("JMessageExtra", bad))).getNextStartedActivity());
        }
    }
}
