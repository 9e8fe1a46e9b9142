/*
 * Checks the launcher path: the launch intent must resolve to SplashActivityCN, and its first
 * start shows AgreementDialogScan. Agreeing starts MainActivity, which hosts HomeFragmentCN, and
 * finishes the splash. A later launch in the same test shows no dialog and goes straight to
 * MainActivity, so the choice outlasts the splash instance. Declining finishes the splash without
 * starting anything.
 */
package com.valnoto.scan.npsychic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import com.valnoto.scan.npsychic.ui.MainActivity;
import com.valnoto.scan.npsychic.ui.home.HomeFragmentCN;
import com.valnoto.scan.npsychic.ui.splash.AgreementDialogScan;
import com.valnoto.scan.npsychic.ui.splash.SplashActivityCN;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J1: the launcher asks for the agreement once; agreeing opens the home screen, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    private static SplashActivityCN launch() {
        // The intent comes from the package manager, so the manifest's launcher entry is what gets
        // checked.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivityCN.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivityCN.class, launcher).setup().get();
    }

    @Test
    public void firstStartAsksForAgreementThenLaterStartsGoStraightHome() {
        SplashActivityCN splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialogScan && dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the intent the splash started, so any extras it set are kept.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomeFragmentCN);
        // recreate() destroys the activity and rebuilds it from saved state. The restored home
        // fragment must not be added a second time.
        MainActivity rotated = controller.recreate().get(); // a rotation keeps one home screen
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragmentCN).count());

        // Clears the recorded dialogs, so a null latest dialog below proves the second launch
        // showed none.
        ShadowDialog.reset();
        SplashActivityCN again = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivityCN splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
