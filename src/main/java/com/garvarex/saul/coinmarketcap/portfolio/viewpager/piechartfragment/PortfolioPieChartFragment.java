/*
 * Draws the portfolio's USD holdings as a pie chart of percentages, with one slice for each
 * holding whose value is not negative. When the view is created, the chart is set up and drawn
 * with a palette from the charting library's color templates. Each later call to initArray with
 * new holdings hands the icon links to BitmapsAsync, and its onColorsCalculated callback redraws
 * the chart with the color list it reports. Slices and colors follow the holdings' order, and
 * setData keeps them aligned by removing the colors of skipped holdings.
 */
package com.garvarex.saul.coinmarketcap.portfolio.viewpager.piechartfragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import com.github.mikephil.charting.charts.PieChart;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.portfolio.viewpager.piechartfragment.service.BitmapsAsync;

import java.util.ArrayList;

public class PortfolioPieChartFragment extends Fragment implements
        BitmapsAsync.CallBack {
    /**
     * Set to null in onDestroyView, so a color callback that arrives after the view is gone skips
     * drawing.
     */
    private PieChart chart;
    /**
     * Holdings in slice order; the list lives on the fragment, so it outlives a recreated view.
     */
    private ArrayList<PortfolioEntity> portaArray;
    private ArrayList<Bitmap> bitmapArray;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_portfolio_pie_chart, container, false);

        initViews(v);
        initArray();
        ArrayList<Integer> colors = getColors();
        initChart(colors);
        return v;
    }

    @Override
    public void onColorsCalculated(ArrayList<Integer> colorsOfImages) {
        if (chart != null) {
            setData(colorsOfImages);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chart = null;
    }

    /**
     * The first call only stores a copy and starts no color loading, so the chart drawn in
     * onCreateView uses template colors. Each later call replaces the contents in place and
     * requests colors for the icon links in holdings order; an empty list still starts
     * BitmapsAsync, with no URLs.
     */
    public void initArray(ArrayList<PortfolioEntity> newArray) {

        if (portaArray == null) {
            portaArray = new ArrayList<>(newArray);
            return;
        }
        portaArray.clear();
        portaArray.addAll(newArray);

        String[] urls = new String[newArray.size()];

        for (int i = 0; i < newArray.size(); i++) {
            urls[i] = newArray.get(i).getIconLink();
        }

        new BitmapsAsync(getContext(), this).execute(urls);
    }

    private void initViews(View v) {
        chart = (PieChart) v.findViewById(R.id.chart);
    }

    /**
     * Creates an empty list only when initArray(newArray) has not run yet, so holdings given
     * before the view existed are kept.
     */
    private void initArray() {
        if (portaArray == null) {
            portaArray = new ArrayList<PortfolioEntity>();
        }
    }

    /**
     * Joins four template palettes plus holo blue, giving the first draw a long list of distinct
     * colors before any image colors arrive.
     */
    private ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        //set colors with array of colors color.java

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        return colors;
    }

    private void initChart(ArrayList<Integer> colors) {
        // Percent mode shows each slice value as its share of the total rather than as a USD
        // amount, which is why PercentFormatter is set in setData.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(60f);
        chart.setTransparentCircleRadius(65f);
        chart.setDrawCenterText(false);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawEntryLabels(true);
        chart.setEntryLabelTextSize(getResources().getInteger(R.integer.text_pie_chart_normal));
        setData(colors);

    }

    /**
     * A holding below zero gets no slice, and its index is recorded so its color can be dropped
     * too; a holding of exactly zero still gets an entry.
     */
    private void setData(ArrayList<Integer> colors) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> indexesToDelete = new ArrayList<>();
        for (int i = 0; i < portaArray.size(); i++) {
            float holdingsUsd = Float.parseFloat(portaArray.get(i).getHoldingsUsd());
            if (holdingsUsd < 0) {
                indexesToDelete.add(i);
            } else {
                String coinName = calculateLabel(portaArray.get(i), entries);
                entries.add(new PieEntry(holdingsUsd, coinName));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "Portfolio");
        dataSet.setSliceSpace(3f);
        dataSet.setValueLineColor(Color.WHITE);

        //remove Picture color for negative entries
        colors = removeColorsForNegativeHoldings(indexesToDelete, colors);
        // Colors are pruned only after the loop, because the recorded indexes refer to positions
        // in portaArray, not in entries.
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.60f);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(true);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize((float) getResources().getInteger(R.integer.text_pie_chart_small));
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        // Clears any highlight left from earlier data before the 1400 ms vertical animation
        // replays the chart.
        chart.highlightValues(null);
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

    }

    /**
     * Removes from the highest recorded index down, so the lower indexes still point at the right
     * colors: with indexes [1, 3] and colors [a, b, c, d, e], index 3 goes first, then 1, leaving
     * [a, c, e] for the slices of holdings 0, 2 and 4. Indexes past the end of colors are ignored.
     */
    private ArrayList<Integer> removeColorsForNegativeHoldings(ArrayList<Integer> indexesToDelete, ArrayList<Integer> colors) {
        for (int i = indexesToDelete.size() - 1; i >= 0; i--) {
            int indexColorToDelete = indexesToDelete.get(i);
            if (indexColorToDelete < colors.size()) {
                colors.remove(indexColorToDelete);
            }
        }
        return colors;
    }

    /**
     * Labels a slice with the coin, unless a slice already built has that coin as its label, in
     * which case the holding's pair is used so that repeated coins can be told apart; since only
     * labels equal to the coin are checked, every repeat after the first gets its pair.
     */
    private String calculateLabel(PortfolioEntity portfolioEntity, ArrayList<PieEntry> entries) {
        String coinId = portfolioEntity.getCoin();
        String pair = portfolioEntity.getPair();

        for (PieEntry ent : entries) {
            String symbol = ent.getLabel();
            if (symbol.equals(coinId)) {
                return pair;
            }
        }
        return coinId;
    }
}
