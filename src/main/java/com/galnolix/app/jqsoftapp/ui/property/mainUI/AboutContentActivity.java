/*
 * Shows the app version and a QR code for a download-page link built from the server base URL.
 * Long-pressing the code offers one option, which saves the QR image as a JPEG on external
 * storage, adds it to the system image store and asks the media scanner to index the file.
 * initView sets the QR image first and then takes its bitmap into a shared slot, which the
 * long-press handler later reads and passes to saveImageToGallery.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.QRCodeUtils;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AboutContentActivity extends BaseActivity {
    private Context context;

    /**
     * The download page URL, with the same base URL appended as its url parameter. Built in
     * initView, once the server address has been read.
     */
    private String msg;
    /**
     * The only entry in the long-press menu, so index 0 is the only choice the dialog handler acts
     * on.
     */
    final String[] items = new String[] { "保存图片" };
    /**
     * Single slot holding the QR bitmap taken from the ImageView in initView; the long-press
     * handler reads it when the user picks the save option.
     */
    final Bitmap[] bitmap = new Bitmap[1];

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_content;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        ImageView iv_QR = (ImageView) getView(R.id.iv_QR);
        TextView ver = (TextView) getView(R.id.tv_ver);

        tv_center.setText("示例应用");
        ver.setText(packageName(context));
        msg=getUrl()+"/Scripts/WebDownLoadApp/downLoad.html?url="+getUrl();
        iv_QR.setImageBitmap(QRCodeUtils.createQRCode(msg));

        layout_back.setOnClickListener(v -> {
            finish();
        });

        // Must run after the QR image is set above, so the ImageView's drawable is the
        // BitmapDrawable that setImageBitmap installed.
        bitmap[0] = ((BitmapDrawable) iv_QR.getDrawable()).getBitmap();

        iv_QR.setOnLongClickListener(v->{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(items, (dialog, which) -> {
                if (which ==0) {
                    if (bitmap[0] !=null){
                        saveImageToGallery(context, bitmap[0]);
                    }else {
                        ToastUtil.showToast(context,"bitmap为空");
                    }
                }
            });
            // 显示用户选择框
            builder.show();
            // Returning true consumes the long press, so no click is also delivered to the image.
            return true;
        });
    }


    /**
     * Returns the app's versionName, not its package name, or null if the package lookup throws.
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }

        return name;
    }

    //添加到图库
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ExampleQR");
        // mkdir creates only the last directory level and its result is not checked; a failure
        // shows up as an exception when the stream is opened.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own file name, so earlier saves are not
        // overwritten.
        String fileName = "app_down_QR_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A failed write is logged and reported; the gallery insert and scan below are skipped.
            Log.e("111", e.getMessage());
            e.printStackTrace();
            ToastUtil.showToast(context,"保存失败");
            return;
        }
        // 其次把文件插入到系统图库
        String path = file.getAbsolutePath();
        try {
            // This adds a copy of the saved JPEG to the system image store; a
            // FileNotFoundException is only logged, and the scan and success toast still follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            Log.e("333", e.getMessage());
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Sends the scan request with the file's own URI, so the scanner indexes the JPEG written
        // above.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // Shown whenever this point is reached, whether or not the insert above threw.
        ToastUtil.showToast(context,"保存成功");
    }
}
