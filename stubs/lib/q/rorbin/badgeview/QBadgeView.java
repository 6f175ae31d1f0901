// Stand-in for BadgeView's QBadgeView: draws a round number badge in a corner of the bound view (on its
// overlay); 0 hides it, a negative number shows a plain dot, past 99 it reads "99+" unless exact.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    private int badgeNumber;
    private boolean exact;
    private int backgroundColor = Color.RED;
    private int textColor = Color.WHITE;
    private float textSize;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        textSize = dp(11);
        padding = dp(5);
    }

    public Badge bindTarget(View targetView) {
        target = targetView;
        target.getOverlay().add(drawable);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> refresh());
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        return refresh();
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        exact = isExact;
        return refresh();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        return refresh();
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textColor = color;
        return refresh();
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textSize = isDpValue ? dp(size) : size;
        return refresh();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        return refresh();
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // The library also centres the badge for its centre gravities, but here the horizontal
        // part goes to the left only when it masks to Gravity.LEFT (Gravity.START does too) and to
        // the right otherwise, centre included; vertically only bottom moves it off the top.
        this.gravity = gravity;
        return refresh();
    }

    private String text() {
        if (badgeNumber < 0) {
            return "";
        }
        return !exact && badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    private Badge refresh() {
        if (target == null) {
            return this;
        }
        paint.setTextSize(textSize);
        float height = badgeNumber < 0 ? padding * 2 : textSize + padding * 2;
        float width = Math.max(height, paint.measureText(text()) + padding * 2);
        int w = target.getWidth();
        int h = target.getHeight();
        int left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0 : (int) (w - width);
        int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? (int) (h - height) : 0;
        drawable.setBounds(left, top, left + (int) width, top + (int) height);
        target.invalidate();
        return this;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BadgeDrawable extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            if (badgeNumber == 0) {
                return;
            }
            RectF bounds = new RectF(getBounds());
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text(), bounds.centerX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
