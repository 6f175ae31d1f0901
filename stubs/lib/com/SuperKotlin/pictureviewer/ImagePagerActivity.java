// Stand-in for the picture viewer's ImagePagerActivity: shows the given image URLs full screen in a
// swipeable pager (loaded with Glide), with a page counter and, when asked, a save button.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePagerActivity extends Activity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_DOWNLOAD_PATH = "download_path";
    private static final String EXTRA_NEED_DOWNLOAD = "need_download";
    private static final String EXTRA_PLACEHOLDER = "placeholder";

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, config.listData)
                .putExtra(EXTRA_POSITION, config.position)
                .putExtra(EXTRA_DOWNLOAD_PATH, config.downloadPath)
                .putExtra(EXTRA_NEED_DOWNLOAD, config.needDownload)
                .putExtra(EXTRA_PLACEHOLDER, config.placeHolder);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS) == null
                ? new ArrayList<>() : getIntent().getStringArrayListExtra(EXTRA_URLS);
        final int placeholder = getIntent().getIntExtra(EXTRA_PLACEHOLDER, 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                if (placeholder != 0) {
                    Glide.with(ImagePagerActivity.this).load(urls.get(position)).placeholder(placeholder).into(image);
                } else {
                    Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        final TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), urls.size() - 1));
        pager.setCurrentItem(position);
        counter.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
        if (getIntent().getBooleanExtra(EXTRA_NEED_DOWNLOAD, false)) {
            Button save = new Button(this);
            save.setText("保存");
            save.setOnClickListener(v -> {
                if (!urls.isEmpty()) {
                    download(urls.get(pager.getCurrentItem()), getIntent().getStringExtra(EXTRA_DOWNLOAD_PATH));
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            root.addView(save, params);
        }
        setContentView(root);
    }

    /** Saves the picture into the pictures directory, in the folder the config names. */
    private void download(final String url, final String folder) {
        final Context context = getApplicationContext();
        new Thread(() -> {
            String message;
            try {
                File source = Glide.with(context).asFile().load(url).submit().get();
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        folder == null ? "pictureviewer" : folder);
                dir.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1);
                File target = new File(dir, name.isEmpty() ? System.currentTimeMillis() + ".jpg" : name);
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                message = "图片已保存到 " + target.getAbsolutePath();
            } catch (Exception e) {
                message = "图片保存失败";
            }
            final String text = message;
            runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
