/*
 * Shows the user's bookmarked sentences, fetched from the server by the ids kept in the "notebook"
 * string set of the default shared preferences. onCreate turns that set into a query parameter and
 * calls fetchBookmarks, which resets the screen to a loading state, sends a Volley GET and fills
 * bookmarks from the "sentences" array. Failures go to showAlert, whose retry button repeats the
 * same request. Typing in the search field filters through the adapter's filter, while the search
 * button and the back key open and close the search bar through the searchVisible flag. onPause
 * stops any speech the adapter's text-to-speech is playing.
 */
package com.bramevo.ui.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bramevo.R;
import com.bramevo.adapters.SentenceAdapter;
import com.bramevo.app.AppController;
import com.bramevo.app.Config;
import com.bramevo.model.SentenceItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back and search buttons itself in onClick; retry and text changes use their own
 * listeners.
 */
public class Favs extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<SentenceItem> bookmarks = new ArrayList<>();
    private SentenceAdapter adapter;
    private ImageButton backButton, retryButton;
    private RelativeLayout searchLayout;
    private LinearLayout alertLayout;
    private ImageView alertImage;
    private TextView alertTitle, alertSubtitle, titleView;
    private ProgressBar progressBar;
    private String screenTitle;
    private TextWatcher searchWatcher;
    private EditText searchField;
    /**
     * Open state of the search bar; it starts false.
     */
    private boolean searchVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);

        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.rv);
        alertLayout = findViewById(R.id.alert_layout);
        alertImage = findViewById(R.id.alert_img);
        alertTitle = findViewById(R.id.alert_title);
        alertSubtitle = findViewById(R.id.alert_subtitle);
        progressBar = findViewById(R.id.progress);
        retryButton = findViewById(R.id.alert_retry);
        searchLayout = findViewById(R.id.search_layout);
        searchField = findViewById(R.id.search_et);
        // The title is a literal Arabic string rather than a string resource.
        screenTitle = "المحفوظات";
        titleView.setText(screenTitle);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps this list; each fetch clears and refills it in place, so the adapter
        // never needs replacing.
        adapter = new SentenceAdapter(getHostActivity(), bookmarks);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        ImageButton searchButton = findViewById(R.id.search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        // The bar is shown here while searchVisible is still false, so the first tap on the search
        // button only hides the title and leaves the bar open.
        searchLayout.setVisibility(View.VISIBLE);

        // The set holds the bookmarked ids; a missing key yields an empty set.
        Set<String> bookmarkSet = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("notebook", new HashSet<String>());
        // The set's toString form "[a, b]" loses its brackets and is percent-encoded by
        // Uri.encode: ids 3 and 7 become "3, 7", sent as "3%2C%207". An empty set gives an empty
        // parameter, and because set order is not fixed, the order of ids in the request can vary.
        String set = Uri.encode(bookmarkSet.toString().replace("[", "").replace("]", ""), "UTF-8");

        // The path is appended to Config.API_URL; the set string is computed once here, so a retry
        // sends the same ids even if the preference has changed since.
        fetchBookmarks("getBookmarks&set=" + set);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBookmarks("getBookmarks&set=" + set);
            }
        });

        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters through the adapter's filter; clearing the field
                // passes an empty string.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        searchField.addTextChangedListener(searchWatcher);
    }

    /**
     * Before the request it clears the list, shows the progress bar and hides the whole alert
     * including retry, so a retry starts from a blank loading screen.
     */
    public void fetchBookmarks(String path) {
        bookmarks.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        alertLayout.setVisibility(View.GONE);
        alertImage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

       String url = Config.API_URL + path;

        StringRequest bookmarksRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            JSONObject mainObject = new JSONObject(response);
                            JSONArray jsonArray = mainObject.getJSONArray("sentences");

                            // Items are added one at a time and the adapter is notified after
                            // each; if a later item lacks any of the five keys, getString throws,
                            // the rows already added stay on screen and the alert is shown as
                            // well.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                SentenceItem sentence = new SentenceItem();
                                sentence.setId(jsonObject.getString("id"));
                                sentence.setWord(jsonObject.getString("word"));
                                sentence.setWordTranslation(jsonObject.getString("word_tr"));
                                sentence.setSentence(jsonObject.getString("sentence"));
                                sentence.setSentenceTranslation(jsonObject.getString("sentence_tr"));
                                bookmarks.add(sentence);

                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            showAlert(getString(R.string.some_error), "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showAlert(getString(R.string.some_error), "");
            }
        });

        // DefaultRetryPolicy takes the initial timeout in ms (0), the maximum number of retries
        // (2) and the backoff multiplier (the default).
        bookmarksRequest.setRetryPolicy(new DefaultRetryPolicy(0, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide queue from AppController; Volley delivers callbacks on the main
        // thread, so they update views directly.
        AppController.getInstance().addToRequestQueue(bookmarksRequest);
    }

    /**
     * Hides the progress bar and shows the error image with the given texts, undoing the loading
     * state set by fetchBookmarks.
     */
    public void showAlert(String title, String subtitle) {
        progressBar.setVisibility(View.GONE);
        alertImage.setImageResource(R.drawable.ic_error);
        alertTitle.setText(title);
        alertSubtitle.setText(subtitle);
        alertLayout.setVisibility(View.VISIBLE);
        alertImage.setVisibility(View.VISIBLE);

        // An empty subtitle marks a retryable error; both callers here pass "" and so show the
        // retry button.
        if (subtitle.equals("")) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips searchVisible: closing hides the keyboard and the bar and brings back the title, and
     * opening does the reverse.
     */
    public void toggleSearch() {
        if (searchVisible) {
            searchVisible = false;

            if (searchField != null) {
                // The keyboard is hidden through whichever view has focus; with no view focused,
                // nothing is hidden.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }

            searchLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            searchVisible = true;
            titleView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.search) {
            toggleSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search: clearing the text fires the watcher with an empty
        // string, which resets the filter before the bar is hidden.
        if (searchVisible) {
            searchField.setText("");
            toggleSearch();
        } else {
            super.onBackPressed();
        }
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
        // Stops speech still playing so it does not continue after the screen leaves the
        // foreground.
        if (adapter.getTts() != null) {
            if (adapter.getTts().isSpeaking()) {
                adapter.getTts().stop();
            }
        }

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

    /**
     * Returns this activity; it is passed to the adapter as its host.
     */
    protected AppCompatActivity getHostActivity() {
        return this;
    }
}
