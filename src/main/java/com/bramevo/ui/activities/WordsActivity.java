/*
 * Lists the saved words or sentences of one box from the local DatabaseHelper and lets the user
 * add and edit them through a dialog. The box id, the box name and the content type come from the
 * intent; isWords switches titles and hints between the word and sentence forms. Every add or edit
 * writes to the database, shows a toast, then calls reloadWords, which rebuilds the list and its
 * adapter from a fresh query. onPause stops any speech the adapter's TextToSpeech is playing.
 */
package com.bramevo.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bramevo.R;
import com.bramevo.adapters.WordsAdapter;
import com.bramevo.database.DatabaseHelper;
import com.bramevo.model.Item;

import java.util.ArrayList;
import java.util.List;

public class WordsActivity extends AppCompatActivity {
    private TextView titleText,alertTitle ;
    /**
     * Views of the most recently built dialog; each dialog call reassigns them, and that dialog's
     * save listener reads them when clicked.
     */
    private  EditText mean,text;
    private  Button save,cancel;
    private LinearLayout alertLayout;
    private List<Item> words=new ArrayList<>();
    private WordsAdapter wordsAdapter;
    private DatabaseHelper wd;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private String wordBoxName,contentType,boxId;
    /**
     * True only when the what extra equals "words"; any other value gets the sentence titles.
     */
    private boolean isWords=false;
    private ImageView alertImage;
    private TextView alertSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_activity);

        // Built on the application context, so the helper is not tied to this activity's lifetime.
        wd=new DatabaseHelper(getApplicationContext());

        wordBoxName= getIntent().getStringExtra("name");
        boxId=getIntent().getStringExtra("box_id");
        contentType=getIntent().getStringExtra("what");
        // The what extra must be present, because a null contentType throws NullPointerException
        // here.
        if (contentType.equals("words")) { isWords=true; }

        titleText=(TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        alertLayout=(LinearLayout) findViewById(R.id.alert_layout);
        alertImage=(ImageView) findViewById(R.id.alert_img);
        alertTitle=(TextView) findViewById(R.id.alert_title);
        alertSubtitle=(TextView) findViewById(R.id.alert_subtitle);
        progressBar=(ProgressBar) findViewById(R.id.progress);

        ImageButton backButton=(ImageButton) findViewById(R.id.back);
        ImageButton addButton=(ImageButton) findViewById(R.id.add);

        progressBar.setVisibility(View.GONE);

        addButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        titleText.setText(wordBoxName);

        RecyclerView.LayoutManager linear=new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linear);

        // An adapter over the still-empty list is attached first, so the RecyclerView has one
        // before reloadWords replaces it.
        wordsAdapter=new WordsAdapter(getActivityContext(),words,contentType,wd);

        recyclerView.setAdapter(wordsAdapter);

        reloadWords();
    }


    /**
     * Loads a fresh list for this box and type and attaches a new adapter. The empty-state panel
     * shows only when the query returns nothing.
     */
    public void reloadWords() {
        // Clearing the old list and notifying the old adapter empties the screen before the field
        // is pointed at the new list that the query returns.
        words.clear();
        wordsAdapter.notifyDataSetChanged();

        words=wd.getItems(contentType,boxId);
        wordsAdapter=new WordsAdapter(getActivityContext(),words,contentType,wd);
        recyclerView.setAdapter(wordsAdapter);
        wordsAdapter.notifyDataSetChanged();
        if(wordsAdapter.getItemCount()==0) {
            alertImage.setImageResource(R.drawable.ic_error);
            alertTitle.setText(getString(R.string.no_save));
            alertSubtitle.setText(getString(R.string.no_save_yet));
            alertLayout.setVisibility(View.VISIBLE);
            alertImage.setVisibility(View.VISIBLE);

        } else {
            alertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a new row under this box and content type, then reloads so the list shows it.
     */
    public void addWord(String t, String m) {
        wd.addItem(contentType,t,m,boxId);
        Toast.makeText(this,R.string.done,Toast.LENGTH_SHORT).show();
        reloadWords();
    }

    public void updateWord(String id,String t, String m) {

        // The row to change is chosen by the item id passed in; boxId is not passed.
        wd.updateItem(contentType,t,m,id);
        Toast.makeText(this,R.string.done,Toast.LENGTH_SHORT).show();
        reloadWords();
    }

    public void showAddDialog() {
        // The isDestroyed check skips building a dialog once the activity has been torn down.
        if (!isDestroyed()) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(isWords ? R.string.addword : R.string.addsentence)
                    .titleColorRes(R.color.colorPrimary)
                    .customView(R.layout.add_text_dialog, false)
                    .cancelable(true)
                    .build();

            // Without a custom view, no dialog is shown.
            View view = dialog.getCustomView();
            if (view != null) {
                text = (EditText) view.findViewById(R.id.text_et);
                mean = (EditText) view.findViewById(R.id.mean_et);
                save = (Button) view.findViewById(R.id.save);
                cancel = (Button) view.findViewById(R.id.cancel);
                if (isWords) text.setHint(R.string.textw);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String t = text.getText().toString();
                        String m = mean.getText().toString();
                        // A blank text or meaning saves nothing, but the dialog still closes; for
                        // example, text "cat" with an empty meaning dismisses without a write.
                        if ((!t.isEmpty()) && (!m.isEmpty())) {
                            addWord(t, m);
                        }
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Uses the same layout as the add dialog, prefilled with t and m; id names the row that save
     * updates.
     */
    public void showEditDialog(String id,String t, String m) {
        if (!isDestroyed()) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(isWords ? R.string.editword : R.string.editsentence)
                    .titleColorRes(R.color.colorPrimary)
                    .customView(R.layout.add_text_dialog, false)
                    .cancelable(true)
                    .build();

            View view = dialog.getCustomView();
            if (view != null) {
                text = (EditText) view.findViewById(R.id.text_et);
                mean = (EditText) view.findViewById(R.id.mean_et);
                save = (Button) view.findViewById(R.id.save);
                cancel = (Button) view.findViewById(R.id.cancel);
                if (isWords) text.setHint(R.string.textw);
                text.setText(t);
                mean.setText(m);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String txt = text.getText().toString();
                        String mn = mean.getText().toString();

                        // Unlike the add dialog, there is no emptiness check here: blank fields go
                        // to updateWord as they are.
                        updateWord(id, txt, mn);
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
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
        // Stops speech before the activity leaves the foreground; getTts may return null, so it is
        // checked before isSpeaking.
        if (wordsAdapter.getTts() !=null) {
            if(wordsAdapter.getTts().isSpeaking()){
                wordsAdapter.getTts().stop();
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
     * Returns the activity itself for the adapter constructors.
     */
    protected AppCompatActivity getActivityContext() {
        return this;
    }
}
