/*
 * Stand-in for the support library's fragment pager adapter, under the name the app calls it by:
 * a(position) the page's fragment, b() the page count, c(position) the page title.
 */
package android.support.v4.app;

public abstract class l {

    private final FragmentManager fragmentManager;

    public l(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    /** The page's fragment, added to the manager. */
    public Fragment instantiate(int position) {
        Fragment fragment = a(position);
        fragmentManager.add(fragment);
        return fragment;
    }
}
