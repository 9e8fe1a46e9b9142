/*
 * Starts the app under Robolectric as a device launch would: the Application, then the activity
 * named by the package's launch intent. For each shown screen and its dialog, it prints the
 * visible texts depth-first and, when pictures is set, draws a PNG. With start.agree it clicks
 * agree, builds the activity that click started and shows it as well. Each test method sets the
 * static pictures flag before calling run, and png reads it.
 */
package com.valnoto.scan.npsychic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test of the suite: the Application from the manifest, then the launcher activity.
 * Prints the texts on the shown screen and writes target/start-*.png. -Dstart.agree=true taps "agree" on the
 * agreement dialog and shows the next screen too; -Dstart.server=true first starts the API server stand-in
 * (stubs/server) and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static boolean pictures;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        pictures = true;
        run();
    }

    /** Robolectric ships its native graphics for Linux x86_64 only: on Arm, the texts without pictures. */
    @Test
    public void startWithoutPictures() throws Exception {
        pictures = false;
        run();
    }

    private static void run() throws Exception {
        boolean server = Boolean.getBoolean("start.server");
        // Started before any activity is built, so the screens' requests find it running.
        if (server) stubserver.ApiServerStub.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class is taken from the launch intent and loaded by name, so no activity
        // class is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        show("launcher", activity);
        // Only a dialog that is still showing is acted on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && Boolean.getBoolean("start.agree")) {
            dialog.findViewById(R.id.tv_agree).performClick();
            ShadowLooper.idleMainLooper();
            // The activity started by the agree click, read from the launcher's shadow and then
            // built with that same intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // with the API server stand-in, the home screen's update check answers in seconds
            for (int i = 0; server && i < 400 && ShadowDialog.getLatestDialog() == dialog; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            show("next", shown);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        // Idling first lets posted work lay out and fill the screen before its texts are read.
        ShadowLooper.idleMainLooper();
        System.out.println("== screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        png(root, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only if this activity owns it or it has no owner, so a dialog from
        // an earlier screen is not attributed to this one.
        if (dialog != null && dialog.isShowing()
                && (dialog.getOwnerActivity() == activity || dialog.getOwnerActivity() == null)) {
            System.out.println("== dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView());
            png(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void png(View view, String name) throws Exception {
        if (!pictures) return;
        // Each side is at least 1, because createBitmap rejects a zero size, for example for a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted under the view, so its transparent areas come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream throws.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
    }
}
