/* Stand-in for the support library's FragmentPagerAdapter: each page's fragment, the page count and each page's title. */
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The page's fragment, added to the manager. */
    public Fragment instantiate(int position) {
        Fragment fragment = getItem(position);
        fragmentManager.add(fragment);
        return fragment;
    }
}
