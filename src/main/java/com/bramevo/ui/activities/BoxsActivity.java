/*
 * Lists the boxes of one type stored in the local database as a two-column grid, and lets the user
 * add a box through a text-input dialog. The type comes from the "what" intent extra and is passed
 * unchanged to DatabaseHelper and BoxAdapter; "words" selects the word titles, and any other value
 * selects the sentence ones. onPause empties the list, and reloadBoxes rebuilds it from the
 * database in onResume and after each add, so the grid matches the database whenever the screen is
 * in the foreground.
 */
package com.bramevo.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bramevo.R;
import com.bramevo.adapters.BoxAdapter;
import com.bramevo.database.DatabaseHelper;
import com.bramevo.model.Box;
import com.bramevo.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BoxsActivity extends AppCompatActivity {
    /**
     * Read from the "what" intent extra; onCreate calls equals on it, so the extra must be
     * present.
     */
    private String boxType;
    /**
     * Each reloadBoxes replaces this list rather than refilling it, so it is always the list the
     * current adapter holds, and that is the one onPause clears.
     */
    private List<Box> boxes = new ArrayList<>();
    private RecyclerView recyclerView;
    private BoxAdapter adapter;
    private TextView titleTv;
    private DatabaseHelper dbHelper;
    /**
     * True only when boxType equals "words"; it selects the add-dialog title.
     */
    private boolean isWordList;
    private LinearLayout alertLayout;
    private ImageView alertImage;
    private TextView alertTitle, alertSubtitle;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);

        dbHelper = new DatabaseHelper(getApplicationContext());
        boxType = getIntent().getStringExtra("what");
        titleTv = findViewById(R.id.title);
        ImageButton backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton addBtn = findViewById(R.id.add);
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        // Any type other than "words", even an unexpected one, gets the sentences title but is
        // still queried under its own name.
        if (boxType.equals("words")) {
            titleTv.setText(R.string.words);
            isWordList = true;
        } else {
            titleTv.setText(R.string.sentences);
        }

        recyclerView = findViewById(R.id.rv);
        alertLayout = findViewById(R.id.alert_layout);
        alertImage = findViewById(R.id.alert_img);
        alertTitle = findViewById(R.id.alert_title);
        alertSubtitle = findViewById(R.id.alert_subtitle);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        // Two columns per row; getHostActivity returns this activity.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(15));
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts with the still-empty list; the first real data arrives in onResume.
        adapter = new BoxAdapter(getHostActivity(), boxes, boxType, dbHelper);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the grid from dbHelper.getBoxes(boxType) and shows or hides the empty-state alert
     * to match.
     */
    public void reloadBoxes() {
        // Empties the old list and tells the old adapter before it is swapped out, so the view
        // drops stale rows first.
        boxes.clear();
        adapter.notifyDataSetChanged();

        boxes = dbHelper.getBoxes(boxType);
        // A new adapter is built around the returned list instead of refilling the old one.
        adapter = new BoxAdapter(getHostActivity(), boxes, boxType, dbHelper);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The empty-state alert shows while there are no boxes.
        if (adapter.getItemCount() == 0) {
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
     * Saves the name under the current type, shows a toast, then reloads so the new box appears at
     * once.
     */
    public void addBox(String name) {
        dbHelper.addBox(boxType, name);
        Toast.makeText(getHostActivity(), R.string.done, Toast.LENGTH_SHORT).show();
        reloadBoxes();
    }

    private void showAddDialog() {
        // No dialog is built once the activity has been destroyed.
        if (!isDestroyed()) {
            new MaterialDialog.Builder(this)
                    .title(isWordList ? R.string.addwordbox : R.string.addsentencebox)
                    .content(R.string.box_name)
                    .positiveText(R.string.save)
                    .negativeText(R.string.cancel)
                    .titleColorRes(R.color.colorPrimaryDark)
                    .contentColorRes(R.color.colorPrimary)
                    .positiveColorRes(R.color.colorAccent)
                    .negativeColorRes(R.color.colorAccent)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input(R.string.write_here, R.string.nothing, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // The dialog is set to refuse empty input and the callback checks
                            // again; a name made only of spaces is not empty and is saved as
                            // typed.
                            if (!input.toString().isEmpty()) {
                                addBox(input.toString());
                            }
                        }
                    }).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds from the database on every return to the foreground, including the first start
        // after onCreate.
        reloadBoxes();
    }

    @Override
    protected void onPause() {
        // Pairs with reloadBoxes in onResume: the grid is empty while paused and is refilled on
        // resume.
        boxes.clear();
        adapter.notifyDataSetChanged();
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
        super.onBackPressed();
    }

    /**
     * Returns this activity; it is passed wherever the adapter or a toast needs a context.
     */
    protected AppCompatActivity getHostActivity() {
        return this;
    }
}
