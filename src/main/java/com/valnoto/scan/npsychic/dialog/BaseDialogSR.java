/*
 * Subclasses supply the layout, width share, animations and view binding. onCreate applies these
 * to the window, show plays the enter animation on the decor view, and dismiss waits for the exit
 * animation to end before closing. mExiting is the only state, and it lasts for one exit
 * animation.
 */
package com.valnoto.scan.npsychic.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog of getContentViewId(), as wide as setWidthScale() of the screen, with optional enter and
 * exit animations; init() binds the views.
 */
public abstract class BaseDialogSR extends Dialog {
    private boolean mExiting;

    public BaseDialogSR(Context context) {
        super(context);
    }

    protected abstract float setWidthScale();

    protected abstract AnimatorSet setEnterAnim();

    protected abstract AnimatorSet setExitAnim();

    protected abstract void init();

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is the screen width times the scale, so 1080 px at 0.8 gives 864 px; the
        // height follows the content.
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale()),
                WindowManager.LayoutParams.WRAP_CONTENT);
        init();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the window has been created and shown before its decor view is
        // animated.
        AnimatorSet enter = setEnterAnim();
        if (enter != null) {
            enter.setTarget(getWindow().getDecorView());
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = setExitAnim();
        if (exit == null) {
            super.dismiss();
            return;
        }
        // A second dismiss during the exit animation is ignored, so the listener and super.dismiss
        // run only once.
        if (mExiting) {
            return;
        }
        mExiting = true;
        exit.setTarget(getWindow().getDecorView());
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExiting = false;
                BaseDialogSR.super.dismiss();
            }
        });
        exit.start();
    }
}
