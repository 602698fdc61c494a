/*
 * Lists folders by name in a RecyclerView, filters them by search text, and reports taps to a
 * listener. allFolders keeps the full list, while filteredFolders is what the rows show. The
 * filter from getFilter picks matches on its worker thread and swaps the shown list in
 * publishResults. The adapter also creates a TextToSpeech engine set to German at a rate of 0.8
 * once it starts, and hands it out through getTextToSpeech; the adapter itself never speaks.
 */
package com.bramevo.adapters;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bramevo.R;
import com.bramevo.model.Folder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> implements Filterable {

    private List<Folder> allFolders;
    /**
     * At first this is the same list instance as allFolders, until a filter publishes a result.
     */
    private List<Folder> filteredFolders;
    private Context context;
    /**
     * Stays null until setFolderListener is called; taps are ignored while it is null.
     */
    private OnFolderClickListener folderListener = null;
    private int lastAnimatedPosition = -1;
    private TextToSpeech tts;

    public FolderAdapter(Context c,List<Folder> folders) {
        this.allFolders = folders;
        this.filteredFolders = folders;
        this.context = c;
        // The engine is built with the application context, and its settings are applied in the
        // init callback.
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // Language and rate are set only when init did not report ERROR, and any exception
                // from them is ignored.
                if(status != TextToSpeech.ERROR){
                    try {
                        tts.setLanguage(Locale.GERMAN);
                        // 0.8 is slower than the normal rate of 1.0.
                        tts.setSpeechRate(0.8f);
                    } catch (Exception e) {

                    }
                }

            }
        });

    }


    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // Positions index the filtered list, so they follow the current search.
        final Folder folder = filteredFolders.get(position);
        holder.folderId = folder.getId();
        holder.wordView.setText(folder.getName());
        // A new listener is attached on each bind and captures this bind's folder, so a recycled
        // card reports the folder it now shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderListener!=null){
                    folderListener.onFolderClick(folder.getId(),folder.getName());
                }
            }
        });
        animateItem(holder.itemView, position);
    }


    public void setFolderListener(OnFolderClickListener folderListener){
        this.folderListener = folderListener;
    }


    private void animateItem(View viewToAnimate, int position) {
        // As in the category list, only positions past the furthest animated one scale in, from
        // zero to full size over 500 ms.
        if (position > lastAnimatedPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            viewToAnimate.startAnimation(anim);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(FolderViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running animation before the view is recycled.
        holder.itemView.clearAnimation();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private long folderId;
        private TextView wordView;
        private CardView card;


        public FolderViewHolder(View view) {
            super(view);

            wordView = (TextView) view.findViewById(R.id.word);
            card = (CardView) view.findViewById(R.id.folder_card);
        }

    }


    public TextToSpeech getTextToSpeech(){
        return tts;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return filteredFolders != null ? filteredFolders.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so holders are reused only at the same position.
        return position;
    }
    /**
     * Each call builds a new Filter over the current allFolders.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's worker thread, so the shown list is only set in
                // publishResults, on the main thread.
                List<Folder> shownFolders;
                // An empty query brings back the full list.
                if (charString.isEmpty()) {
                    shownFolders = allFolders;
                } else {
                    List<Folder> filteredList = new ArrayList<>();
                    for (Folder folder : allFolders) {
                        // The match is case-insensitive and matches anywhere in the name. For
                        // example, the query "ha" matches both "Haus" and "haben".
                        if (folder.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(folder);
                        }
                    }
                    shownFolders = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownFolders;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list with the result and redraws every row.
                filteredFolders = (ArrayList<Folder>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }



    /**
     * Gets the id and name of the tapped folder.
     */
    public interface OnFolderClickListener {
        void onFolderClick(long folderId, String folderName);
    }
}
