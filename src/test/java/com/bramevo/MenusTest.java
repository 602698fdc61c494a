/*
 * Robolectric tests of the main screen's drawer, the toolbar's more menu, the Gdpr consent screen
 * and the push-message service. The drawer and menu helpers tap an item by its title or id, then
 * read the intent main started or the dialog it showed. Preference values are checked with a
 * default opposite to the expected value, so each check proves what was stored rather than the
 * default.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.bramevo.ui.activities.BoxsActivity;
import com.bramevo.ui.activities.Gdpr;
import com.bramevo.ui.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Rule
    public final Host.Server server = new Host.Server();
    private MainActivity main;

    @Before
    public void launch() {
        main = Host.launchMain();
    }

    /**
     * Returns the intent started by tapping the drawer item with this title, or null when the item
     * starts no activity.
     */
    private Intent drawerItem(int title) {
        Host.withText(main.findViewById(R.id.nav_view), main.getString(title)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theDrawerOpensClosesAndItsItemsOpenTheirScreens() {
        View drawer = main.findViewById(R.id.nav_view);
        // The drawer starts closed, and the menu button toggles it.
        assertFalse(drawer.isShown());
        main.findViewById(R.id.toolbarMenu).performClick();
        assertTrue(drawer.isShown());

        Intent words = drawerItem(R.string.words);
        assertEquals(BoxsActivity.class.getName(), words.getComponent().getClassName());
        assertEquals("words", words.getStringExtra("what"));

        // Share goes through a chooser that wraps an ACTION_SEND carrying the app's store link.
        Intent chooser = drawerItem(R.string.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.bramevo", share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio",
                drawerItem(R.string.ourapps).getData().toString());

        // With a store app the store page opens; without one, the browser page.
        assertEquals("market://details?id=com.bramevo", drawerItem(R.string.rateus).getData().toString());
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // store intent fails and the app falls back to the browser intent registered below.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bramevo"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(browser, info);
        assertEquals(browser.getData(), drawerItem(R.string.rateus).getData());

        // About shows a dialog instead of starting an activity.
        drawerItem(R.string.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(main.getString(R.string.about_info), shadowOf(about).getMessage().toString());

        main.findViewById(R.id.toolbarMenu).performClick();
        assertFalse(drawer.isShown());
    }

    /**
     * The popup is opened again each time, so item visibility reflects the current setting.
     */
    private Menu moreMenu() {
        main.findViewById(R.id.toolbarMore).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private void tap(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void theMoreMenuSwitchesNotificationsAndOpensTheConsentScreen() {
        // At launch the app is subscribed to the Posts topic, so notifications start enabled.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Posts"));
        Menu menu = moreMenu();
        assertFalse(menu.findItem(R.id.noty_enable).isVisible());
        assertTrue(menu.findItem(R.id.noty_disable).isVisible());
        // Turning notifications off stores is_noty = false and leaves the Posts topic.
        tap(R.id.noty_disable);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_noty", true));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Posts"));

        menu = moreMenu();
        assertTrue(menu.findItem(R.id.noty_enable).isVisible());
        assertFalse(menu.findItem(R.id.noty_disable).isVisible());
        // Turning them back on stores true and rejoins the topic.
        tap(R.id.noty_enable);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_noty", false));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Posts"));

        moreMenu();
        tap(R.id.gdpr);
        // Tapping the consent item stores is_gdpr = false before it opens the Gdpr screen.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_gdpr", true));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Gdpr.class.getName(), intent.getComponent().getClassName());
        Gdpr gdpr = Robolectric.buildActivity(Gdpr.class, intent).setup().get();
        gdpr.findViewById(R.id.agree).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_gdpr", false));
        // Agreeing stores true and finishes the consent screen.
        assertTrue(gdpr.isFinishing());
    }

    @Test
    public void pushMessagesReachTheRegisteredService() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.bramevo");
        // The MESSAGING_EVENT query, limited to the app's package, finds the service declared for
        // push messages.
        List<ResolveInfo> services = main.getPackageManager().queryIntentServices(event, 0);
        assertEquals(MyFcmListenerService.class.getName(), services.get(0).serviceInfo.name);
        Bundle data = new Bundle();
        data.putString("title", "Neue Wörter");
        // The message carries only a title; the test passes if handling it does not throw.
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data));
    }
}
