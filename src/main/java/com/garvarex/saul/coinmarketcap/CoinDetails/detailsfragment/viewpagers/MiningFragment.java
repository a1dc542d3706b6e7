/*
 * Shows a coin's mining details in eight text views. onCreateView inflates the layout and caches
 * the views. The owner later passes a CryptocompareSnapshotEntity to setViews, which writes the
 * text fields through StringsUtils.checkForNullStrings and the numeric fields through setFormat.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.viewpagers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.StringsUtils;
import com.garvarex.saul.coinmarketcap.R;

public class MiningFragment extends Fragment{

    /**
     * These are assigned by initViews during onCreateView and stay null until then, so setViews
     * must not run before the fragment's view exists.
     */
    private TextView tvAlgorithmVal, tvProofTypeVal, tvStartDateVal, tvDifficultyAdjVal, tvBlockRRVal,
            tvBlockNumberVal, tvNetworkHSVal, tvBlockRewardVal;

    private void initViews(View view){
        tvAlgorithmVal = (TextView) view.findViewById(R.id.tvAlgorithmVal);
        tvProofTypeVal = (TextView) view.findViewById(R.id.tvProofTypeVal);
        tvStartDateVal = (TextView) view.findViewById(R.id.tvStartDateVal);
        tvDifficultyAdjVal = (TextView) view.findViewById(R.id.tvDifficultyAdjVal);
        tvBlockRRVal = (TextView) view.findViewById(R.id.tvBlockRRVal);
        tvBlockNumberVal = (TextView) view.findViewById(R.id.tvBlockNumberVal);
        tvNetworkHSVal = (TextView) view.findViewById(R.id.tvNetworkHSVal);
        tvBlockRewardVal = (TextView) view.findViewById(R.id.tvBlockRewardVal);
    }

    /**
     * Turns a numeric snapshot value into display text with ConversionCientifica.converNumber,
     * passing empty strings for its two text arguments.
     */
    private String setFormat(double number){
        return ConversionCientifica.converNumber(number, "", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mining, container, false);
        // Caching the views here is what makes setViews usable. Each recreation of the view calls
        // this again and replaces the references.
        initViews(v);
        return v;
    }

    /**
     * Needs onCreateView to have run and a non-null entity, or the first setText throws
     * NullPointerException. Each call overwrites all eight fields.
     */
    public void setViews(CryptocompareSnapshotEntity cryptocompareSnapshotEntity){

        tvAlgorithmVal.setText(StringsUtils.checkForNullStrings(cryptocompareSnapshotEntity.getAlgorithm()));
        tvProofTypeVal.setText(StringsUtils.checkForNullStrings(cryptocompareSnapshotEntity.getProofType()));
        tvStartDateVal.setText(StringsUtils.checkForNullStrings(cryptocompareSnapshotEntity.getStartDate()));
        tvDifficultyAdjVal.setText(StringsUtils.checkForNullStrings(cryptocompareSnapshotEntity.getDifficultyAdjustment()));
        tvBlockRRVal.setText(StringsUtils.checkForNullStrings(cryptocompareSnapshotEntity.getBlockRewardReduction()));
        // These three getters are numeric, so they go through setFormat instead of the null-string
        // check used above.
        tvBlockNumberVal.setText(setFormat(cryptocompareSnapshotEntity.getBlockNumber()));
        tvNetworkHSVal.setText(setFormat(cryptocompareSnapshotEntity.getNetHashesPerSecond()));
        tvBlockRewardVal.setText(setFormat(cryptocompareSnapshotEntity.getBlockReward()));
    }
}
