/*
 * Stand-in for the support library's Fragment, with the members the app calls under the names it
 * calls them by: l() its activity, u() resume, v() pause, f() its view destroyed, w() destroy,
 * d() detach, after which it has no activity, d(boolean) the options-menu flag. Its
 * FragmentManager drives the lifecycle.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    AppCompatActivity activity;
    View view;
    boolean resumed;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Whether the fragment adds items to the options menu; these screens have no options menu. */
    public void d(boolean hasMenu) {
    }

    /** The activity the fragment is added to. */
    public final AppCompatActivity l() {
        return activity;
    }

    /** Like the library's, it throws once the fragment is detached. */
    public final String getString(int resId) {
        if (activity == null) {
            throw new IllegalStateException("Fragment not attached to an activity");
        }
        return activity.getString(resId);
    }

    /** Resumed. */
    public void u() {
        resumed = true;
    }

    /** Paused. */
    public void v() {
        resumed = false;
    }

    /** Its view is destroyed. */
    public void f() {
    }

    /** Destroyed. */
    public void w() {
    }

    /** Detached from its activity. */
    public void d() {
    }

    /** Made by the pager when the page comes within its offscreen limit. */
    public View createView(ViewGroup container) {
        view = onCreateView(LayoutInflater.from(activity), container, null);
        if (activity.isActivityResumed()) {
            u();
        }
        return view;
    }

    /** Called by the pager when the page goes beyond its offscreen limit. */
    public void destroyView() {
        if (resumed) {
            v();
        }
        f();
        view = null;
    }
}
