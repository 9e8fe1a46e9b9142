/*
 * Drives screens, dialogs and custom views that no other flow opens, and checks that each one
 * reacts when it is shown, clicked, measured or drawn. It also checks the rounding helper and
 * PermissionDialog's show rules. Most tests use the activity from host() as the context and window
 * for dialogs, views and fragments. Drawing is checked through RecordingCanvas, which keeps text
 * colours and bitmap target rectangles rather than pixels. Animation frames, delayed starts and
 * value animations are moved forward by idling the main looper for set durations, so each
 * assertion depends on the idle calls before it.
 */
package com.valnoto.scan.npsychic;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.provider.Settings;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.valnoto.scan.npsychic.adapter.MineImageAdapterSR;
import com.valnoto.scan.npsychic.dialog.*;
import com.valnoto.scan.npsychic.service.FrontNotifySR;
import com.valnoto.scan.npsychic.ui.*;
import com.valnoto.scan.npsychic.ui.guide.GuideViewSR;
import com.valnoto.scan.npsychic.ui.mine.UsageDialogActivityCN;
import com.valnoto.scan.npsychic.ui.splash.PermissionDialog;
import com.valnoto.scan.npsychic.util.ArithUtilSR;
import com.valnoto.scan.npsychic.view.SpeedTestViewScan;
import com.valnoto.scan.npsychic.view.roundview.RoundConstraintLayoutScan;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** J12: the screens and parts nothing opens work when used; ArithUtilSR and PermissionDialog rules. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest extends AppTestBase {

    /**
     * Builds, starts and resumes a new activity with setup(). Each call returns a new instance, so
     * a test that needs one host keeps the returned object.
     */
    private static ManageSpaceActivityCN host() {
        return Robolectric.buildActivity(ManageSpaceActivityCN.class).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Keeps each text's colour at the time it is drawn, and each bitmap's target rectangle. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Keyed by the drawn string, so a label drawn twice keeps only the colour of its last
         * draw.
         */
        final Map<String, Integer> textColors = new HashMap<>();
        /**
         * Entries stay in draw order and the list is never cleared, so index 0 stays the first
         * bitmap drawn on this canvas.
         */
        final List<RectF> bitmapTargets = new ArrayList<>();

        RecordingCanvas() {
            // The 400x800 ARGB_8888 bitmap backs the canvas, so Canvas calls that are not
            // overridden still have a surface to draw on.
            super(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The paint colour is read at draw time, before the view can change the paint for the
            // next label.
            textColors.put(text, paint.getColor());
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            // Copying keeps the recorded rectangle fixed even if the caller later changes the
            // RectF it passed.
            bitmapTargets.add(new RectF(dst));
        }
    }

    @Test
    public void unopenedScreensAndDialogsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the manifest registers this activity as the application's manage-space
        // activity.
        assertEquals(ManageSpaceActivityCN.class.getName(), app.getApplicationInfo().manageSpaceActivityName);
        ManageSpaceActivityCN host = host();
        // The first child of the content root must be visible, which shows the layout was inflated
        // and attached.
        assertTrue(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).isShown());

        UsageDialogActivityCN usage = Robolectric.buildActivity(UsageDialogActivityCN.class).setup().get();
        // The usage screen's window must be anchored to the bottom edge.
        assertEquals(Gravity.BOTTOM, usage.getWindow().getAttributes().gravity);
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) usage.findViewById(R.id.iv_usage_anim)).getDrawable();
        assertTrue(frames.isRunning());
        // After 350 ms the animation must be on its second frame. So the first frame lasts at most
        // 350 ms, and the first two frames together last longer than that.
        ShadowLooper.idleMainLooper(350, MILLISECONDS);
        assertSame(frames.getFrame(1), frames.getCurrent());

        FloatDialogSR tip = new FloatDialogSR(host);
        tip.show();
        assertTrue(text(tip.findViewById(R.id.tv_float_dialog_tip)).contains("安全隐患"));
        // The click must dismiss the dialog and first start the overlay-permission settings
        // screen. The usage screen is started only after a delay.
        tip.findViewById(R.id.tv_go_record).performClick();
        assertFalse(tip.isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());
        // getNextStartedActivity consumes starts in order, and the overlay intent was already
        // taken. Idling 500 ms then releases the delayed start of UsageDialogActivityCN.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(UsageDialogActivityCN.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // With another manufacturer string, the same click targets a manufacturer-specific
        // permission-manager package instead of the generic settings action.
        ShadowBuild.setManufacturer("vivo");
        tip = new FloatDialogSR(host);
        tip.show();
        tip.findViewById(R.id.tv_go_record).performClick();
        assertEquals("com.vivo.permissionmanager", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());

        BZDialogSR bz = new BZDialogSR(host);
        // The one-element array lets the lambda set a flag, because lambdas can only capture
        // effectively final locals.
        boolean[] set = {false};
        bz.setOnBZClickListener(() -> set[0] = true);
        bz.show();
        bz.findViewById(R.id.tv_pre_set).performClick();
        // The preset button must both run the listener and dismiss the dialog.
        assertTrue(set[0] && !bz.isShowing());

        ProgressDialogFragmentCN progress = new ProgressDialogFragmentCN();
        // Shown with a string resource as its message. The test expects the resulting dialog not
        // to be cancelable.
        progress.show(host.getSupportFragmentManager(), R.string.app_name, false);
        // The fragment transaction from show() is committed asynchronously, so the looper is idled
        // before getDialog() is read.
        ShadowLooper.idleMainLooper();
        assertTrue(progress.getDialog().isShowing() && !progress.isCancelable());
        assertEquals(host.getString(R.string.app_name), text(progress.getDialog().findViewById(R.id.tvMessage)));
    }

    @Test
    public void permissionDialogShowsOncePerCode() {
        ManageSpaceActivityCN host = host();
        // Each row pairs a permission code with the name the dialog must show for it.
        for (String[] c : new String[][] {{"0", "设备权限"}, {"1", "存储权限"}}) {
            PermissionDialog dialog = new PermissionDialog(host, c[0]);
            dialog.show();
            assertEquals(c[1], text(dialog.findViewById(R.id.tv_permission_name)));
            dialog.dismiss();
            // Showing the same dialog again after a dismiss must leave it hidden, so each code
            // gets only one showing.
            dialog.show();
            assertFalse(dialog.isShowing());
        }
        // A code missing from the rows above must not show the dialog at all.
        PermissionDialog other = new PermissionDialog(host, "2");
        other.show();
        assertFalse(other.isShowing());
    }

    @Test
    public void viewsAdapterAndNotifyWork() {
        ManageSpaceActivityCN host = host();
        FrameLayout content = host.findViewById(android.R.id.content);
        RecordingCanvas canvas = new RecordingCanvas();
        GuideViewSR guide = new GuideViewSR(host);
        // Registers three targets in step order 0, 1 and 2, each 100x100 px inside the content
        // frame.
        for (int i = 0; i < 3; i++) {
            View target = new View(host);
            content.addView(target, 100, 100);
            guide.setView(target, i);
        }
        content.addView(guide);
        // Idling lets layout run, so the targets have positions before the guide draws.
        ShadowLooper.idleMainLooper();
        guide.draw(canvas); // step 0's highlight spans the target plus 11dp and keeps its picture's shape
        // 111 = the 100 px target + 11 px. So the test relies on a density where 1 dp equals 1 px.
        assertEquals(111, canvas.bitmapTargets.get(0).width(), 0.5);
        assertEquals(111, canvas.bitmapTargets.get(0).height(), 0.5);
        boolean[] dismissed = {false};
        guide.setOnDismissListener(() -> dismissed[0] = true);
        // Each click moves the guide one step on. It must stay attached through all three draws,
        // then detach after the third click and call the dismiss listener.
        for (int step = 0; step < 3; step++) {
            guide.draw(canvas);
            assertSame(content, guide.getParent());
            guide.performClick();
        }
        assertTrue(dismissed[0] && guide.getParent() == null);

        SpeedTestViewScan speed = new SpeedTestViewScan(host);
        // Measuring once with no constraints gives the view a size before it draws.
        speed.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The value must read back as 50, which matches 51200 / 1024.
        speed.setCreditValue(51200);
        // 300 ms of looper time must be enough for the value to settle at its target.
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertEquals(50, speed.getCreditValue(), 0.001);
        speed.draw(canvas); // labels the needle has passed are lit, the others dim
        // At a value of 50, the label "5" has been passed and is drawn opaque white. The label
        // "100" has not, and keeps the 0x1a alpha (26 of 255, about 10%).
        assertEquals(Color.WHITE, (int) canvas.textColors.get("5"));
        assertEquals(0x1affffff, (int) canvas.textColors.get("100"));

        // With both attributes on, the height must follow the width and the corner radius must be
        // half the height.
        RoundConstraintLayoutScan round = new RoundConstraintLayoutScan(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_isWidthHeightEqual, "true").addAttribute(R.attr.rv_isRadiusHalfHeight, "true").build());
        int w = MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), h = MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY);
        round.measure(w, h);
        round.layout(0, 0, 120, 80);
        // The second measure, after a first layout at 120x80, is the one the assertion reads. The
        // height must have grown from the 80 px spec to the 120 px width.
        round.requestLayout();
        round.measure(w, h);
        assertEquals(120, round.getMeasuredHeight());
        round.layout(0, 0, 120, 120);
        // Half of the 120 px laid-out height gives the 60 px radius on the background drawable.
        assertEquals(60f, ((GradientDrawable) round.getBackground()).getCornerRadius(), 0);

        ViewPager pager = new ViewPager(host);
        // The pager gets a unique id before its adapter adds fragments to it.
        pager.setId(View.generateViewId());
        content.addView(pager);
        Fragment first = new Fragment(), second = new Fragment();
        pager.setAdapter(new MineImageAdapterSR(host.getSupportFragmentManager(), Arrays.asList(first, second)));
        ShadowLooper.idleMainLooper();
        // Both pages must be added, because ViewPager's default offscreen limit of 1 keeps the
        // neighbour of the current page.
        assertTrue(first.isAdded() && second.isAdded());

        FrontNotifySR.showNotification(host.getApplication());
        // The channel is looked up by its fixed id, and its visible name must equal the app name.
        assertEquals(host.getString(R.string.app_name), ((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("Notifa").getName());
    }

    @Test
    public void roundIsHalfUpToTheScale() {
        // 2.25 becoming 2.3 and 2.5 becoming 3 rule out half-even rounding, which would give 2.2
        // and 2. The value 1.05 has no exact binary form.
        assertEquals(2.3, ArithUtilSR.INSTANCE.round(2.25, 1), 0);
        assertEquals(1.1, ArithUtilSR.INSTANCE.round(1.05, 1), 0);
        assertEquals(3.0, ArithUtilSR.INSTANCE.round(2.5, 0), 0);
    }
}
