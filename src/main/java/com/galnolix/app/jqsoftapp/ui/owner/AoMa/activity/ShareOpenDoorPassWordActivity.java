/*
 * Builds an eight-digit visitor door password from the current date and time plus numeric values
 * passed in the launching intent, and shows it both as text and as a QR code. initView computes
 * everything once. After that the password TextView is the single source that copying and sharing
 * read from. The share dialog offers two paths. The text path formats a message with the community
 * name and title. The image path screenshots the QR layout, saves it as a JPEG in external
 * storage, registers it with MediaStore, and then looks its content Uri back up by file name.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.dialog.SelectShareDialog;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.BcdUtils;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.CalendarUtils;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.NumberUtils;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.QRCodeUtil;
import com.galnolix.app.jqsoftapp.utils.ShareUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareOpenDoorPassWordActivity extends BaseActivity
{
    /**
     * The region cropped out of the window screenshot when sharing the QR image, so it must
     * enclose everything the shared picture should show.
     */
    private LinearLayout layoutOrcode;
    private Context context;
    private TextView tvOpenDoorPass;

    private ClipboardManager mClipboardManager;
    /**
     * Both values come from intent extras in initView and are reused in the share text; if an
     * extra is absent, string concatenation prints it as "null".
     */
    private String title, communityName;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shareopendoor_pass;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.color1).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvTitle = findViewById(R.id.tv_center);
        tvOpenDoorPass = findViewById(R.id.tv_openDoorPass);
        ImageView ivQR = findViewById(R.id.iv_QR);
        Button btnSend = findViewById(R.id.btn_send);
        Button btnCopy = findViewById(R.id.btn_copy);
        layoutOrcode = findViewById(R.id.layout_orcode);

        int year = CalendarUtils.getYear();
        int month = CalendarUtils.getMonth();
        int day = CalendarUtils.getDayOfMonth();
        int hour = CalendarUtils.getHour();
        int minute = CalendarUtils.getMinute();
        // These five extras must be present and hold decimal integer strings, otherwise
        // Integer.parseInt throws NumberFormatException and initView fails.
        int b1 = Integer.parseInt(getIntent().getStringExtra("PASSADR1"));
        int b2 = Integer.parseInt(getIntent().getStringExtra("PASSADR2"));
        int c1 = Integer.parseInt(getIntent().getStringExtra("PASSA1"));
        int c2 = Integer.parseInt(getIntent().getStringExtra("PASSA2"));
        int c3 = Integer.parseInt(getIntent().getStringExtra("PASSA3"));
        title = getIntent().getStringExtra("TITLE");
        communityName = getIntent().getStringExtra("communityName");
        tvTitle.setText(title);
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        //生成密码并显示二维码
        String key = generatePassword(year, month, day, hour, minute, b1, b2, c1, c2, c3);

        // The same key is the QR content and the text that copy and share later read back from
        // tvOpenDoorPass, so all three always agree.
        tvOpenDoorPass.setText(key);
        generateQrcodeAndDisplay(key, ivQR);

        btnSend.setOnClickListener(v -> selectShare());
        btnCopy.setOnClickListener(v -> copyText(tvOpenDoorPass.getText().toString()));
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 生成二维码并显示
     */
    private void generateQrcodeAndDisplay(String text, ImageView ivQR) {
        // Guards QR generation against an empty password; the early return leaves the ImageView
        // unchanged.
        if (text.length() <= 0) {
            Toast.makeText(this, "你没有输入二维码内容哟！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Renders an 800x800 bitmap in black on white, which replaces whatever the ImageView held.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(text, 800, 800, Color.BLACK, Color.WHITE, null, 0.2f, null);
        ivQR.setImageBitmap(bitmap);
    }

    /**
     * 选择分享方式：分享密码或二维码
     */
    private void selectShare() {
        SelectShareDialog dialog = new SelectShareDialog(context, new SelectShareDialog.DialogClick() {
            @Override
            public void clickSharePass(AlertDialog dialog, boolean result) {
                // Acts only when the dialog reports true; otherwise nothing is shared and the
                // dialog stays open.
                if (result) {
                    // The password is read back from the TextView rather than recomputed, so the
                    // shared message carries exactly what the screen shows.
                    String shareText = "您要拜访的【" + communityName + "】,【" + title + "】，临时开门密码: " + tvOpenDoorPass.getText().toString() + "\n(此通行证在2小时内有效)";
                    ShareUtil.shareText(ShareOpenDoorPassWordActivity.this.context, shareText, "分享访客通行码");
                    dialog.dismiss();
                }
            }

            @Override
            public void clickShareQR(AlertDialog dialog, boolean result) {
                if (result) {
                    // Saving and lookup run synchronously at click time, and each share overwrites
                    // the same image file.
                    String imagePath = getFilePath();
                    Uri imageUri = getMediaUriFromPath(context, imagePath);
                    ShareUtil.shareImage(context, imageUri, "分享访客二维码");
                    dialog.dismiss();
                }
            }
        });
        dialog.setTitle("选择分享方式");
        dialog.showDialog();
    }

    /**
     * Derives the password from year a1, month a2, day a3, hour a4, minute a5, two address values
     * b1 and b2, and parameters c1 to c3. Four digits come from the address values, one from the
     * minute, and three from a mixed checksum; the minute digit also selects one of ten fixed
     * digit orders.
     */
    public String generatePassword(int a1, int a2, int a3, int a4, int a5, int b1, int b2, int c1, int c2, int c3) {
        int[] b = new int[4];
        int[] a = new int[4];

        // Splits b1 and b2 into tens and units digits, so each should be in 0 to 99 to give single
        // digits; for example b1 = 12 and b2 = 34 give b = {1, 2, 3, 4}.
        b[0] = b1 / 10;
        b[1] = b1 % 10;
        b[2] = b2 / 10;
        b[3] = b2 % 10;

        // A minute of 0 to 59 divided by 6 gives 0 to 9, which is both a password digit and the
        // row index used at the end; minute 47 gives 7.
        a[0] = a5 / 6;

        byte[] bb = new byte[2];
        // The address values are BCD-encoded into two bytes, which NumberUtils reads back as one
        // int for the checksum.
        bb[0] = BcdUtils.toBcd(b1);
        bb[1] = BcdUtils.toBcd(b2);

        // Combines c2 and c3 as two bytes into a single int through NumberUtils.
        int x = NumberUtils.toInt(new byte[]{NumberUtils.toByte(c2), NumberUtils.toByte(c3)});

        // Sums year mod 100, month times 100 and day, XORs that with hour plus x, adds (hour + 1)
        // times c1 and the BCD value, and keeps the remainder mod 1000 for three digits.
        int endStr = (((a1 % 100 + a2 * 100 + a3) ^ (a4 + x)) + (a4 + 1) * c1 + NumberUtils.toInt(bb)) % 1000;

        // Takes the hundreds, tens and units digits of the checksum; 358 gives a[1] = 3, a[2] = 5
        // and a[3] = 8.
        a[1] = endStr / 100 % 10;
        a[2] = endStr / 10 % 10;
        a[3] = endStr % 10;

        // Each row orders the same eight digits differently, and a[0] always sits at position 4.
        // With the examples above, row 7 reads a[2], b[0], b[1], a[1], a[0], b[3], b[2], a[3],
        // which yields 51237438.
        int[][] index = {
                {a[1], b[0], b[1], a[2], a[0], b[3], a[3], b[2]},
                {b[0], a[1], b[3], a[2], a[0], b[1], b[2], a[3]},
                {a[3], b[3], b[2], a[2], a[0], b[1], a[1], b[0]},
                {a[1], b[0], b[1], a[2], a[0], b[3], a[3], b[2]},
                {b[2], a[3], b[1], a[2], a[0], b[3], b[0], a[1]},
                {b[3], b[0], b[1], a[2], a[0], a[1], a[3], b[2]},
                {a[3], a[2], b[1], b[0], a[0], b[3], a[1], b[2]},
                {a[2], b[0], b[1], a[1], a[0], b[3], b[2], a[3]},
                {b[1], b[0], a[1], a[2], a[0], a[3], b[3], b[2]},
                {a[1], a[3], b[1], b[2], a[0], b[3], b[0], a[2]}
        };

        String[] endIndex = new String[10];
        //处理字符串
        for (int i = 0; i < endIndex.length; i++) {
            StringBuilder obj = new StringBuilder();
            for (int j = 0; j < index[i].length; j++) {
                obj.append(String.valueOf(index[i][j]));
            }
            endIndex[i] = obj.toString();
        }
        // The minute digit a[0] picks which ordering becomes the password.
        return endIndex[a[0]];
    }

    /**
     * 复制密码
     */
    private void copyText(String str) {
        // Refuses an empty string with a toast, leaving the clipboard untouched.
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(context, "请输入内容！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Replaces the current primary clip; the label is only metadata, and the pasted text is
        // str.
        ClipData mClipData = ClipData.newPlainText("Simple test", str);
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(context, "密码已经复制成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 截取屏幕上指定view区域的bitmap
     */
    private Bitmap getBitmap(View view) {
        // Captures the whole window through the decor view's drawing cache, then crops it to the
        // target view's on-screen rectangle, and returns null when no cache bitmap is produced.
        // The crop uses screen coordinates, so the view's on-screen position must match its
        // position in the decor bitmap.
        View screenView = getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        Bitmap bitmap = screenView.getDrawingCache();
        if (bitmap != null) {
            //需要获取的长宽
            int width = view.getWidth();
            int height = view.getHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    public boolean saveImageToGallery(Context context, Bitmap srcBitmap) {
        boolean result = false;

        // Always writes the fixed path GalnolixQR/QRopen.jpg under external storage, replacing the
        // previous screenshot.
        File file = new File(Environment.getExternalStorageDirectory(), "GalnolixQR");
        if (!file.exists()) {
            file.mkdir();
        }
        File file1 = new File(file, "QRopen.jpg");
        try {
            // result becomes true only once the JPEG has been written and closed; a failed write
            // still continues to the MediaStore and scan steps below.
            OutputStream outputStream = new FileOutputStream(file1);
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String path = file1.getAbsolutePath();
        try {
            // Inserts a copy into MediaStore so the image can be found by the name lookup in
            // getMediaUriFromPath; a failure here is only logged and does not change result.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "QRopen.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file1);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return result;
    }

    /**
     * 保存二维码区域截图，返回图片路径，失败返回空串
     */
    private String getFilePath() {
        // Returns the fixed screenshot path when saving succeeds, and otherwise keeps this initial
        // value.
        String name = "";

        Bitmap bitmap = getBitmap(layoutOrcode);
        if (saveImageToGallery(context, bitmap)) {
            name = Environment.getExternalStorageDirectory() + "/GalnolixQR/QRopen.jpg";

        }
        return name;
    }

    public static Uri getMediaUriFromPath(Context context, String path) {
        // Matches MediaStore rows on the file name after the last slash and builds a content Uri
        // from the first row's _ID. With no sort order, the provider decides which of several
        // same-name rows comes first; no match returns null.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)},
                null);

        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
        }
        // The cursor is closed after the lookup whether or not a row matched.
        cursor.close();
        return uri;
    }

}
