/*
 * Adds nothing to AppCompatImageView; both constructors pass straight through, the attribute one
 * letting layouts inflate it.
 */
package com.galnolix.app.jqsoftapp.customeView.RoundedImageView;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView for a picture that RoundedTransformationBuilder's transformation has already given
 * its rounded corners and border.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
