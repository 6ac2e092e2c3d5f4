// Stand-in for the app-center library's SplashAdAdapter (com.example.appcenter.adapter): the grid of
// advertised apps on SplashHomeActivity, each a thumbnail (loaded with Glide) above its name, its
// views built in code. A tap opens the app's link.
package com.example.appcenter.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.appcenter.model.AdModel;

import java.util.ArrayList;

public class SplashAdAdapter extends RecyclerView.Adapter<SplashAdAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AdModel> list;

    public SplashAdAdapter(Context context, ArrayList<AdModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        float density = c.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);

        LinearLayout item = new LinearLayout(c);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(pad, pad, pad, pad);
        item.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView thumb = new ImageView(c);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (64 * density);
        item.addView(thumb, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(c);
        name.setGravity(Gravity.CENTER);
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(0xFF212121);
        item.addView(name, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(item, thumb, name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AdModel model = list.get(position);
        holder.name.setText(model.getName());
        Glide.with(context).load(model.getThumb_image()).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(model.getApp_link());
            }
        });
    }

    private void openLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("SplashAdAdapter", "openLink: nothing opens " + link, e);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        ViewHolder(View itemView, ImageView thumb, TextView name) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
        }
    }
}
