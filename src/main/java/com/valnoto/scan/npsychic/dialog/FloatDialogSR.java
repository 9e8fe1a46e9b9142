/*
 * Warning dialog that shows a styled risk message and offers to turn on real-time protection.
 * Tapping the record text dismisses it and opens a permission screen: a vivo-specific helper or a
 * float-permission request. Then, 500 ms later, it launches UsageDialogActivityCN through a shared
 * main-thread handler. Tapping the cancel icon notifies the optional MyOnDismissListener, clears
 * anything still pending on that handler, and dismisses.
 */
package com.valnoto.scan.npsychic.dialog;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jljz.ok.utils.DeviceUtils;
import com.jljz.ok.utils.SpanUtils;
import com.valnoto.scan.npsychic.R;
import com.valnoto.scan.npsychic.ui.mine.UsageDialogActivityCN;
import com.valnoto.scan.npsychic.util.AppRomutilsSR;

/**
 * 实时监测悬浮窗提示界面
 */

public class FloatDialogSR extends BaseDialogSR {
    private MyOnDismissListener dismissListener;
    private Context mContext;
    /**
     * Shared by both buttons, so the cancel path can remove the delayed launch queued by the
     * record path.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public FloatDialogSR(Context context) {
        super(context);
        mContext = context;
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
        ImageView ivCancel = findViewById(R.id.iv_rd_cancle);
        TextView tvRecord = findViewById(R.id.tv_go_record);

        TextView tvTip = findViewById(R.id.tv_float_dialog_tip);
        // The first setForegroundColor colours the preceding segment; the one after appendLine
        // colours the segment appended just before it.
        SpanUtils.with(tvTip)
                .append("监测到手机存在")
                .append("安全隐患")
                .setForegroundColor(Color.parseColor("#FF3B07"))
                .appendLine()
                .append("点击下方")
                .setForegroundColor(Color.parseColor("#FF3B07"))
                .append("按钮，开启实时保护")
                .create();

        //授权跳转
        //开启使用记录
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //vivo手机需要跳转到指定权限界面，需要单独处理
                String manufacturer = DeviceUtils.getManufacturer();
                // The comparison is exact and case-sensitive, so only that precise manufacturer
                // string takes the vivo path.
                if ("vivo".equals(manufacturer)) {
                    AppRomutilsSR.goVivoManager(mContext);
                } else {
                    // The cast requires the dialog to have been built with an Activity context;
                    // any other Context throws ClassCastException here.
                    AppRomutilsSR.requestFloatPermission((Activity) mContext);
                }
                // The runnable fires 500 ms after the permission request; the cancel button
                // removes it if it has not yet run.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent usageSettings = new Intent(mContext, UsageDialogActivityCN.class);
                        mContext.startActivity(usageSettings);
                    }
                }, 500);
            }
        });
        //关闭此项保护
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // A null token removes every callback and message on this handler, including a
                // pending usage-settings launch.
                mHandler.removeCallbacksAndMessages(null);
                dismiss();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.cn_dialog_float_sr;
    }

    /**
     * 抛出out接口
     *
     * @param dismissListener
     */
    public void setMyOnDismissListener(MyOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 取消实时保护复写方法
     */
    public interface MyOnDismissListener {
        void onDismiss();
    }
}
