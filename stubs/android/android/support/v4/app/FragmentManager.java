/* Stand-in for the support library's FragmentManager: passes its activity's lifecycle on to the fragments added to it. */
package android.support.v4.app;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final AppCompatActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The library's FragmentManager takes fragments through a FragmentTransaction; this stub adds
     * them directly, once each.
     */
    void add(Fragment fragment) {
        if (!fragments.contains(fragment)) {
            fragment.activity = activity;
            fragments.add(fragment);
        }
    }

    public void dispatchResume() {
        for (Fragment fragment : fragments) {
            if (fragment.view != null && !fragment.resumed) {
                fragment.onResume();
            }
        }
    }

    public void dispatchPause() {
        for (Fragment fragment : fragments) {
            if (fragment.resumed) {
                fragment.onPause();
            }
        }
    }

    public void dispatchDestroy() {
        for (Fragment fragment : fragments) {
            if (fragment.view != null) {
                fragment.destroyView();
            }
            fragment.onDestroy();
            fragment.onDetach();
            fragment.activity = null;
        }
        fragments.clear();
    }
}
