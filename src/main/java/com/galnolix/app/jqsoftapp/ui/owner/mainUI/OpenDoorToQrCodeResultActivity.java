/*
 * Shows a visitor's door QR code from the intent extras, with the visitor name and expiry date,
 * and lets the user save or share a picture of it. Saving and sharing both use the same capture
 * step. getBitmap crops the on-screen area of layoutOrcode out of the window's drawing cache, and
 * saveImageToGallery writes that picture to one fixed JPEG on external storage and registers it
 * with the media store. Sharing then looks the saved picture up in the media store by file name
 * and hands the resulting content URI to ShareUtil.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.QRCodeUtils;
import com.galnolix.app.jqsoftapp.utils.ShareUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class OpenDoorToQrCodeResultActivity extends BaseActivity {

    private Context context;

    /**
     * Container whose on-screen pixels become the saved and shared picture; it is assigned in
     * initView, so the button handlers rely on initView having run.
     */
    private LinearLayout layoutOrcode;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_opendoor_qrcode_result;
    }

    @Override
    public void initView() {
        super.initView();

        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        String name = getIntent().getStringExtra("name");
        String doorCode = getIntent().getStringExtra("doorCode");
        String endDate = getIntent().getStringExtra("endDate");

        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView iv_QR = (ImageView) findViewById(R.id.iv_QR);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        Button btn_send = (Button) findViewById(R.id.btn_send);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        layoutOrcode = (LinearLayout) findViewById(R.id.layout_orcode);

        tv_center.setText("访客二维码");
        iv_QR.setImageBitmap(QRCodeUtils.createQRCode(doorCode));
        tv_name.setText("访客姓名:" + name);
        tv_time.setText("有效期至:" + endDate);

        btn_save.setOnClickListener(v -> {

            if (saveImageToGallery(context,getBitmap(layoutOrcode))) {
                showToast("保存成功");
            }else {
                showToast("保存失败");
            }

        });

        // Sharing first saves a fresh capture, because getFilePath writes the file that
        // getMediaUriFromPath then looks up; when the write fails getFilePath returns an empty
        // string instead of the path.
        btn_send.setOnClickListener(v -> ShareUtil.shareImage(context, getMediaUriFromPath(context,getFilePath()), "分享访客二维码"));

        layout_back.setOnClickListener(v -> finish());

    }

    /**
     * 截取控件成Bitmap
     */
    private Bitmap getBitmap(View v) {
        // The whole window is rendered into its drawing cache and then cropped, so the picture
        // shows whatever is drawn in that screen area, not only the view's own content.
        View screenView = getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        Bitmap bitmap = screenView.getDrawingCache();
        if (bitmap != null) {
            int width = v.getWidth();
            int height = v.getHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Screen coordinates are used as bitmap coordinates: a view at (0, 300) measuring 1080
            // by 900 yields rows 300 to 1199 of the window bitmap.
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
            v.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * 保存图片到图库，返回是否写入成功
     *
     * @param bitmap
     */
    public boolean saveImageToGallery(Context context,Bitmap bitmap) {
        // Folder and file name are fixed, so every save overwrites the same QRopen.jpg;
        // getFilePath rebuilds this exact path, so the two must change together.
        File fileFolder = new File(Environment.getExternalStorageDirectory(),"GalnolixQR");

        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }

        File file = new File(fileFolder,"QRopen.jpg");

        // The result reflects only the JPEG write; the media store insert and the scan broadcast
        // below run even when the write failed.
        boolean isSave = false;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 把文件插入到系统图库 */
        String absolutePathOfImage = file.getAbsolutePath();
        try {
            // Registers the written image with the media store under the title QRopen.jpg; a
            // failure here is only logged and does not change the returned result.
            MediaStore.Images.Media
                    .insertImage(context.getContentResolver(), absolutePathOfImage,"QRopen.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        /** 通知图库更新 */
        Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        in.setData(Uri.fromFile(file));
        context.sendBroadcast(in);

        return isSave;
    }

    private String getFilePath(){

        Bitmap bitmap = getBitmap(layoutOrcode);


        if (saveImageToGallery(context,bitmap)) {
            return Environment.getExternalStorageDirectory() + "/GalnolixQR/QRopen.jpg";
        }else {
           return "";
        }

    }

    /**
     * Finds the newest media store image whose display name equals the last path segment, e.g.
     * ".../GalnolixQR/QRopen.jpg" queries DISPLAY_NAME = "QRopen.jpg". Sorting by _ID descending
     * makes the most recent entry win when repeated saves left several with that name, and null is
     * returned when nothing matches.
     */
    public static Uri getMediaUriFromPath(Context ctx, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = ctx.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)},
                MediaStore.Images.Media._ID + " DESC");

        Uri uri = null;
        if(cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID)));
        }
        cursor.close();
        return uri;
    }

}
