// Stand-in for PictureSelector's picker and preview screens: opens the system gallery or camera,
// copies each pick into the app's cache (compressing large pictures when asked) and returns the
// list; also shows pictures full screen and plays video or audio files.
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CONFIG = "picture_config";
    static final String EXTRA_RESULT = "picture_result";
    static final String EXTRA_PREVIEW = "picture_preview";
    static final String EXTRA_POSITION = "picture_position";
    static final String EXTRA_PLAY = "picture_play";
    private static final int REQUEST_SYSTEM = 1;
    private static final int COMPRESS_MAX_SIDE = 1600;

    private PictureSelectionModel config;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = (PictureSelectionModel) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config != null && config.themeId != 0) {
            setTheme(config.themeId);
        }
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_PLAY)) {
            play(getIntent().getStringExtra(EXTRA_PLAY));
        } else if (getIntent().hasExtra(EXTRA_PREVIEW)) {
            preview(getIntent().getStringArrayListExtra(EXTRA_PREVIEW), getIntent().getIntExtra(EXTRA_POSITION, 0));
        } else if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        } else if (config.camera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_SYSTEM);
        } else {
            open();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            open();
        } else {
            cancel("相机权限被拒绝");
        }
    }

    private void open() {
        try {
            startActivityForResult(systemIntent(), REQUEST_SYSTEM);
        } catch (ActivityNotFoundException | SecurityException e) {
            cancel(config.camera ? "无法打开相机" : "无法打开相册");
        }
    }

    private void cancel(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    private Intent systemIntent() {
        int mode = config.chooseMode;
        if (config.camera) {
            if (mode == PictureMimeType.ofVideo()) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
                if (config.recordVideoSecond > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
                }
                return intent;
            }
            if (mode == PictureMimeType.ofAudio()) {
                return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + config.imageFormat);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeOf(config.imageFormat, "image/jpeg"));
            try {
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                cameraUri = null; // the camera then returns a small picture in the result
            }
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (mode == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else if (mode == PictureMimeType.ofAudio()) {
            intent.setType("audio/*");
        } else if (mode == PictureMimeType.ofAll()) {
            intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        return intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple() && config.maxSelectNum > 1);
    }

    private boolean multiple() {
        return config.selectionMode == PictureConfig.MULTIPLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        if (resultCode != RESULT_OK) {
            if (cameraUri != null) {
                getContentResolver().delete(cameraUri, null, null);
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraUri != null) {
            uris.add(cameraUri);
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (multiple()) {
            result.addAll(config.selection);
        }
        try {
            for (Uri uri : uris) {
                // The system picker has no limit of its own, so picks beyond maxSelectNum are
                // silently dropped here, whereas the library's grid refuses the extra pick with a
                // message; e.g. with a limit of 9 and 7 kept from selectionMedia, only the first 2
                // new picks are kept.
                if (result.size() >= config.maxSelectNum) {
                    break;
                }
                String mime = getContentResolver().getType(uri);
                InputStream in = getContentResolver().openInputStream(uri);
                if (in != null) {
                    result.add(save(in, mime == null ? mimeOf(config.imageFormat, "image/jpeg") : mime));
                }
            }
            Object thumbnail = uris.isEmpty() && data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
            if (thumbnail instanceof Bitmap && result.size() < config.maxSelectNum) {
                File file = newFile(".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                result.add(withCompression(new LocalMedia(file.getPath(), "image/png")));
            }
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    private LocalMedia save(InputStream in, String mime) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File file = newFile(ext == null ? "" : "." + ext);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return withCompression(new LocalMedia(file.getPath(), mime));
    }

    /** With compress(true), a picture over minimumCompressSize KB is scaled down into a JPEG copy. */
    private LocalMedia withCompression(LocalMedia media) throws IOException {
        // Compression here is a plain power-of-two downscale, unlike the library's Luban
        // compression: the longer side is halved until it is at most 1600 px and the result is
        // saved as JPEG at quality 80, so a 4000×3000 picture gets inSampleSize 4 (4000/2 = 2000
        // is still over 1600, 4000/4 = 1000 is not) and becomes about 1000×750.
        if (!config.compress || PictureMimeType.pictureToVideo(media.getPictureType()) != PictureMimeType.ofImage()) {
            return media;
        }
        media.setCompressed(true);
        media.setCompressPath(media.getPath());
        if (new File(media.getPath()).length() <= config.minimumCompressSize * 1024L) {
            return media;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(media.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(media.getPath(), options);
        if (bitmap != null) {
            File file = newFile("_c.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            media.setCompressPath(file.getPath());
        }
        return media;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File newFile(String suffix) {
        return new File(PictureFileUtils.getCacheDir(this), System.nanoTime() + suffix);
    }

    private static String mimeOf(String suffix, String fallback) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.replace(".", ""));
        return mime == null ? fallback : mime;
    }

    private void preview(final List<String> paths, int position) {
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                // The pictures cannot be zoomed, unlike in the library's preview, and a tap on one
                // closes the screen.
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                Glide.with(PictureSelectorActivity.this).load(new File(paths.get(index))).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        setContentView(pager);
    }

    private void play(String path) {
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(path);
        setContentView(video);
        video.start();
    }
}
