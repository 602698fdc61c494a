/*
 * Stand-in for the design library's TabLayout: one tab a pager page, titled from the pager's
 * titles; a tab tap moves the pager, and page changes select the tab and call the listeners.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        public TextView view;
        private View customView;

        /**
         * Always null in this stub, which has no way to set a custom view; the library's Tab has
         * setCustomView.
         */
        public View getCustomView() {
            return customView;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The color is ignored here; the library's TabLayout uses it for the tabs' ripple.
     */
    public void setTabRippleColor(ColorStateList color) {
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            Tab tab = new Tab();
            tab.view = new TextView(getContext());
            tab.view.setText(pager.getAdapter().getPageTitle(i));
            tab.view.setGravity(Gravity.CENTER);
            tab.view.setPadding(0, 24, 0, 24);
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selected = null;
        pager.addOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Override
    public void onPageSelected(int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        if (tab == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        for (Tab t : tabs) {
            t.view.setTextColor(t == tab ? Color.WHITE : 0xB3FFFFFF);
            t.view.setBackgroundColor(t == tab ? 0x33FFFFFF : Color.TRANSPARENT);
        }
        for (OnTabSelectedListener listener : listeners) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }
}
