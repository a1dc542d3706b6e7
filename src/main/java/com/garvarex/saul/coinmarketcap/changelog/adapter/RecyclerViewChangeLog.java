/*
 * Binds a list of ChangeLogEntity items to RecyclerView cards. Each row is inflated from the
 * card_view_change_log layout, and its two TextViews are looked up once in the view holder. On
 * binding, they receive the version name and the feature text of the entry at that position.
 */
package com.garvarex.saul.coinmarketcap.changelog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.changelog.entity.ChangeLogEntity;

import java.util.ArrayList;

public class RecyclerViewChangeLog extends RecyclerView.Adapter<RecyclerViewChangeLog.ChangeLogViewHolder> {

    /**
     * The adapter keeps the caller's list reference rather than a copy, so the item count follows
     * that list's current size.
     */
    private ArrayList<ChangeLogEntity> changeLogArray;

    public RecyclerViewChangeLog(ArrayList<ChangeLogEntity> array) {
        this.changeLogArray = array;
    }


    @Override
    public int getItemCount() {
        return changeLogArray.size();
    }

    @Override
    public void onBindViewHolder(ChangeLogViewHolder changeLogViewHolder, int position) {

        ChangeLogEntity changeLog = changeLogArray.get(position);
        changeLogViewHolder.tvVersionName.setText(changeLog.getVersionName());
        changeLogViewHolder.tvNewFeatures.setText(changeLog.getNewFeatures());
    }

    @Override
    public ChangeLogViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Passing the parent with attachToRoot false applies its layout params while leaving
        // attachment of the row to the RecyclerView.
        View changeLogView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_change_log, parent, false);
        return new ChangeLogViewHolder(changeLogView);
    }


    class ChangeLogViewHolder extends RecyclerView.ViewHolder {

        private TextView tvVersionName, tvNewFeatures;

        ChangeLogViewHolder(View itemView) {
            super(itemView);
            tvVersionName = (TextView) itemView.findViewById(R.id.tvVersionName);
            tvNewFeatures = (TextView) itemView.findViewById(R.id.tvNewFeatures);
        }
    }
}
