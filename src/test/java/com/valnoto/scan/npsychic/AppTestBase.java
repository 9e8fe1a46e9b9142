package com.valnoto.scan.npsychic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.valnoto.scan.npsychic.ui.MainActivity;
import com.valnoto.scan.npsychic.ui.splash.SplashActivityCN;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared set-up: AndroidUtilCode keeps the first test's Application and SPUtils, so each test resets them. */
public abstract class AppTestBase {
    @Before
    public void resetAndroidUtilCode() {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear(true);
    }

    /** The app's own start: the launcher, "agree" on a first start, then the main screen it opens. */
    protected static MainActivity startApp() {
        SplashActivityCN splash = Robolectric.buildActivity(SplashActivityCN.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }
}
