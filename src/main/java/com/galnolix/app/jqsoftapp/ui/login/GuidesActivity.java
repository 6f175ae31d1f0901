package com.galnolix.app.jqsoftapp.ui.login;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseFullScreenActivity;

/**
 * 引导页：首次启动时显示，最后一页的按钮进入登录页
 */
public class GuidesActivity extends BaseFullScreenActivity {

    private final static int[] guides = new int[]{
            R.drawable.guide_one,
            R.drawable.guide_two,
            R.drawable.guide_three,
            R.drawable.guide_four,
    };

    @Override
    public void initView() {
        super.initView();
        setContentView(getContentViewId());
        ViewPager vpGuide = findViewById(R.id.vp_guide);
        Button btnStart = findViewById(R.id.btn_start);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guides.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuidesActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(guides[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        //只在最后一页显示进入按钮
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnStart.setVisibility(position == guides.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnStart.setOnClickListener(v -> {
            startActivity(new Intent(GuidesActivity.this, LoginActivity.class));
            finish();
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guides;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
