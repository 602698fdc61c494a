/* Stand-in for the support library's AppCompatActivity: an Activity with a FragmentManager that its resume, pause and destroy reach. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private final FragmentManager fragmentManager = new FragmentManager(this);
    private boolean activityResumed;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * The library's AppCompatActivity has no such method; this stub's Fragment reads it when
     * making a view.
     */
    public boolean isActivityResumed() {
        return activityResumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragmentManager.dispatchPause();
        activityResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.dispatchDestroy();
        super.onDestroy();
    }
}
