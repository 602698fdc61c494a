/*
 * Loads the category list from the server's "getCats" endpoint and shows it in a vertical list,
 * with a progress bar while waiting and an error panel with a retry button on failure. Each view
 * creation calls loadCategories, which resets the screen and queues a Volley GET whose response
 * fills categories. The adapter shares that list, so clearing it and adding to it in place is
 * enough to update the view. Each category's active flag is read from the default shared
 * preferences under "active_" plus its id while the response is parsed.
 */
package com.bramevo.ui.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bramevo.R;
import com.bramevo.adapters.CategoryAdapter;
import com.bramevo.app.AppController;
import com.bramevo.app.Config;
import com.bramevo.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFragment extends Fragment {
    private RecyclerView recyclerView;
    private List<Category> categories = new ArrayList<>();
    private CategoryAdapter adapter;
    private LinearLayout alertLayout;
    private ImageView alertImage;
    private TextView alertTitle, alertSubtitle;
    private ImageButton retryIb;
    /**
     * Hidden at the start of each load; showAlert shows it again only for an empty subtitle.
     */
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks to take part in the host activity's options menu.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.main_fragment, container, false);

        recyclerView = view.findViewById(R.id.rv);
        alertLayout = view.findViewById(R.id.alert_layout);
        alertImage = view.findViewById(R.id.alert_img);
        alertTitle = view.findViewById(R.id.alert_title);
        alertSubtitle = view.findViewById(R.id.alert_subtitle);
        progressBar = view.findViewById(R.id.progress);
        retryIb = view.findViewById(R.id.alert_retry);
        // Retry repeats the full load, including clearing the list and showing the progress bar.
        retryIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the same list object that loadCategories clears and fills.
        adapter = new CategoryAdapter(getActivity(), categories);
        recyclerView.setAdapter(adapter);

        // Runs on every view creation; loadCategories clears categories first, so a recreated view
        // shows each entry once.
        loadCategories();
        return view;
    }

    public void loadCategories() {
        // Clearing first keeps a reload from duplicating categories already shown.
        categories.clear(); adapter.notifyDataSetChanged();
        // Reset to loading: the progress bar is on, and the whole alert including retry is off.
        progressBar.setVisibility(View.VISIBLE);
        alertLayout.setVisibility(View.GONE);
        alertImage.setVisibility(View.GONE);
        retryIb.setVisibility(View.GONE);

        // A fixed path appended to Config.API_URL; no parameters are sent.
        String url = Config.API_URL + "getCats";

        StringRequest categoriesRequest = new StringRequest(Request.Method.GET,
                   url,
                   new Response.Listener<String>() {
                       @Override
                       public void onResponse(String response) {
                           // Once the fragment has left its activity, the answer has nowhere to show.
                           if (getActivity() == null) return;
                           try {
                               progressBar.setVisibility(View.GONE);
                               JSONObject mainObject = new JSONObject(response);
                               JSONArray jsonArray = mainObject.getJSONArray("cats");

                               // Items are added and the adapter notified one at a time; a missing
                               // key in a later item throws JSONException, which leaves the rows
                               // added so far in place and also shows the retryable alert.
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject jsonObject = jsonArray.getJSONObject(i);

                                   Category category = new Category();
                                   String id = jsonObject.getString("id");
                                   category.setId(id);
                                   category.setName(jsonObject.getString("name"));
                                   // Read once per parse, and a category with no stored flag is
                                   // inactive; for example, id "4" reads the key "active_4".
                                   category.setActive(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("active_" + id, false));
                                   // The includes text is a fixed Arabic label followed by the raw
                                   // "includes" value as sent by the server.
                                   category.setIncludes("عدد الأسئلة " + jsonObject.getString("includes"));
                                   categories.add(category);

                                   adapter.notifyDataSetChanged();
                               }
                           } catch (JSONException e) {
                               showAlert(getString(R.string.some_error), "");
                           }
                       }
                   }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getString needs the fragment to be attached, so the same guard as the response
                // path comes first.
                if (getActivity() == null) return;
                showAlert(getString(R.string.some_error), "");
            }
        });

        // Initial timeout 0 ms, up to 2 retries, default backoff multiplier.
        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(0, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(categoriesRequest);
    }

    /**
     * Hides the progress bar and shows the error image with the given texts, reversing the loading
     * reset in loadCategories.
     */
    public void showAlert(String title, String subtitle) {
        progressBar.setVisibility(View.GONE);
        alertImage.setImageResource(R.drawable.ic_error);
        alertTitle.setText(title);
        alertSubtitle.setText(subtitle);
        alertLayout.setVisibility(View.VISIBLE);
        alertImage.setVisibility(View.VISIBLE);

        // An empty subtitle marks a retryable error; both callers here pass "" and so show retry.
        if (subtitle.equals("")) {
            retryIb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows from the current list; the active flags stored on each Category
        // are not re-read from preferences here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
