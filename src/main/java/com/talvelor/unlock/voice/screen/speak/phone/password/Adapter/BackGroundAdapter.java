/*
 * Shows a list of background drawables. Each row inflates raw_select_bg, sizes its main image from
 * the shared screen width, and shows the drawable resource ID at its position in the array passed
 * to the constructor.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;

public class BackGroundAdapter extends RecyclerView.Adapter<BackGroundAdapter.MyViewHolder> {

    Context context;
    int[] backgroundIds;
    int selectedPosition;

    public BackGroundAdapter(Context context, int[] backgroundIds, int selectedPosition) {
        this.context = context;
        this.backgroundIds = backgroundIds;
        this.selectedPosition = selectedPosition;
    }

    @Override
    @NonNull
    public BackGroundAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_select_bg, parent, false);
        return new BackGroundAdapter.MyViewHolder(layoutview);
    }

    @Override
    public void onBindViewHolder(@NonNull BackGroundAdapter.MyViewHolder holder, int position) {
        // The height keeps a 1.87 width-to-height ratio against the screen width. With a 1080 px
        // width, 1080 / 1.87 = 577.5, which truncates to 577 px. The layout params are changed in
        // place before the image is set.
        holder.unselectedMainBg.getLayoutParams().height = (int) (Share.screenWidth / 1.87);
        holder.unselectedMainBg.setImageResource(backgroundIds[position]);
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the length of backgroundIds, because onBindViewHolder indexes that
        // array directly by position.
        return backgroundIds.length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView unselectedMainBg, selectedBg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            unselectedMainBg = itemView.findViewById(R.id.unselected_main_bg);
            selectedBg = itemView.findViewById(R.id.selected_bg);

            unselectedMainBg.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }
}
