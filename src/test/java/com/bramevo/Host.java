package com.bramevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevo.app.Config;
import com.bramevo.ui.activities.MainActivity;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import apiserver.ApiServer;

/** What the tests and the start share: the server stand-in, the main looper, and finding views. */
public final class Host {

    private Host() {
    }

    /** Starts the server stand-in and points the app's requests at it. */
    public static ApiServer startServer() throws Exception {
        ApiServer server = new ApiServer();
        // Both addresses point at this server before anything launches, so the app's first
        // requests reach it.
        Config.API_URL = server.baseUrl();
        Config.QUIZ_URL = server.baseUrl();
        return server;
    }

    /** Runs each test against its own server stand-in. */
    public static class Server extends ExternalResource {
        private ApiServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
            // The ad fill flag is reset so that a test turning it on does not change the tests
            // after it.
            InterstitialAd.setFillForTests(false);
        }

        public String baseUrl() {
            return server.baseUrl();
        }
    }

    /** The app's base address for requests to this socket. */
    public static String urlOf(ServerSocket socket) {
        // Only the port comes from the socket; the host is always the loopback address.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/none?do=";
    }

    /** An address where nothing listens, so each request to it fails. */
    public static String refusingUrl() throws Exception {
        // The socket closes when this method returns, so nothing listens on the port and
        // connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            return urlOf(closed);
        }
    }

    /** Waits for the retry button that a failed load shows under root, and taps it. */
    public static void retry(View root) {
        idleUntil(() -> !shown(root, View.class, v -> v.getId() == R.id.alert_retry).isEmpty());
        // The button is looked up again after waiting rather than kept from the condition.
        shown(root, View.class, v -> v.getId() == R.id.alert_retry).get(0).performClick();
    }

    /** Launches the app as a user who has seen the guide; the controller drives its lifecycle. */
    public static ActivityController<MainActivity> launchController() {
        // is_first=false skips the guide, and commit() stores it before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_first", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Launches the app as a user who has seen the guide. */
    public static MainActivity launch() {
        return launchController().get();
    }

    /** Launches the app as a user who has seen the guide, and waits for the folders. */
    public static MainActivity launchMain() {
        MainActivity main = launch();
        // "Familie" appearing means the folder list has loaded.
        idleUntil(() -> texts(page(main)).contains("Familie"));
        return main;
    }

    /** The pager page that shows. */
    public static View page(MainActivity main) {
        return main.findViewById(R.id.htab_viewpager);
    }

    /** Taps the row, or the card, that holds this text. */
    public static void tapRow(View root, String text) {
        ((View) withText(root, text).getParent()).performClick();
    }

    /** Runs the main looper, where Volley answers, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep make the 10 s cap; the looper is idled before each check,
        // so answers already queued count at once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives Volley's worker threads time to post answers to the main looper
                // between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the app did not get there in 10 s");
    }

    /** The shown views under root that match. */
    public static <T extends View> List<T> shown(View root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        collect(root, type, match, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, Predicate<T> match, List<T> found) {
        // A hidden or gone view is skipped along with its whole subtree, so the children of a
        // hidden parent never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view) && match.test(type.cast(view))) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, match, found);
            }
        }
    }

    /** The texts shown under root, in order; image buttons by their description. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : shown(root, View.class, v -> true)) {
            // A non-empty text wins; an empty text view with a hint gives "<hint>"; other views
            // with a description give "[description]"; empty text views without a hint are left
            // out.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
                texts.add("<" + ((TextView) v).getHint() + ">");
            } else if (!(v instanceof TextView) && v.getContentDescription() != null) {
                texts.add("[" + v.getContentDescription() + "]");
            }
        }
        return texts;
    }

    /** The shown text view under root with this text. */
    public static TextView withText(View root, String text) {
        List<TextView> found = shown(root, TextView.class, v -> v.getText().toString().equals(text));
        if (found.isEmpty()) {
            // The message lists what root shows, so a failure reveals the text that was there
            // instead.
            throw new AssertionError("no view shows \"" + text + "\" among " + texts(root));
        }
        // With several matches, the first in tree order is returned.
        return found.get(0);
    }

    /** The text of the toast shown last. */
    public static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Shows the categories tab, and waits for its rows. */
    public static View categories(MainActivity main) {
        withText(main.findViewById(R.id.htab_tabs), main.getString(R.string.tab_2)).performClick();
        // The rows count as loaded once a row showing a question count of 0 appears.
        idleUntil(() -> texts(page(main)).contains("عدد الأسئلة 0"));
        return shown(page(main), View.class, v -> v.getId() == R.id.rv).get(0);
    }

    /**
     * A device at targetSdk 28 gives a text toast the platform's view, which Robolectric's toast
     * lacks: this shadow inflates it as the platform does.
     */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(android.content.Context context, CharSequence text, int duration) {
            Toast toast = new Toast(context);
            Resources system = Resources.getSystem();
            // The platform layout is found by name at run time, since the app's R has no entry for
            // it.
            View view = LayoutInflater.from(context).inflate(
                    system.getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
            toast.setDuration(duration);
            return toast;
        }
    }
}
