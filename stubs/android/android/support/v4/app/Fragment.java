/*
 * Stand-in for the support library's Fragment, with the members the app calls: its activity, the
 * lifecycle callbacks (after onDetach it has no activity) and the options-menu flag. Its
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
    public void setHasOptionsMenu(boolean hasMenu) {
    }

    /** The activity the fragment is added to. */
    public final AppCompatActivity getActivity() {
        return activity;
    }

    /** Like the library's, it throws once the fragment is detached. */
    public final String getString(int resId) {
        if (activity == null) {
            throw new IllegalStateException("Fragment not attached to an activity");
        }
        return activity.getString(resId);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Made by the pager when the page comes within its offscreen limit. */
    public View createView(ViewGroup container) {
        view = onCreateView(LayoutInflater.from(activity), container, null);
        if (activity.isActivityResumed()) {
            onResume();
        }
        return view;
    }

    /** Called by the pager when the page goes beyond its offscreen limit. */
    public void destroyView() {
        if (resumed) {
            onPause();
        }
        onDestroyView();
        view = null;
    }
}
