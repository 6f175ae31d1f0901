/*
 * A ViewPager whose touch paging stays switched off until setScroll(true) is called.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    //是否滑动
    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isScroll){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Returning false leaves the touches to the pages' child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
  if(isScroll){
      return super.onTouchEvent(ev);
  }else {
      // Returning true consumes the gesture, so the pager neither pages nor hands it back to its
      // parent.
      return true;
  }

    }
    /**
     * 设置其是否能滑动换页
     * @param isScroll false 不能滑动，true 可以滑动
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
