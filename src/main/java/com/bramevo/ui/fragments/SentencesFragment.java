/*
 * Shows a searchable list of example sentences for the folder picked in MainActivity, above a
 * banner ad. onCreateView finds the views, sets the title from MainActivity.selectedWord, wraps
 * the shared sentences list in a SentenceAdapter, starts the ad and runs the first loadSentences.
 * loadSentences empties that list, requests getFolderSentences for MainActivity.selectedId and
 * appends one SentenceItem per entry of the reply's "sentences" array. A failed request or reply
 * shows the error panel, whose retry button loads again, and each keystroke in the search field
 * goes to the adapter's filter.
 */
package com.bramevo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bramevo.R;
import com.bramevo.adapters.SentenceAdapter;
import com.bramevo.app.AppController;
import com.bramevo.app.Config;
import com.bramevo.model.SentenceItem;
import com.bramevo.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentencesFragment extends Fragment {

    private AdView adView;
    /**
     * The same list object is handed to SentenceAdapter, so loadSentences fills it in place and
     * only notifies the adapter. Replacing the list would leave the adapter showing the old one.
     */
    private List<SentenceItem> sentences = new ArrayList<>();
    private SentenceAdapter sentencesAdapter;
    private RecyclerView recyclerView;
    private LinearLayout alertLayout;
    private ImageView alertImage;
    private TextView alertTitle, alertSubtitle, titleView;
    private EditText searchField;
    private ProgressBar progressBar;
    private ImageButton retryButton;
    private TextWatcher searchWatcher;


    public SentencesFragment() {
    }

    /**
     *  Fragment Method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.learn_frag, container, false);

        adView = (AdView)view.findViewById(R.id.adVieww);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        alertLayout = (LinearLayout) view.findViewById(R.id.alert_layout);
        alertImage = (ImageView) view.findViewById(R.id.alert_img);
        alertTitle = (TextView) view.findViewById(R.id.alert_title);
        alertSubtitle = (TextView) view.findViewById(R.id.alert_subtitle);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        retryButton = (ImageButton) view.findViewById(R.id.alert_retry);
        searchField = (EditText) view.findViewById(R.id.search_et);
        titleView = (TextView) view.findViewById(R.id.title);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSentences();
            }
        });

        // MainActivity.selectedWord is read once, when the view is created. The title is shown
        // only when it is non-null.
        if(MainActivity.selectedWord != null){
            titleView.setText(MainActivity.selectedWord);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // No click listener is attached here, unlike the folder list.
        sentencesAdapter = new SentenceAdapter(getActivity(), sentences);


        recyclerView.setAdapter(sentencesAdapter);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("eee", "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("eee", errorCode+"");
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(adBuilder.build());
        // Runs after the adapter and views above are set, because loadSentences uses them.
        loadSentences();

        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {
                // The whole current text goes to the adapter's filter on every change.
                sentencesAdapter.getFilter().filter(ss);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        searchField.addTextChangedListener(searchWatcher);

        return view;
    }

    /**
     * Needs onCreateView to have run first. Emptying the list first keeps a retry from adding the
     * same sentences twice.
     */
    public void loadSentences(){

        sentences.clear(); sentencesAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        alertLayout.setVisibility(View.GONE); alertImage.setVisibility(View.GONE); retryButton.setVisibility(View.GONE);

        // The folder id is appended to the endpoint name. For a selectedId of 7, the request goes
        // to Config.API_URL + "getFolderSentences&fid=7".
        String folderFilter = "&fid="+MainActivity.selectedId;
        StringRequest jsonReq = new StringRequest(Request.Method.GET, Config.API_URL + "getFolderSentences" + folderFilter, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the fragment has left its activity, the answer has nowhere to show.
                if (getActivity() == null) return;
                try {
                    Log.d("mal", response);
                    // Hidden before parsing, so the progress bar is already gone when a bad reply
                    // leads to showError.
                    progressBar.setVisibility(View.GONE);
                    JSONObject rootObject = new JSONObject(response);
                    JSONArray sentencesArray = rootObject.getJSONArray("sentences");
                    // Every entry must have all seven keys. A missing or unreadable one throws
                    // JSONException, which ends the loop at that entry. Sentences added before it
                    // stay in the list and the error panel shows with them.
                    for(int i=0; i<sentencesArray.length(); i++){
                        JSONObject sentenceObject = sentencesArray.getJSONObject(i);
                        SentenceItem sentenceItem = new SentenceItem();
                        sentenceItem.setId(sentenceObject.getString("id"));
                        sentenceItem.setWord(sentenceObject.getString("word"));
                        sentenceItem.setWordTranslation(sentenceObject.getString("word_tr"));
                        sentenceItem.setSentence(sentenceObject.getString("sentence"));
                        sentenceItem.setSentenceTranslation(sentenceObject.getString("sentence_tr"));
                        sentenceItem.setFolder(sentenceObject.getInt("folder"));
                        sentenceItem.setFolderName(sentenceObject.getString("folderName"));
                        sentences.add(sentenceItem);
                        sentencesAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    showError(getString(R.string.some_error), "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                showError(getString(R.string.some_error), "");
            }
        });

        // Volley reads these arguments as the initial timeout in milliseconds, the number of
        // retries and the backoff multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(0, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Shows the retry button only when the subtitle is empty, and both callers pass "". The list
     * is not cleared.
     */
    public void showError(String title, String subtitle){
        progressBar.setVisibility(View.GONE);
        alertImage.setImageResource(R.drawable.ic_error);
        alertTitle.setText(title);
        alertSubtitle.setText(subtitle);
        alertLayout.setVisibility(View.VISIBLE); alertImage.setVisibility(View.VISIBLE);
        if(subtitle.equals("")){
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  Fragment method
     */
    @Override
    public void onResume() {
        super.onResume();
        if(adView != null) {
            adView.resume();
        }
    }

    /**
     *  Fragment method
     */
    @Override
    public void onPause() {
        // Stops any speech from the adapter's TextToSpeech so it does not carry on while the
        // fragment is paused. This assumes onCreateView has already created sentencesAdapter.
        if(sentencesAdapter.getTts() != null && sentencesAdapter.getTts().isSpeaking()){
            sentencesAdapter.getTts().stop();
        }
        if(adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     *  Fragment method
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     *  Fragment method
     */
    @Override
    public void onDestroy() {
        // The null checks cover lifecycle calls that arrive before onCreateView has set adView.
        if(adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     *  Fragment Method
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

}
