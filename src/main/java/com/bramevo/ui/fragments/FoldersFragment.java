/*
 * Shows a searchable list of folders fetched from the server, above a banner ad. onCreateView
 * finds the views, wraps the shared folders list in a FolderAdapter, starts the ad and runs the
 * first loadFolders. loadFolders empties that list, requests getFolders and appends one Folder per
 * entry of the reply's "folders" array. A failed request or reply shows the error panel, whose
 * retry button calls loadFolders again. Each keystroke in the search field goes to the adapter's
 * filter, and folder clicks are passed on to the listener given to setFolderListener.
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
import com.bramevo.adapters.FolderAdapter;
import com.bramevo.app.AppController;
import com.bramevo.app.Config;
import com.bramevo.model.Folder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoldersFragment extends Fragment {

    private AdView adView;
    /**
     * The same list object is handed to FolderAdapter, so loadFolders fills it in place and only
     * notifies the adapter. Swapping in a new list would leave the adapter showing the old one.
     */
    private List<Folder> folders = new ArrayList<>();
    private FolderAdapter foldersAdapter;
    private RecyclerView recyclerView;
    private LinearLayout alertLayout;
    private ImageView alertImage;
    private TextView alertTitle, alertSubtitle;
    private EditText searchField;
    private ProgressBar progressBar;
    private ImageButton retryButton;
    private TextWatcher searchWatcher;
    /**
     * Stays null until setFolderListener is called. Folder clicks made while it is null are
     * dropped.
     */
    private FolderAdapter.OnFolderClickListener folderListener = null;

    public void setFolderListener(FolderAdapter.OnFolderClickListener sfl){
        folderListener = sfl;
    }


    public FoldersFragment() {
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
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFolders();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        foldersAdapter = new FolderAdapter(getActivity(), folders);
        // The wrapper reads folderListener at click time, so a listener set after the view is
        // created still gets every later click.
        foldersAdapter.setFolderListener(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick(long folderId, String folderName) {
                if(folderListener != null){
                    folderListener.onFolderClick(folderId, folderName);
                }
            }
        });


        recyclerView.setAdapter(foldersAdapter);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // The ad view changes visibility only here: it is shown once an ad loads and hidden when
        // loading fails.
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
        // Runs after the adapter and views above are set, because loadFolders uses them.
        loadFolders();

        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {

                // The whole current text goes to the adapter's filter on every change, not just
                // the typed characters.
                foldersAdapter.getFilter().filter(ss);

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
     * Needs onCreateView to have run first. Emptying the list before the request keeps a retry
     * from adding the same folders twice.
     */
    public void loadFolders(){

        folders.clear(); foldersAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        alertLayout.setVisibility(View.GONE); alertImage.setVisibility(View.GONE); retryButton.setVisibility(View.GONE);

        StringRequest jsonReq = new StringRequest(Request.Method.GET, Config.API_URL + "getFolders", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the fragment has left its activity, the answer has nowhere to show.
                if (getActivity() == null) return;
                try {
                    Log.d("mal", response);
                    // The progress bar is hidden before parsing, so it is already gone when a bad
                    // reply leads to showError.
                    progressBar.setVisibility(View.GONE);
                    JSONObject rootObject = new JSONObject(response);
                    JSONArray foldersArray = rootObject.getJSONArray("folders");
                    for(int i=0; i<foldersArray.length(); i++){
                        // Each entry has its own try, so an entry that fails, such as one that is
                        // not a JSON object, is skipped and the rest still load.
                        try {
                            JSONObject folderObject = foldersArray.getJSONObject(i);
                            Folder folder = new Folder(folderObject);
                            folders.add(folder);
                            foldersAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or has no "folders" array. The empty
                    // subtitle makes showError offer the retry button.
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
     * is left as it is.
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
        // fragment is paused.
        if(foldersAdapter.getTextToSpeech() != null && foldersAdapter.getTextToSpeech().isSpeaking()){
            foldersAdapter.getTextToSpeech().stop();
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
