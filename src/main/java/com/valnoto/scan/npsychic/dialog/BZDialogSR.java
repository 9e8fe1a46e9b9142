package com.valnoto.scan.npsychic.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.scan.npsychic.R;

public class BZDialogSR extends BaseDialogSR {
    private OnBZClickLisenter onBZClickLisenter;

    /**
     * 提供out接口
     *
     * @param onBZClickLisenter
     */
    public void setOnBZClickLisenter(BZDialogSR.OnBZClickLisenter onBZClickLisenter){
        this.onBZClickLisenter = onBZClickLisenter;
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

        ImageView cancle = findViewById(R.id.iv_pre_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView textView = findViewById(R.id.tv_pre_set);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBZClickLisenter != null) {
                    onBZClickLisenter.onBzClick();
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
    public interface OnBZClickLisenter{
        void onBzClick();
    }
}
