/*
 * Shows categories in a RecyclerView as unlocked or locked rows and, on a click on an unlocked
 * row, starts the Play activity for it. The first row is always unlocked; every other row reads a
 * boolean "active_<id>" from the default shared preferences. The click passes the category id and
 * name, plus the id of the following row or "end" as next_cat_id. An interstitial ad, loaded when
 * the adapter is built and reloaded whenever it closes, works with a counter "cads_num" in shared
 * preferences to decide whether a click shows the ad instead of starting the activity.
 */
package com.bramevo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramevo.R;
import com.bramevo.model.Category;
import com.bramevo.ui.activities.Play;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<Category> categories;
    private Context context;
    /**
     * Starts at -1 so that position 0 is animated on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private InterstitialAd interstitialAd;
    /**
     * Holds the counter last read from "cads_num" during a click.
     */
    private int adsShown;

    public CategoryAdapter(Context c,List<Category> categories) {
        this.categories = categories;
        this.context = c;
        // The ad is built with the application context rather than the context passed in.
        interstitialAd = new InterstitialAd(c.getApplicationContext());
        interstitialAd.setAdUnitId(c.getString(R.string.adid));
        // Once the ad is closed, a fresh ad is loaded so a later click can show one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
        return new CategoryViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final Category category = categories.get(position);
        holder.categoryId = category.getId();
        holder.enabled = category.isActive();
        // The first category is always playable, whatever is stored for it.
        if (position==0){
            holder.enabled =true;
        }else {
            // A category whose key was never written reads as false and so shows as locked.
            holder.enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("active_"+holder.categoryId, false);
        }

        holder.nameView.setText(category.getName());
        holder.includesView.setText(category.getIncludes());

        // The background and lock icon follow the enabled flag worked out above.
        if (position==0 || holder.enabled) {
            holder.catLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.button_white));
            holder.lockedIcon.setVisibility(View.GONE);
        }else{
            holder.catLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.button_white_locked));
            holder.lockedIcon.setVisibility(View.VISIBLE);
        }


        animateItem(holder.itemView, position);
    }



    private void animateItem(View viewToAnimate, int position) {
        // Only positions past the furthest one animated so far get the animation. For example,
        // after rows 0 to 5 have animated, binding row 3 again on scroll back does not.
        if (position > lastAnimatedPosition) {
            // Grows the row from zero to full size around its centre over 500 ms.
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            viewToAnimate.startAnimation(anim);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(CategoryViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running scale animation on a view that leaves the window, before it is
        // recycled.
        holder.itemView.clearAnimation();
    }

    /**
     * The fields categoryId and enabled are set in onBindViewHolder and read in onClick.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String categoryId;
        private boolean enabled;
        private TextView nameView;
        private TextView includesView;
        private LinearLayout catLayout;
        private ImageView lockedIcon;

        public CategoryViewHolder(View view) {
            super(view);
            catLayout = (LinearLayout) view.findViewById(R.id.cat);
            nameView = (TextView) view.findViewById(R.id.name);
            includesView = (TextView) view.findViewById(R.id.includes);
            lockedIcon = (ImageView) view.findViewById(R.id.locked);
            // Both the row and its name text get this listener, so a tap on either one handles the
            // click.
            itemView.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            if (enabled) {
                String name = nameView.getText().toString();
                String id = categoryId;

                final Intent intent = new Intent(context, Play.class);

                // If anything in this block throws, next_cat_id stays unset and the click still
                // goes on.
                try {
                    int nextCatPos = getAdapterPosition()+1;
                    if (nextCatPos>=categories.size()){
                        intent.putExtra("next_cat_id","end");
                    }else {
                        String exInclude = categories.get(nextCatPos).getIncludes();
                        // Keeps only the digits of the next category's includes text. For example,
                        // "0 words" becomes "0" and yields "end", while "12 words" becomes "12"
                        // and passes that category's id.
                        String s = exInclude.replaceAll("[^0-9]", "");
                        if (s.equals("0")) {
                            intent.putExtra("next_cat_id", "end");
                        } else{
                            intent.putExtra("next_cat_id",categories.get(nextCatPos).getId());

                        }
                    }
                }catch (Exception e){

                }
                intent.putExtra("cat_id", id);
                intent.putExtra("cat_name", name);
                // Every third opening shows the interstitial instead of starting the category
                adsShown = PreferenceManager.getDefaultSharedPreferences(context).getInt("cads_num",2);
                // Trace with the default of 2: the first click shows the ad if it is loaded and
                // resets to 0 without starting Play. The next clicks go 0 to 1 and 1 to 2, each
                // starting Play, and then the ad comes up again. If the ad is not loaded at 2,
                // Play starts and the counter stays at 2, so the next click tries the ad again.
                if (adsShown == 2) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cads_num", 0).apply();
                    }
                    else {
                        context.startActivity(intent);
                    }
                }else {
                    adsShown = adsShown +1;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cads_num", adsShown).apply();
                    context.startActivity(intent);
                }
            }else{
                // A locked category only shows a long toast with a fixed message.
                Toast toast = Toast.makeText(context, "يجب اتمام الاختبار السابق", Toast.LENGTH_LONG);
                // Tints the toast background with the app's primary colour.
                toast.getView().getBackground().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

}
