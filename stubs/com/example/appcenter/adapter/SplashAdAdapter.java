// Stand-in for the app-center library's SplashAdAdapter (com.example.appcenter.adapter): the grid of
// advertised apps on SplashHomeActivity. No app-center server answers here, so it is handed no ad;
// an item would be an empty cell.
package com.example.appcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.model.AdModel;

import java.util.ArrayList;

public class SplashAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<AdModel> list;

    public SplashAdAdapter(Context context, ArrayList<AdModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
