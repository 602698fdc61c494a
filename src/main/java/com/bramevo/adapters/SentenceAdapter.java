/*
 * Lists words with their translations and optional example sentences, with buttons to speak, copy
 * and bookmark them. The full list is kept apart from the shown list, and getFilter replaces the
 * shown list with matches on the word or its translation, then rebinds every row. Speech uses one
 * TextToSpeech engine, created in the constructor and set to German once it reports ready.
 * Bookmarks are ids in a string set under "notebook" in the default shared preferences; each bind
 * reads the set to pick the star, and each toggle writes a new one.
 */
package com.bramevo.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevo.R;
import com.bramevo.model.SentenceItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.SentenceViewHolder> implements Filterable {

    /**
     * Unfiltered list; every filter pass searches this one.
     */
    private List<SentenceItem> allSentences;
    /**
     * List the RecyclerView shows. It starts as the same list as allSentences, and publishResults
     * swaps it.
     */
    private List<SentenceItem> shownSentences;

    private Context context;
    private TextToSpeech tts;
    /**
     * Highest position already scaled in; the start value of -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;

    public SentenceAdapter(Context context, List<SentenceItem> modelList) {
        this.allSentences = modelList;
        this.shownSentences = modelList;
        this.context = context;

        // Built on the application context. The language and speech rate are applied only in
        // onInit, once the engine reports that it did not fail.
        tts = new TextToSpeech(context.getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // Any exception from setting the language or rate is caught and dropped,
                        // and the engine keeps its own settings.
                        if (status != TextToSpeech.ERROR) {
                            try {
                                tts.setLanguage(Locale.GERMAN);
                                tts.setSpeechRate(0.8f);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    public TextToSpeech getTts() {
        return tts;
    }

    @Override
    public SentenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sentence_item, parent, false);
        return new SentenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SentenceViewHolder holder, int position) {
        SentenceItem model = shownSentences.get(position);
        holder.wordId = model.getId();
        holder.wordText.setText(model.getWord());
        holder.trText.setText(model.getWordTranslation());

        holder.sentenceText.setText(model.getSentence());
        holder.sentenceTrText.setText(model.getSentenceTranslation());

        // A sentence that is empty or only spaces hides the sentence block and its divider. Both
        // branches set visibility, so a rebound holder never keeps the state of an earlier item.
        if (model.getSentence().trim().equals("")) {
            // Hide sentence section
            holder.sentenceLayout.setVisibility(View.GONE);
            holder.dividerLayout.setVisibility(View.GONE);
        } else {
            holder.sentenceLayout.setVisibility(View.VISIBLE);
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }

        // Set bookmarked/unbookmarked
        Set<String> ids = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("notebook", new HashSet<String>());
        if (ids.contains(holder.wordId)) {
            holder.bookmarkButton.setImageResource(R.drawable.ic_star_filled);
        } else {
            holder.bookmarkButton.setImageResource(R.drawable.ic_star_blank);
        }
        // Animate item
        animateItem(holder.itemView, position);
    }

    /**
     * Scales the row from zero to full size about its centre over 500 ms, only for positions past
     * lastAnimatedPosition. Example: after positions 0 to 5 have shown, position 3 does not
     * animate again but position 6 does.
     */
    private void animateItem(View viewToAnimate, int position) {
        // If the shown item's position is after the last item
        // that showed an animation then animate this new item
        if (position > lastAnimatedPosition) {

            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            viewToAnimate.startAnimation(anim);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(SentenceViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops a scale-in that is still running when the row leaves the screen.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return shownSentences != null ? shownSentences.size() : 0;
    }

    /**
     * Puts s on the clipboard as plain text and shows a confirmation toast.
     */
    private void copyText(String s) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", s);
        if (clip != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "تم النسخ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's worker thread, so the shown list is only set in
                // publishResults, on the main thread.
                List<SentenceItem> matches;

                // An empty query restores the whole list, as the same object as allSentences.
                if (charString.isEmpty()) {

                    matches = allSentences;
                } else {

                    List<SentenceItem> filteredList = new ArrayList<>();

                    for (SentenceItem model : allSentences) {

                        // Case-insensitive substring match on the word and its translation only;
                        // example sentences are not searched. Example: the query "haus" matches
                        // the word "Hausaufgabe".
                        if (model.getWord().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getWordTranslation().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(model);
                        }
                    }
                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and rebinds every row. lastAnimatedPosition is not
                // reset, so rows at positions already passed do not scale in again.
                shownSentences = (ArrayList<SentenceItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so holders are not shared between positions.
        return position;
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView wordText, trText, sentenceText, sentenceTrText;
        private ImageButton speakWordButton, speakSentenceButton, copyWordButton, copySentenceButton;
        /**
         * Id of the bound item, used as the bookmark key.
         */
        private String wordId;
        private LinearLayout sentenceLayout;
        private RelativeLayout dividerLayout;
        private ImageButton bookmarkButton;

        public SentenceViewHolder(View v) {
            super(v);


            wordText = (TextView) v.findViewById(R.id.word);
            trText = (TextView) v.findViewById(R.id.word_tr);
            sentenceText = (TextView) v.findViewById(R.id.sentence);
            sentenceTrText = (TextView) v.findViewById(R.id.sentence_tr);
            speakWordButton = (ImageButton) v.findViewById(R.id.speakWord);
            speakSentenceButton = (ImageButton) v.findViewById(R.id.speakSentence);
            copyWordButton = (ImageButton) v.findViewById(R.id.copyWord);
            copySentenceButton = (ImageButton) v.findViewById(R.id.copySentence);
            sentenceLayout = (LinearLayout) v.findViewById(R.id.sentence_layout);
            dividerLayout = (RelativeLayout) v.findViewById(R.id.divider_layout);
            bookmarkButton = (ImageButton) v.findViewById(R.id.bookmark);

            itemView.setOnClickListener(this);
            speakWordButton.setOnClickListener(this);
            speakSentenceButton.setOnClickListener(this);
            copyWordButton.setOnClickListener(this);
            copySentenceButton.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String word = "";
            if (view == bookmarkButton) {
                String id = wordId;
                Set<String> ids = PreferenceManager.getDefaultSharedPreferences(context)
                        .getStringSet("notebook", new HashSet<String>());
                // Adding also copies into a new set before writing, under the same rule as removal
                // below.
                if (!ids.contains(id)) {
                    Set<String> newIds = new HashSet<>();
                    newIds.add(id);
                    newIds.addAll(ids);
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putStringSet("notebook", newIds).apply();
                    bookmarkButton.setImageResource(R.drawable.ic_star_filled);
                    Toast.makeText(context, "تم الحفظ في المفضلة", Toast.LENGTH_LONG).show();
                } else {
                    // The stored set must not be changed in place
                    Set<String> newIds = new HashSet<>(ids);
                    newIds.remove(id);
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putStringSet("notebook", newIds).apply();
                    bookmarkButton.setImageResource(R.drawable.ic_star_blank);
                    Toast.makeText(context, "تم الغاء الحفظ", Toast.LENGTH_LONG).show();
                }
            } else if (view == copyWordButton) {
                String s = wordText.getText().toString();
                copyText(s);
            } else if (view == copySentenceButton) {
                String s = sentenceText.getText().toString();
                copyText(s);
            } else {
                // A tap on the row itself also lands in this branch, with word left empty.
                if (view == speakWordButton) {
                    word = wordText.getText().toString();
                } else if (view == speakSentenceButton) {
                    word = sentenceText.getText().toString();
                }
                // API 21 and higher use the four-argument speak and older levels the
                // three-argument form; QUEUE_FLUSH drops anything still being spoken.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }
}
