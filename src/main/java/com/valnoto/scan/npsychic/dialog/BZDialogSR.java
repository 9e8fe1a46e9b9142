/*
 * Confirmation dialog built on BaseDialogSR from the cn_dialog_bz_sr layout, with a width scale of
 * 0.8 and null enter and exit animations. The cancel icon only dismisses it. The set text first
 * notifies the optional OnBZClickListener registered through setOnBZClickListener, then dismisses.
 */
package com.valnoto.scan.npsychic.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.scan.npsychic.R;

public class BZDialogSR extends BaseDialogSR {
    private OnBZClickListener onBZClickListener;

    /**
     * 提供out接口
     *
     * @param onBZClickListener
     */
    public void setOnBZClickListener(BZDialogSR.OnBZClickListener onBZClickListener){
        // Only the listener stored at click time is called, so it can be set or replaced at any
        // point before the tap.
        this.onBZClickListener = onBZClickListener;
    }

    public BZDialogSR(Context context) {
        super(context);
    }


    @Override
    protected float setWidthScale() {
        return 0.8f;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected void init() {

        ImageView ivCancel = findViewById(R.id.iv_pre_cancle);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView tvSet = findViewById(R.id.tv_pre_set);
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one, the tap still closes the dialog.
                if (onBZClickListener != null) {
                    onBZClickListener.onBzClick();
                }
                dismiss();
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.cn_dialog_bz_sr;
    }

    /**
     * 回调
     */
    public interface OnBZClickListener{
        void onBzClick();
    }
}
