package com.bramevo.adapters;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramevo.R;
import com.bramevo.database.DatabaseHelper;
import com.bramevo.model.Item;
import com.bramevo.ui.activities.WordsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds the words of one folder to rows, filters them by word text, and owns one speech engine
 * shared by all rows.
 */
public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.WordViewHolder> implements Filterable {

    /**
     * words is the full list and filteredWords is the one that gets bound. Both start as the same
     * list object, so removals made before any filtering also change words.
     */
    private List<Item> words;
    private List<Item> filteredWords;
    /**
     * Highest position that has already played the entry animation. Starting at -1 lets position 0
     * animate.
     */
    private int lastAnimatedPosition = -1;
    Context context;
    private String folderName;
    private DatabaseHelper wordDatabase;
    private TextToSpeech tts;


    public WordsAdapter(Context c, List<Item> w, String name, DatabaseHelper dh) {
        words = w;
        filteredWords = words;
        context = c;
        folderName = name;
        wordDatabase = dh;
        // Language and speech rate are applied only once the engine reports a status other than
        // ERROR. Exceptions thrown while setting them are swallowed.
        tts = new TextToSpeech(c.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    try {
                        tts.setLanguage(Locale.GERMAN);
                        // A rate of 1.0 is normal speed, so 0.8 speaks at 80% of it.
                        tts.setSpeechRate(0.8f);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public TextToSpeech getTts(){
        return tts;
    }

    public class WordViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        protected TextView wordText, meaningText;
        protected ImageButton speakButton, deleteButton, editButton;
        protected String wordId;

        public WordViewHolder(View itemView) {
            super(itemView);

            wordText = (TextView) itemView.findViewById(R.id.text);
            meaningText = (TextView) itemView.findViewById(R.id.mean);
            speakButton = (ImageButton) itemView.findViewById(R.id.speakit);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
            editButton = (ImageButton) itemView.findViewById(R.id.edit);

            speakButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v == speakButton) {
                // Speaks the word, then its meaning, joined by one space. QUEUE_FLUSH drops any
                // utterance still playing.
                String txt = wordText.getText().toString() + " " + meaningText.getText().toString();
                // The four-argument speak exists from API 21 (LOLLIPOP). Older devices use the
                // three-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
                }
            } else if(v == editButton) {
                ((WordsActivity)WordsAdapter.this.context).showEditDialog(wordId, wordText.getText().toString(), meaningText.getText().toString());
            } else if(v == deleteButton) {
                deleteWord(wordId, getAdapterPosition());
            }
        }
    }


    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View windowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_item,
                parent, false);

        WordViewHolder holder = new WordViewHolder(windowView);
        return holder;
    }

    // Item ids are the adapter positions
    @Override
    public long getItemId(int position) {
        // An item's id therefore changes when rows above it are removed.
        return position;
    }

    /**
     * Return the view type of the item at position for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {

        // Positions index filteredWords, not words.
        Item word =filteredWords.get(position);
        // Kept on the holder so the edit and delete clicks know which stored word they act on.
        holder.wordId = word.getId();
        holder.wordText.setText(word.getText());
        holder.meaningText.setText(word.getMeaning());

        //Animate words
        animateItem(holder.itemView, position);

    }

    /**
     * Scales the row in from its centre, but only for positions beyond the highest one animated so
     * far. Scrolling back up does not replay it.
     */
    private void animateItem (View itemView, int position){
        /*Start animu*/
        if (position > lastAnimatedPosition) {
            ScaleAnimation anim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation
                    .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // 500 ms.
            anim.setDuration(500);
            itemView.startAnimation(anim);
            lastAnimatedPosition = position;
            /*Stop animu*/
        }
    }

    @Override
    public void onViewDetachedFromWindow(WordViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (filteredWords != null) ? filteredWords.size() : 0;
    }

    /**
     * Returns a filter that keeps only the words whose text contains the
     * constraint, ignoring case. An empty constraint restores the full list.
     *
     * @return a filter used to filter the data held by this adapter
     */
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint.toString();
                // This runs on the filter's worker thread, so the bound list is only set in
                // publishResults, on the main thread.
                List<Item> matches;
                if (filterString.isEmpty()) {
                    matches = words;
                } else {
                    List<Item> filteredList = new ArrayList<>();
                    for (Item row : words) {

                        // match on the word text
                        if (row.getText().toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // values is either words itself or a new ArrayList, so words must also be an
                // ArrayList for this cast to succeed.
                filteredWords = (ArrayList<Item>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Removes the word from the database under folderName, then from filteredWords by position,
     * and from words as well when a filter has made them two lists.
     * pos must be a valid index into filteredWords.
     */
    public void deleteWord(String id, int pos) {
        wordDatabase.deleteItem(folderName, id);
        words.remove(filteredWords.remove(pos));
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, filteredWords.size());
        notifyDataSetChanged();
    }
}
