package com.valnoto.scan.npsychic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import androidx.core.content.FileProvider;
import com.valnoto.scan.npsychic.bean.ScanBeanSR;
import com.blankj.utilcode.util.SPUtils;
import com.valnoto.scan.npsychic.ui.MainActivity;
import com.valnoto.scan.npsychic.ui.splash.SplashActivityCN;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared set-up: AndroidUtilCode's SPUtils keeps the first test's preferences, and FileProvider the first
 * test's folders (each test has its own), so each test resets them.
 */
public abstract class AppTestBase {
    @Before
    public void resetProcessState() throws Exception {
        SPUtils.getInstance().clear(true);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** OCR result lines as RecognizeActivityCN hands them to ScanResultActivityCN.actionStart. */
    protected static ArrayList<ScanBeanSR.WordsResultBean> words(String... lines) {
        ArrayList<ScanBeanSR.WordsResultBean> words = new ArrayList<>();
        for (String line : lines) {
            ScanBeanSR.WordsResultBean bean = new ScanBeanSR.WordsResultBean();
            bean.setWords(line);
            words.add(bean);
        }
        return words;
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
