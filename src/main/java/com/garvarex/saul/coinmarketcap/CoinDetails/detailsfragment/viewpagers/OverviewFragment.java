/*
 * Renders a coin's description, features and technology, which arrive as HTML, in three text
 * views. setViews first rewrites site-relative links to absolute ones with formatLinks, then
 * parses the HTML with Html.fromHtml. On API 24 and later it uses the overload that takes flags.
 * As in the mining tab, setViews needs the views cached by onCreateView first.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.viewpagers;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.R;

public class OverviewFragment extends Fragment{

    private TextView tvDescriptionVal, tvFeaturesVal, tvTechnologyVal;

    /**
     * Puts the site root in front of every href that starts with a slash and returns the result.
     * An empty input becomes "N/A", and a null input throws NullPointerException at equals.
     */
    private String formatLinks(String html){
        if (html.equals("")){
            return "N/A";
        }

        String newHtml = html;
        String htmlParsed;
        int position;

        // Each pass rewrites the first relative href still left. After the rewrite that href
        // begins with https, so it no longer matches, and the loop ends once none remain. Example:
        // href="/coins/x" becomes the prefix followed by /coins/x.
        while (true){
            //head = "href=\"/" important head for replacement
            position = newHtml.indexOf("href=\"/");
            if (position != -1) {
                // Adding six skips href=" so position lands on the leading slash, and the prefix
                // is inserted just before it.
                position += 6;
                // "https://www.cryptocompare.com" newly append url
                String headHtml = "https://www.cryptocompare.com" + newHtml.substring(position);
                htmlParsed = newHtml.substring(0, position);
                newHtml = htmlParsed + headHtml;
            }else{
                return newHtml;
            }
        }
    }

    private void initViews(View view){
        tvDescriptionVal = (TextView) view.findViewById(R.id.tvDescriptionVal);
        tvFeaturesVal = (TextView) view.findViewById(R.id.tvFeaturesVal);
        tvTechnologyVal = (TextView) view.findViewById(R.id.tvTechnologyVal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_overview, container, false);
        initViews(v);
        return v;
    }

    @SuppressWarnings("deprecation")
    public void setViews(CryptocompareSnapshotEntity cryptocompareSnapshotEntity){
        // Only the description view gets LinkMovementMethod, so only its links respond to taps.
        // The other two views are not given it.
        tvDescriptionVal.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml with flags exists from API 24 on. Older devices use the deprecated
        // one-argument form, which the warning suppression covers. Each field here passes its own
        // flag value.
        if(Build.VERSION.SDK_INT >= 24) {
            tvDescriptionVal.setText(Html.fromHtml(formatLinks(cryptocompareSnapshotEntity.getDescription()),
                    Html.FROM_HTML_MODE_COMPACT));
            tvFeaturesVal.setText(Html.fromHtml(formatLinks(cryptocompareSnapshotEntity.getFeatures()),0));
            tvTechnologyVal.setText(Html.fromHtml(formatLinks(cryptocompareSnapshotEntity.getTechnology()),
                    32));
        } else {
            tvDescriptionVal.setText(Html.fromHtml(formatLinks(cryptocompareSnapshotEntity.getDescription())));
            tvFeaturesVal.setText(Html.fromHtml(formatLinks(cryptocompareSnapshotEntity.getFeatures())));
            tvTechnologyVal.setText(Html.fromHtml(formatLinks(cryptocompareSnapshotEntity.getTechnology())));
        }
    }
}
