/*
 * Shows status-update entries as cards. The adapter keeps its own list, and setData replaces that
 * list before asking the RecyclerView to redraw. Each bind fills a cached holder with the entry's
 * project name, user, description, formatted date, category and thumbnail.
 */
package com.garvarex.saul.coinmarketcap.beam.adapter;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.Lib.GlideApp;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.beam.entity.BeamEntity;

import java.util.ArrayList;

public class RecyclerViewBeam extends RecyclerView.Adapter<RecyclerViewBeam.ViewHolderBeam>{

    /**
     * Owned by the adapter and read by getItemCount and onBindViewHolder, so it starts empty
     * rather than null.
     */
    private ArrayList<BeamEntity> data;

    public RecyclerViewBeam(){
        this.data = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show until setData runs again; notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(ArrayList<BeamEntity> data){
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderBeam holder, int position) {
        BeamEntity entity = data.get(position);
        holder.tvTitle.setText(entity.getProject().getName());
        holder.tvSubTitle.setText(entity.getUser());
        holder.tvDescription.setText(entity.getDescription());
        holder.tvDate.setText(GeneralUtils.ISODate(entity.getDate()));
        holder.tvCategory.setText(entity.getCategory());
       // Glide loads the thumbnail URL asynchronously and shows the question icon while loading
       // and when the load fails.
       GlideApp.with(holder.ivIcon)
                .load(entity.getProject().getImage().getImageUrl())
                .placeholder(R.drawable.ic_menu_question)
                .error(R.drawable.ic_menu_question)
                .into(holder.ivIcon);
       // Runs after setText so it scans the description just set, turning web URLs in it into
       // clickable links.
       Linkify.addLinks(holder.tvDescription, Linkify.WEB_URLS);
    }

    @NonNull
    @Override
    public ViewHolderBeam onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_beam, parent, false);
        return new ViewHolderBeam(v);
    }

    /**
     * Looks up each child view once per inflated card, so rebinding while scrolling only sets
     * values.
     */
    public class ViewHolderBeam extends RecyclerView.ViewHolder{

        private ImageView ivIcon;
        private TextView tvTitle, tvSubTitle, tvDescription, tvDate, tvCategory;

        public ViewHolderBeam(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCategory = itemView.findViewById(R.id.tvCategory);
        }


    }
}
