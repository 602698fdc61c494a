/*
 * Stand-in for the support library's ViewPager. Pages within the offscreen limit of the current
 * page have views (only the current one shows); pages beyond it lose theirs and are made again on
 * return. Page changes reach the listeners.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private FragmentPagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        pages.clear();
        views.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiate(i));
            views.add(null);
        }
        populate();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored here, where the library's ViewPager clamps them to the
        // first or last page. The listeners also run when item is already current, which the
        // library skips.
        if (adapter == null || item < 0 || item >= pages.size()) {
            return;
        }
        current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    private void populate() {
        for (int i = 0; i < pages.size(); i++) {
            boolean keep = Math.abs(i - current) <= offscreenLimit;
            View view = views.get(i);
            if (keep && view == null) {
                view = pages.get(i).createView(this);
                views.set(i, view);
                addView(view);
            } else if (!keep && view != null) {
                removeView(view);
                pages.get(i).destroyView();
                views.set(i, null);
                view = null;
            }
            if (view != null) {
                view.setVisibility(i == current ? VISIBLE : GONE);
            }
        }
    }
}
