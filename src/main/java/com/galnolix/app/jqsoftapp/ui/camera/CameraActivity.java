/*
 * Captures one ID-card photo with the system camera for a calling screen. toCameraActivity starts
 * this activity for a result and passes the card type. onCreate then hands a cache file to the
 * camera through a FileProvider URI, and onActivityResult answers with result code 18 and the
 * file's absolute path before finishing. getImagePath reads that path back on the caller's side.
 * Every other outcome finishes without setting a result, so the caller gets the default cancel
 * code.
 */
package com.galnolix.app.jqsoftapp.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 身份证拍照:用系统相机拍一张,相机把原图写入文件,以结果码18返回图片路径
 */
public class CameraActivity extends Activity {

    /**
     * The caller's onActivityResult receives 17, which tells it the answer came from this screen.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * A custom code rather than RESULT_OK. A failed or cancelled shot leaves the cancel code, so
     * callers only need to test for 18.
     */
    private static final int RESULT_CODE = 18;
    private static final int TAKE_PHOTO = 1;
    private static final String IMAGE_PATH = "imagePath";
    private static final String TYPE = "type";
    /**
     * The capture target, assigned in onCreate before the camera is started, so it is set whenever
     * onActivityResult reads it.
     */
    private File file;

    /**
     * type 1:身份证正面、2:身份证反面
     */
    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Null when the intent is null, or when no path extra was put because the shot failed.
     */
    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app that handles ACTION_IMAGE_CAPTURE, the activity finishes at once with no
        // result and the file stays null.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        // Uses the external cache when present, else the internal one. The name for type 2 is
        // idcard_2_<millis>.jpg, and a missing type counts as 1. The millis keep successive shots
        // from overwriting each other.
        file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "idcard_" + getIntent().getIntExtra(TYPE, 1) + "_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws unless a provider with this authority has paths that cover the
        // chosen cache folder.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // The camera app writes into the content URI, so it needs the write grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Normal case: the camera wrote the full image into the file, and a non-empty file is the
        // proof whatever data holds.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_CODE, new Intent().putExtra(IMAGE_PATH, file.getAbsolutePath()));
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    setResult(RESULT_CODE, new Intent().putExtra(IMAGE_PATH, file.getAbsolutePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path, including a failed or cancelled shot, so this camera-only screen
        // never stays open.
        finish();
    }
}
