/*
 * Shows a scrollable list of number-font previews, one row per entry in itemIds, each drawn in the
 * font at the same index of Share.fontStyle2 and numbered from 1. Tapping a row's like icon makes
 * that index the liked one and saves the matching Share.numberStyle row as JSON, the index and the
 * font name to SharedPrefs. It then redraws every row so only that row shows the filled icon, and
 * closes FontStyleActivity if it is open. The static check flag, shared by every instance, decides
 * whether each row's number badge is shown.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.FontStyleActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

public class RecyclerAdapterNumber extends RecyclerView.Adapter<RecyclerAdapterNumber.MyViewHolder> {
    Context context;
    String[] itemIds;
    /**
     * Static, so one value governs all adapters; it is read on every bind, so a change shows only
     * after rows are rebound.
     */
    public static boolean check = true;
    String[][] numberStyles;
    String name;
    int size;
    int lastBoundPosition;
    /**
     * Index of the single row drawn with the filled icon; it comes from the constructor and is
     * replaced when a like icon is tapped.
     */
    private int likedPosition;

    public RecyclerAdapterNumber(Context context, String[] itemIds, String[][] numberStyles, String name, int size, int likedPosition) {
        this.context = context;
        this.itemIds = itemIds;
        this.numberStyles = numberStyles;
        this.name = name;
        this.size = size;
        this.likedPosition = likedPosition;
    }

    /**
     * Characters that pass the range test are replaced by styles at index (char minus '0'), and
     * the rest are copied as they are; for example, "a3" with styles[3] = "x" gives "ax", because
     * 'a' minus '9' is 40 and fails the test.
     */
    private String StyleMaker(char[] name, String[] styles) {
        StringBuffer myStyleBuff = new StringBuffer();
        for (int i = 0; i < name.length; i++) {
            if ((name[i] - '0') >= 0 && (name[i] - '9') <= (10)) {
                myStyleBuff.append(styles[name[i] - '0']);
            } else {
                myStyleBuff.append(name[i]);
            }
        }
        return myStyleBuff.toString();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view_raw, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return itemIds.length;
    }

    @Override
    public long getItemId(int position) {
        // Each itemIds entry must be a decimal long string, or parseLong throws
        // NumberFormatException.
        return Long.parseLong(itemIds[position]);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        if (check) {

            holder.numberLayout.setVisibility(View.VISIBLE);

        } else {
            holder.numberLayout.setVisibility(View.GONE);

        }
        // Rewritten on every bind, so "pos" always holds the liked index from the most recent
        // bind.
        SharedPrefs.save(context, "pos", likedPosition);

        // Only the row whose position equals likedPosition gets the filled drawable, so at most
        // one row looks liked.
        if (likedPosition == position) {
            holder.likeIcon.setImageResource(R.drawable.fill);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_like);
        }
        holder.likeIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

        lastBoundPosition = position;
        // A name that is empty or a single space falls back to the digits 0–9 as sample text; both
        // branches index Share.fontStyle2 by position, so that array needs at least getItemCount()
        // entries.
        if (name.equalsIgnoreCase(" ") || name.isEmpty()) {
            holder.previewText.setText("0123456789");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "font/" + Share.fontStyle2[position]);
            holder.previewText.setTypeface(font);
        } else {
            holder.previewText.setText(name.toString());
            Typeface font = Typeface.createFromAsset(context.getAssets(), "font/" + Share.fontStyle2[position]);
            holder.previewText.setTypeface(font);
        }
        // Positions are zero-based, so the row at position 0 is labelled "1".
        holder.numberText.setText(position + 1 + "");
    }

    /**
     * Swaps the preview text and rebinds every row so all previews use it at once.
     */
    public void setName(String name, int size) {
        this.name = name;
        this.size = size;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView previewText, numberText;
        ImageView likeIcon, numBorder, mainBorder;
        LinearLayout numberLayout;

        public MyViewHolder(View v) {
            super(v);
            previewText = v.findViewById(R.id.textView);
            likeIcon = v.findViewById(R.id.img_un_fav);
            numBorder = v.findViewById(R.id.num_boarder);
            mainBorder = v.findViewById(R.id.main_boarder);
            numberText = v.findViewById(R.id.number);
            numberLayout = v.findViewById(R.id.numberlayout);
            likeIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is re-read here instead of captured at bind time, because rows
            // are reused for other positions.
            switch (view.getId()) {
                case R.id.img_un_fav:
                    // Between notifyDataSetChanged and the next layout the row has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    likedPosition = getAdapterPosition();

                    // The same index selects the style row, its JSON form and the font name, so
                    // the three saved values always describe one entry.
                    String data = new Gson().toJson(Share.numberStyle[likedPosition]);
                    Log.e("like_position", Share.numberStyle[likedPosition][0]+" <- like_position -> "+likedPosition);

                    SharedPrefs.save(context, "number", data);
                    SharedPrefs.save(context, "position", likedPosition);
                    SharedPrefs.save(context, "fontStyle2", Share.fontStyle2[likedPosition]);
                    // Rebinding all rows turns the old liked row back to the outline icon.
                    notifyDataSetChanged();
                    // Picking a style also closes the open style picker held in
                    // FontStyleActivity's static field.
                    if (FontStyleActivity.activity != null) {
                        FontStyleActivity.activity.finish();
                    }
                    break;
            }
        }
    }
}
