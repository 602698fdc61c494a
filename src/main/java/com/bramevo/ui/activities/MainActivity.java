/*
 * Runs the app's main screen: a three-page ViewPager under a tab strip, a navigation drawer on the
 * right edge, and toolbar buttons that open other screens or popup menus. On first launch a guide
 * image covers the screen, and the pager is built only after its OK button is pressed; later
 * launches build it straight away in onCreate. Picking a folder on the first page stores its id
 * and name in two static fields and jumps to the third page, whose tab is hidden, and Back from
 * that page returns to the first. Whether notifications are on is kept in default shared
 * preferences and mirrored as a Firebase Messaging topic subscription.
 */
package com.bramevo.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bramevo.R;
import com.bramevo.adapters.FolderAdapter;
import com.bramevo.ui.fragments.CategoriesFragment;
import com.bramevo.ui.fragments.FoldersFragment;
import com.bramevo.ui.fragments.SentencesFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabAdapter pagerAdapter;
    private ImageButton boxsButton, menuButton, moreButton,  favsButton;
    private DrawerLayout drawerLayout;
    private RelativeLayout explainContainer;
    private ImageView explainImage;
    private Button okButton;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms; it sits in a
        // static block so it is set before any instance inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static, so the last picked folder id and name outlive this instance and any class in the
     * process can read them; both stay null until a folder is picked in the first tab.
     */
    public static Long selectedId=null;
    public static String selectedWord =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        // admob
        MobileAds.initialize(getApplicationContext(), getString(R.string.appid));

        tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        boxsButton = (ImageButton) findViewById(R.id.toolbarBoxs);
        menuButton = (ImageButton) findViewById(R.id.toolbarMenu);
        moreButton = (ImageButton) findViewById(R.id.toolbarMore);
        favsButton = (ImageButton) findViewById(R.id.toolbarFavs);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        explainContainer = (RelativeLayout) findViewById(R.id.explain_container);
        explainImage = (ImageView) findViewById(R.id.explain);
        okButton = (Button) findViewById(R.id.ok);


        menuButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        boxsButton.setOnClickListener(this);
        favsButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


        // Created empty here; pages are only added in setupTabs, which appends, so each path
        // through onCreate calls setupTabs once.
        pagerAdapter = new TabAdapter(getSupportFragmentManager());

        // A null ripple colour removes the press ripple from the tabs.
        tabLayout.setTabRippleColor(null);

        // Restyles tabs as the selection changes; only tabs with a custom view holding tabView and
        // tabTitle are restyled, and the null check skips the rest.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    LinearLayout tabLayTab = (LinearLayout) v.findViewById(R.id.tabView);
                    TextView tabLayText = (TextView) v.findViewById(R.id.tabTitle);

                    tabLayText.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.colorPrimary));
                    tabLayTab.setBackgroundResource(R.drawable.tab_border_selected);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    LinearLayout tabLayTab = (LinearLayout) v.findViewById(R.id.tabView);
                    TextView tabLayText = (TextView) v.findViewById(R.id.tabTitle);

                    tabLayText.setTextColor(Color.WHITE);
                    tabLayTab.setBackgroundResource(R.drawable.tab_border_unselected);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // show guide if first use
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_first", true)) {
            explainContainer.setVisibility(View.VISIBLE);
            explainImage.setImageResource(R.drawable.ev);
        } else {
            setupTabs();
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView .setNavigationItemSelectedListener(this);


        // noty
        boolean isNoty=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_noty", true);
        if (isNoty) {
            FirebaseMessaging.getInstance().subscribeToTopic("Posts");
        }
    }

    /**
     * Builds the pages in a fixed order (folders, categories, learn), so the indexes 0, 1 and 2
     * used elsewhere in this class match those pages. It must run only once per activity, because
     * the adapter only appends.
     */
    public void setupTabs() {
        // folders tab
        FoldersFragment foldersFragment = new FoldersFragment();
        // Folder clicks go to onWordSelected, which stores the pick and switches to page 2.
        foldersFragment.setFolderListener(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick (long _id, String _name) {
                onWordSelected(_id, _name);
            }
        });

        pagerAdapter.addFragment(foldersFragment, getString(R.string.tab_1));

        pagerAdapter.addFragment(new CategoriesFragment(), getString(R.string.tab_2));

        // This title is a literal rather than a string resource; the tab that shows it is hidden
        // below.
        pagerAdapter.addFragment(new SentencesFragment(), "learn");

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tab strip from the adapter's pages and titles, so it has
        // to come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // hide learn tab
        try {
            // Hiding the tab's view leaves page 2 in the pager, where setCurrentItem(2) still
            // reaches it; if getTabAt returns null, the exception is caught and only logged.
            View v = tabLayout.getTabAt(2).view;
            v.setVisibility(View.GONE);
        } catch(Exception e) {
            Log.d("mal",e.toString());
        }
        // set titles and styles in tabLayout
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View v = tab.getCustomView();
                if (v != null) {
                    LinearLayout tabLayTab = (LinearLayout) v.findViewById(R.id.tabView);
                    TextView tabLayText = (TextView) v.findViewById(R.id.tabTitle);
                    tabLayText.setTextColor(Color.WHITE);
                    tabLayTab.setBackgroundResource(R.drawable.tab_border_unselected);
                    tabLayText.setText(pagerAdapter.getPageTitle(i));
                    if (i == 0) {
                        tabLayText.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.colorPrimary));
                        tabLayTab.setBackgroundResource(R.drawable.tab_border_selected);

                    }
                }
            }
        }


        // make sure our tab (index 0) selected
        viewPager.setCurrentItem(0);

        tabLayout.setVisibility(View.VISIBLE);
    }



    // when an item is picked in the folders tab
    private void onWordSelected(long id,String wd) {
        // The pair is stored in the static fields before the pager moves to the hidden page 2.
        selectedId=id;
        selectedWord=wd;
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onClick(View view) {
        // One handler serves all five views; any other id is ignored.
        switch (view.getId()) {
            case R.id.toolbarBoxs:
                PopupMenu popup_words = new PopupMenu(getActivityContext(), boxsButton);
                // Both items share id 0, so the click handler tells them apart by order: order 0
                // opens BoxsActivity with what=sentences, and order 1 opens it with what=words.
                popup_words.getMenu().add(0,0,0,getString(R.string.sentences));
                popup_words.getMenu().add(0,0,1,getString(R.string.words));
                popup_words.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = new Intent(getActivityContext(), BoxsActivity.class);
                        if (item.getOrder()==0) // sentences
                            intent.putExtra("what","sentences");
                        else  // words
                            intent.putExtra("what","words");
                        startActivity(intent);

                        return true;
                    }
                });
                popup_words.show();
                break;
            case R.id.toolbarMenu:
                toggleDrawer();
                break;
            case R.id.toolbarMore:
                showMoreMenu();
                break;
            case R.id.toolbarFavs:
                Intent intent = new Intent(this, Favs.class);
                // With CLEAR_TOP, if Favs is already in the task, the activities above it are
                // finished rather than a second Favs being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ok:
                // Reachable only while the first-use guide is shown. It hides the guide, drops the
                // bitmap reference, saves is_first=false so later launches skip the guide, and
                // builds the pager that onCreate skipped.
                explainContainer.setVisibility(View.GONE);
                explainImage.setImageBitmap(null);
                SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
                s.edit().putBoolean("is_first",false).apply();
                setupTabs();
                break;
            default:
                break;
        }
    }

    void showMoreMenu() {
        // Wrapping the context in PopupMenuStyle gives this popup its theme.
        ContextThemeWrapper ctx = new ContextThemeWrapper(this, R.style.PopupMenuStyle);
        PopupMenu popup = new PopupMenu(ctx, moreButton);
        popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
        Menu menu = popup.getMenu();
        boolean isNoty=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_noty", true);
        // Only one of the two toggle items is shown: with notifications on (the default), the
        // enable item is hidden; otherwise the disable item is hidden.
        if (isNoty)  menu.findItem(R.id.noty_enable).setVisible(false);
        else  menu.findItem(R.id.noty_disable).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.noty_enable:
                        // The preference and the topic change together, so the next onCreate
                        // subscribes again only when notifications are enabled.
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("is_noty",true).apply();
                        FirebaseMessaging.getInstance().subscribeToTopic("Posts");
                        break;

                    case R.id.noty_disable:
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("is_noty",false).apply();
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Posts");
                        break;

                    case R.id.gdpr:
                        // Sets is_gdpr to false before opening the Gdpr screen.
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("is_gdpr",false).apply();
                        startActivity(new Intent(MainActivity.this, Gdpr.class));
                        break;
                }
                // Returning true marks every click as handled, including ids not listed.
                return true;
            }
        });
        popup.show();
    }

    void toggleDrawer() {
        // The drawer is attached to the right edge, so Gravity.RIGHT is used for the check and for
        // the open and close calls.
        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.openDrawer(Gravity.RIGHT);
        else
            drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Uri uri ;
        Intent i ;

        // Only the default branch closes the drawer; the listed items start another screen or a
        // dialog and leave the drawer as it is.
        switch (item.getItemId()) {
            case R.id.sentences:
                i = new Intent(getActivityContext(), BoxsActivity.class);
                i.putExtra("what","sentences");
                startActivity(i);
                break;
            case R.id.words:
                i = new Intent(getActivityContext(), BoxsActivity.class);
                i.putExtra("what","words");
                startActivity(i);
                break;
            case R.id.share:
                // Sends a plain-text share through the system chooser, with the store page link as
                // the body text.
                i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
                i.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.bramevo");
                startActivity(Intent.createChooser(i, getString(R.string.share)));
                break;
            case R.id.rateus:
                // Tries the store app's market scheme first. ActivityNotFoundException means no
                // app handles it, so the same page opens as a web link instead. The flags open it
                // in its own task and keep it out of history.
                uri = Uri.parse("market://details?id=com.bramevo");
                i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ignored) {
                    // if play store not installed open the link in browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.bramevo")));
                }
                break;
            case R.id.ourapps:
                // Follows the same two-step attempt as the rate item: the view intent first, then
                // the same link again if no activity is found.
                uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
                i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ignored) {
                    // if play store not installed open the link in browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
                }
                break;
            case R.id.about:
                // The isDestroyed check avoids building a dialog for an activity that has already
                // been torn down, since the dialog would have no window to attach to.
                if (!isDestroyed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.about));
                    builder.setMessage(getString(R.string.about_info));
                    builder.setCancelable(true);
                    builder.create().show();
                }
                break;
            default:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                return true;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Page 2 has no visible tab, so Back leaves it for page 0 instead of closing the activity.
        if (viewPager.getCurrentItem() == 2)
            viewPager.setCurrentItem(0);
        else
            super.onBackPressed();
    }


    /**
     * Backs the pager with two parallel lists. addFragment keeps index i of fragments and titles
     * paired, and getCount follows the fragment list. getItem returns the stored instance, and an
     * index past the end throws IndexOutOfBoundsException.
     */
    static class TabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Returns the activity itself, for anonymous listeners where this would refer to the listener.
     */
    protected AppCompatActivity getActivityContext() {
        return this;
    }
}
