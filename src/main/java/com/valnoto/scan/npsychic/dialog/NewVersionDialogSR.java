/*
 * Non-cancelable update dialog that shows a version and description, then downloads a new APK with
 * InstallUtils and hands it to the installer. During view setup it deletes an old package under
 * the external xiya folder, and aims the download at xiya/xiya.apk in internal storage. The update
 * button hides the buttons, shows the progress bar and calls downLoadApk. Its callbacks update the
 * progress text and restore the buttons after a failure or after a forced-update install.
 */
package com.valnoto.scan.npsychic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jljz.ok.utils.ToastUtils;
import com.maning.updatelibrary.InstallUtils;
import com.valnoto.scan.npsychic.R;

import java.io.File;

public class NewVersionDialogSR extends Dialog {
    /**
     * Assigned in initView, so downLoadApk must not run before onCreate.
     */
    File apkFile = null;
    private Activity context;
    private Linstener mLinstener;
    private TextView mBtUpdate;
    private TextView mBtNoUpdate;
    private TextView mTvMsg;
    private LinearLayout mLlButton;
    private String mPath;
    private Window mDialogWindow;
    private ProgressBar numberProgressBar;

    String version;
    String description;
    /**
     * Compared with the exact string "false"; any other value, null included, is handled as a
     * forced update and hides the not-now button.
     */
    String mustUpdate;
    String apkUrl;

    public NewVersionDialogSR(Activity context, String version, String description, String apkUrl, String mustUpdate) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.version = version;
        this.description = description;
        this.mustUpdate = mustUpdate;
        this.apkUrl = apkUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_dialog_new_version_sr);
        // The back key cannot close the dialog; it closes only through dismiss calls.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initView();
    }

    private void initView() {
        mBtUpdate = findViewById(R.id.bt_update);
        mBtNoUpdate = findViewById(R.id.bt_noupdate);
        TextView tvNewVersion = findViewById(R.id.tv_new_version);
        TextView tvNewDescription = findViewById(R.id.tv_new_description);
        mTvMsg = findViewById(R.id.tv_updatedialog_msg);
        numberProgressBar = findViewById(R.id.number_progress_bar);
        mLlButton = findViewById(R.id.ll_button);
        tvNewVersion.setText("V" + version);
        tvNewDescription.setText(description);


        //暂不更新
        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //删除外部存储中旧的安装包
        final int index = apkUrl.lastIndexOf("/");
        // Example: for an apkUrl ending in "/files/app.apk", index points at the last slash and
        // apkName is "app.apk"; with no slash, index is -1 and the whole URL becomes the name.
        String apkName = apkUrl.substring(index + 1, apkUrl.length());
        String oldApkPath = Environment.getExternalStorageDirectory() + "/xiya/" + apkName;
        RecursionDeleteFile(new File(oldApkPath));

        String sdCardState = Environment.getExternalStorageState() ;
        // The download always goes to this internal path, whatever the storage state checked
        // below; that state only triggers a toast.
        String apkPath = context.getFilesDir().getAbsolutePath()+"/xiya/xiya.apk";
        //文件存放路径：应用内部目录，SDCard不可用时也能下载
        apkFile = new File(apkPath);
        //SDCard加载失败，包含SDCard是存在状态和读写状态
        if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }

        if ("false".equals(mustUpdate)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtNoUpdate.setVisibility(View.GONE);
        }
        //点击升级
        mBtUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ToastUtils.showShort("开始下载");
                numberProgressBar.setVisibility(View.VISIBLE);
               // Hiding the button row keeps a second tap from starting another download.
               mLlButton.setVisibility(View.GONE);
                downLoadApk();

            }
        });
    }

    public void setDismissListener(Linstener mDismissListener) {
        this.mLinstener = mDismissListener;
    }

    /**
     * 回调接口
     */
    public interface Linstener {
        void onClick(View view);
    }

    //下载并安装新版本
     public void downLoadApk(){
         InstallUtils.with(context)
                 //必须-下载地址
                 .setApkUrl(apkUrl)
                 //非必须-下载保存的文件的完整路径+fileName,
                 .setApkPath(apkFile.getAbsolutePath())
                 //非必须-下载回调
                 .setCallBack(new InstallUtils.DownloadCallBack() {
                     @Override
                     public void onStart() {
                     }


                     @Override
                     public void onComplete(String path) {
                         // On completion, progress is set to 100% even if the last onLoading call
                         // reported less.
                         mTvMsg.setText("升级中(100%)");
                         numberProgressBar.setProgress(100);
                         InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
                             @Override
                             public void onSuccess() {
                                 // For an optional update the dialog closes after a successful
                                 // install call; for a forced update it stays open and the buttons
                                 // return.
                                 if ("false".equals(mustUpdate)) {
                                     NewVersionDialogSR.this.dismiss();
                                 } else {
                                     mTvMsg.setText("");
                                     numberProgressBar.setVisibility(View.GONE);
                                     mLlButton.setVisibility(View.VISIBLE);
                                 }
                             }

                             @Override
                             public void onFail(Exception e) {
                                 System.out.println("错误信息: " + e.getMessage());
                                 mTvMsg.setText("");
                                 numberProgressBar.setVisibility(View.GONE);
                                 mLlButton.setVisibility(View.VISIBLE);
                             }

                         });
                     }

                     @Override
                     public void onLoading(long total, long current) {
                         // Integer percentage, multiplied before dividing so long arithmetic keeps
                         // precision: total 2000 and current 500 give 500*100/2000 = 25. A total
                         // of 0 throws ArithmeticException.
                         mTvMsg.setText("升级中(" + (int) (current * 100 / total) + "%)");
                         numberProgressBar.setProgress((int) (current * 100 / total));
                     }

                     @Override
                     public void onFail(Exception e) {
                         // The buttons come back so the update can be retried; the message text
                         // keeps its last value.
                         numberProgressBar.setVisibility(View.GONE);
                         mLlButton.setVisibility(View.VISIBLE);
                     }

                     @Override
                     public void cancle() {

                     }
                 })
                 .startDownload();
    }


    /**
     * 通过递归方式删除文件夹以及下级目录的文件或文件夹
     */
    public void RecursionDeleteFile(File file) {

         //判断是不是文件，是文件直接删除
         if (file.isFile()) {
             file.delete();
             return;
         }

         // A path that does not exist is neither a file nor a directory, so nothing happens;
         // delete results are ignored throughout.
         if (file.isDirectory()) {
             // listFiles returns null on an I/O error; a null or empty array leads to deleting
             // this directory directly.
             File[] childFile = file.listFiles();

             //删除空目录，直接返回
             if (childFile == null || childFile.length == 0) {
                 file.delete();
                 return;
             }

             //删除子文件
             for (File f : childFile) {
                 // Children go first because File.delete cannot remove a non-empty directory; the
                 // parent is deleted after the loop.
                 RecursionDeleteFile(f);
             }
             file.delete();
         }
    }
}
