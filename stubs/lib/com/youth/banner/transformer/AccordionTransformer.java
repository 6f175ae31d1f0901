// Stand-in for the Banner library's AccordionTransformer: pages fold in and out from their edges.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < -1 || position > 1 ? 1 : 1 - Math.abs(position));
    }
}
