/*
 * Stand-in for the DualButton widget (not served by any registry here): two faces, each a button
 * with its own text, end drawable and background. A tap on the first face flips to the second and
 * calls the listener's onClickFirst; a tap on the second calls onClickSecond; showSecond() flips
 * it in code.
 */
package com.basel.DualButton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class DualButton extends FrameLayout {

    public interface DualClickListener {
        void onClickFirst(Button button);

        void onClickSecond(Button button);
    }

    private final Button first;
    private final Button second;
    private DualClickListener listener;

    public DualButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        first = new Button(context);
        second = new Button(context);
        first.setAllCaps(false);
        second.setAllCaps(false);
        second.setBackgroundColor(0xFFFFE0B2);
        second.setVisibility(GONE);
        addView(first);
        addView(second);
        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecond();
                if (listener != null) listener.onClickFirst(first);
            }
        });
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickSecond(second);
            }
        });
    }

    public void setTextFirst(String text) {
        first.setText(text);
    }

    public void setTextSecond(String text) {
        second.setText(text);
    }

    public void setDrawableEndSecond(Drawable drawable) {
        second.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setBackgroundResSecond(int resId) {
        second.setBackgroundResource(resId);
    }

    public Button getSecondButton() {
        return second;
    }

    public void setDualClickListener(DualClickListener listener) {
        this.listener = listener;
    }

    public void showSecond() {
        first.setVisibility(GONE);
        second.setVisibility(VISIBLE);
    }
}
