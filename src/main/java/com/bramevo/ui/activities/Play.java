/*
 * Shows the quiz for one category. The category id and name come from the launching intent, and
 * loadQuestions fetches that category's questions as JSON through Volley. A successful response
 * builds a QuizAdapter over the questions list and fills it. A network failure or a JSON parse
 * failure shows the error panel with a retry button, which runs loadQuestions again. The user
 * cannot scroll the list vertically.
 */
package com.bramevo.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.bramevo.app.AppController;
import com.bramevo.app.Config;
import com.bramevo.adapters.QuizAdapter;
import com.bramevo.model.QuizQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Play extends AppCompatActivity {
    private ImageButton backButton,retryButton;
    private TextView titleText,alertTitle;
    private String categoryId,nextCategoryId,categoryName;
    private LinearLayout alertLayout;
    private List<QuizQuestion> questions=new ArrayList<>();
    private QuizAdapter questionAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView alertImage;
    private TextView alertSubtitle;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);

        backButton=(ImageButton) findViewById(R.id.back);
        titleText=(TextView) findViewById(R.id.title);
        toolbar=(Toolbar) findViewById(R.id.htab_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        alertLayout=(LinearLayout) findViewById(R.id.alert_layout);
        alertImage=(ImageView) findViewById(R.id.alert_img);
        alertTitle=(TextView) findViewById(R.id.alert_title);
        alertSubtitle=(TextView) findViewById(R.id.alert_subtitle);
        progressBar=(ProgressBar) findViewById(R.id.progress);
        retryButton=(ImageButton) findViewById(R.id.alert_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestions();
            }
        });
        categoryId= getIntent().getStringExtra("cat_id");
        categoryName= getIntent().getStringExtra("cat_name");
        // Set to an empty string first, so the adapter gets an empty string rather than null when
        // the intent has no next_cat_id.
        nextCategoryId="";
        if (getIntent().hasExtra("next_cat_id")) {
            nextCategoryId= getIntent().getStringExtra("next_cat_id");
        }

        titleText.setText(categoryName);

        toolbar.setVisibility(View.GONE);

        // Returning false from canScrollVertically stops the list from scrolling vertically under
        // touch.
        RecyclerView.LayoutManager linear=new LinearLayoutManager(getActivityContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(linear);

        // Declares that the RecyclerView's own size does not depend on adapter content, so content
        // changes do not trigger a relayout of the view itself.
        recyclerView.setHasFixedSize(true);

        loadQuestions();
    }

    public void closeScreen() {
        finish();
    }

    public void loadQuestions() {
        // Resets the screen to the loading state; when called from the retry button, this also
        // hides the previous error.
        progressBar.setVisibility(View.VISIBLE);
        alertLayout.setVisibility(View.GONE);
        alertImage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // The category id is appended to the base from Config; with cat_id 7, the request URL ends
        // in getQuestions&cat_id=7.
        String url=Config.QUIZ_URL+"getQuestions&cat_id="+categoryId;
        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            JSONObject jObj = new JSONObject(response);
                            JSONArray allQuestions=jObj.getJSONArray("questions");
                            // The adapter gets the same list object that is cleared and filled
                            // below, plus the total count from the response, so later add calls
                            // show through it without another adapter. A missing questions array
                            // sends control to the catch block and the error panel.
                            questionAdapter=new QuizAdapter(getActivityContext(),questions,categoryId,nextCategoryId,allQuestions.length());
                            questions.clear();
                            questionAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(questionAdapter);
                            // Every question needs the keys id, question, answer1 to answer4 and
                            // trueAnswer; getString throws JSONException on any missing key, which
                            // stops the loop and shows the error panel.
                            for(int i=0;i<allQuestions.length();i++) {
                                JSONObject q=allQuestions.getJSONObject(i);
                                QuizQuestion quizQuestion=new QuizQuestion();
                                quizQuestion.setId(q.getString("id"));
                                quizQuestion.setQuestion(q.getString("question"));
                                quizQuestion.setAnswer1(q.getString("answer1"));
                                quizQuestion.setAnswer2(q.getString("answer2"));
                                quizQuestion.setAnswer3(q.getString("answer3"));
                                quizQuestion.setAnswer4(q.getString("answer4"));
                                quizQuestion.setCorrectAnswer(q.getString("trueAnswer"));

                                questions.add(quizQuestion);
                                // Notifying after each add keeps the adapter's view of the list
                                // current as it grows.
                                questionAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            showError(getString(R.string.some_error),"");
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError(getString(R.string.some_error),"");
                    }
                });

        // Sets an initial timeout of 0 ms, a maximum of 2 retries, and Volley's default backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Hides the progress bar and shows the error panel. The retry button appears only when
     * subtitle is empty; both callers here pass an empty subtitle, so every load failure offers
     * retry.
     */
    public void showError(String title,String subtitle) {
        progressBar.setVisibility(View.GONE);
        alertImage.setImageResource(R.drawable.ic_error);
        alertTitle.setText(title);
        alertSubtitle.setText(subtitle);
        alertLayout.setVisibility(View.VISIBLE);
        alertImage.setVisibility(View.VISIBLE);
        if (subtitle.equals("")) {
            retryButton.setVisibility(View.VISIBLE);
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
     * Returns the activity itself, for anonymous listeners and the adapter constructor, where this
     * would refer to the inner object.
     */
    protected AppCompatActivity getActivityContext() {
        return this;
    }
}
