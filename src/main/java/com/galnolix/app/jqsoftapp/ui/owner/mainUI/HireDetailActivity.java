/*
 * Shows a rental detail screen whose banner cycles through a fixed list of two image entries
 * loaded with GlideImageLoader, and toasts the index of any tapped slide.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.Arrays;
import java.util.List;

public class HireDetailActivity extends BaseActivity implements OnBannerListener {

    private LinearLayout layout_back;
    private TextView tv_title;
    private Banner banner;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hire_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        banner = getView(R.id.banner);
        tv_title.setText("房屋租赁详情");

        layout_back.setOnClickListener(view -> finish());

        // Two entries mean two slides, so OnBannerClick receives position 0 or 1.
        List<String> stringList = Arrays.asList("", "");
        //设置图片加载器
        banner.setImages(stringList).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        // Slides change with the accordion page transformation.
        banner.setBannerAnimation(AccordionTransformer.class);
    }


    @Override
    public void OnBannerClick(int position) {
        Toast.makeText(this, "你点击了：" + position, Toast.LENGTH_SHORT).show();
    }
}
