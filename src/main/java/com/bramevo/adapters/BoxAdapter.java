/*
 * Shows a list of boxes in a RecyclerView, one row per box with its name and count. Binding copies
 * each box's id into its view holder. The holder's click handler either opens WordsActivity for
 * that box, passing the id, the adapter's mode and the shown name, or calls removeBox. Deletion
 * goes through the DatabaseHelper first, then the in-memory list, then the adapter notifications.
 * Rows scale in the first time each position is bound.
 */
package com.bramevo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramevo.R;
import com.bramevo.database.DatabaseHelper;
import com.bramevo.model.Box;
import com.bramevo.ui.activities.WordsActivity;

import java.util.List;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.BoxViewHolder> {

    private List<Box> boxes;
    Context context;
    private DatabaseHelper database;
    private String mode;
    /**
     * Highest position that has already run the scale-in animation. The start value of -1 lets
     * position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    @Override
    public BoxAdapter.BoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_item, parent, false);
        return new BoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BoxAdapter.BoxViewHolder holder, int position) {
        Box box = boxes.get(position);
        // Kept on the holder so its click handler can act on the box without reading the list
        // again.
        holder.boxId = box.getId();
        holder.nameText.setText(box.getName());
        holder.countText.setText(box.getCount());

        // Animate item
        animateItem(holder.itemView, position);
    }

    /**
     * Scales the row from zero to full size about its centre over 500 ms, but only for positions
     * past lastAnimatedPosition. Example: with positions 0 to 7 already shown, scrolling back to 4
     * plays nothing, while 8 animates and moves the mark to 8.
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
    public void onViewDetachedFromWindow(BoxAdapter.BoxViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any scale-in still running when the row leaves the screen, so a reattached view is
        // not left part-scaled.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return boxes != null ? boxes.size() : 0;
    }

    public BoxAdapter(Context context, List<Box> boxes, String mode, DatabaseHelper database) {
        this.boxes = boxes;
        this.context = context;
        this.mode = mode;
        this.database = database;
    }

    public class BoxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView nameText;
        protected ImageButton deleteButton;
        protected TextView countText;
        protected String boxId;

        public BoxViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.name);
            deleteButton = (ImageButton) v.findViewById(R.id.delete);
            countText = (TextView) v.findViewById(R.id.num);

            itemView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                String id = boxId;
                String name = nameText.getText().toString();
                Intent intent = new Intent(context, WordsActivity.class);
                intent.putExtra("box_id", id);
                intent.putExtra("what", mode);
                intent.putExtra("name", name);
                context.startActivity(intent);
            } else if (v == deleteButton) {
                // getAdapterPosition gives the row's current index, which can differ from the
                // index it had when it was bound once earlier rows are removed.
                removeBox(boxId, getAdapterPosition());
            }
        }
    }

    /**
     * Deletes the box by id in the database using this adapter's mode, then removes the list entry
     * at position. The position must index boxes, so the caller passes the holder's current
     * adapter position.
     */
    public void removeBox(String id, int position) {
        database.deleteBox(mode, id);
        boxes.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, boxes.size());
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so the RecyclerView never hands one row's holder
        // to a different position.
        return position;
    }
}
