package com.garvarex.saul.coinmarketcap.converter.ui;

import android.os.Bundle;
import android.pda;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.converter.ConverterPresenter;
import com.garvarex.saul.coinmarketcap.converter.ConverterPresenterI;
import com.garvarex.saul.coinmarketcap.converter.listingfragment.ListingFragment;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Converter screen. Two rows, llFrom and llTo, sit inside llDad and trade places between top and
 * bottom. useCoinFrom tracks which one is on top, and the keypad types into the top row.
 */
public class ConverterFragment extends Fragment implements View.OnTouchListener, View.OnClickListener,
        ConverterView, ListingFragment.ListingListener {

    public static final int REQUEST_CODE = 5;

    private ConverterPresenterI converterPresenter;

    // Layout
    private float dY = 0;
    private TextView tvCoinFrom;
    private TextView tvCoinTo;
    private LinearLayout llFrom;
    private LinearLayout llDad;
    private LinearLayout llTo;
    private ImageView ivSwap;
    private TextView tvValue;
    private TextView tvResult;
    private CardView progress;
    private TextView tvCoinValue;

    // 'True' if the keyboard will input numbers to coinFrom
    private boolean useCoinFrom = true;

    private InterstitialAd ad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewAboutFragment = inflater.inflate(R.layout.fragment_converter,
                container, false
        );

        // Get data from layout
        initViews(viewAboutFragment);

        // Initialize all dependencies
        initPresenter();

        // Add listener to UI
        setListeners(viewAboutFragment);

        // Check if this version of the app is pro
        checkForProVersion();

        // Indicate that this fragment wants to use the menu option
        setHasOptionsMenu(true);

        return viewAboutFragment;

    }

    /**
     * The ad is only non-null in the free version, see checkForProVersion.
     */
    @Override
    public void onDestroyView() {

        // Show the Ad if it has already loaded
        if (ad != null && ad.isLoaded())
            ad.show();

        converterPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCoinListSelected(ArrayList<CoinpaprikaSimpleEntity> coinpaprikaSimpleList) {

        // Check if there was a problem with the response to the request
        if (coinpaprikaSimpleList != null) {
            // A null list is treated as a failed request, and no listing is opened.
            ArrayList<Object> listFiltered = new ArrayList<>();
            listFiltered.addAll(coinpaprikaSimpleList);
            createFragment(listFiltered);
        }
    }

    @Override
    public void onCurrencyListSelected() {
        // Create a String array for all of the currencies available
        String[] currencies = getResources().getStringArray(R.array.all_currencies_converter_array);
        // Each entry must have the "SYMBOL-Name" form, because the listing adapter splits it on
        // "-" and reads both parts.
        ArrayList<Object> listOfCurrencies = new ArrayList<>();
        Collections.addAll(listOfCurrencies, currencies);
        createFragment(listOfCurrencies);
    }

    @Override
    public void onSwapSelected() {
        swapCoins();
    }

    @Override
    public void onCoinSymbolChanged(String coinSymbol) {
        tvCoinFrom.setText(coinSymbol);
    }

    @Override
    public void onCurrencySymbolChanged(String currencySymbol) {
        tvCoinTo.setText(currencySymbol);
    }

    @Override
    public void onCoinSelected(String coinSymbol, String coinName) {

        // Send changes to presenter
        converterPresenter.onCoinChanged(coinSymbol, coinName);
    }

    @Override
    public void onCurrencySelected(String currencyName) {
        // Send changes to presenter
        converterPresenter.onCurrencyChanged(currencyName);
    }

    /**
     * When useCoinFrom is false the rows are swapped, so the typed value goes to tvResult instead
     * of tvValue.
     */
    @Override
    public void onValueEnteredChanged(String valueText) {

        // Set the value to the corresponding TextView
        if (useCoinFrom)
            tvValue.setText(valueText);
        else
            tvResult.setText(valueText);
    }

    /**
     * This mirrors onValueEnteredChanged, so the result always lands in the row that is not
     * receiving input.
     */
    @Override
    public void onResultChanged(String result) {

        // Set the value to the corresponding TextView
        if (useCoinFrom)
            tvResult.setText(result);
        else
            tvValue.setText(result);
    }

    @Override
    public void onPriceChanged(String price, String coinSymbol, String currencySymbol) {

        // Show the Price of the coin on currency
        String textShow = getString(R.string.converter_price, coinSymbol,
                ConversionCientifica.setFormat(price, ConversionCientifica.calculateDecimals(getContext(), currencySymbol)),
                currencySymbol);
        tvCoinValue.setText(textShow);
    }

    @Override
    public void onRequestStarted() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFinished() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onErrorOcurred(int resourceId) {
        // Shows a toast with the message of the resource id
        GeneralUtils.showToast(getContext(), resourceId);
    }

    @Override
    public void onFragmentCreated() {
        // Hide the current layout
        getView().findViewById(R.id.clMain).setVisibility(View.GONE);
    }

    @Override
    public void onFragmentDestroyed() {
        // Show the current layout
        getView().findViewById(R.id.clMain).setVisibility(View.VISIBLE);
        // clMain is shown again, and the transaction below acts on the fragment held in
        // content_frame_converter_search, the container that initFragment fills.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.remove(getChildFragmentManager().findFragmentById(R.id.content_frame_converter_search));
        t.commit();
    }

    @Override
    public void onClick(View view) {
        // Send info to presenter
        converterPresenter.onViewPressed(view.getId());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float marginTop;
        float marginBottom;
        float upCoinY;
        LinearLayout notMovingLayout;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stores the offset between the row's top and the finger. For example, a row
                // at y=100 touched at rawY=400 gives dY=-300. Dragging to 450 then places the row
                // at 150, keeping the same grab point.
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one row is dragged, and the other row is moved to mirror it.
                notMovingLayout = view.getId() == R.id.llFrom ? llTo : llFrom;
                // This is the lowest Y a row can take. For example, llDad 600 minus llFrom 200
                // gives 400. llFrom's height is used for both rows, so the rows are assumed to be
                // equally tall.
                marginBottom = llDad.getHeight() - llFrom.getHeight();
                marginTop = event.getRawY() + dY;
                // Fix top margin
                if (marginTop < 0)
                    marginTop = 0;
                else if (marginTop > marginBottom)
                    marginTop = marginBottom;
                // Position of the view that it's not being dragged
                upCoinY = marginBottom - marginTop;
                // The other row goes to marginBottom - marginTop. With marginTop 150 and
                // marginBottom 400 it sits at 250, so the rows cross at the midpoint.
                moveView(view, marginTop);
                moveView(notMovingLayout, upCoinY);
                break;
            // On release, whichever row is lower snaps to the bottom with no animation. If llFrom
            // ends below llTo, input switches to the other row.
            case MotionEvent.ACTION_UP:
                marginBottom = llDad.getHeight() - llFrom.getHeight();
                // Snap the views to the top / bottom
                if (llFrom.getY() > llTo.getY()) {
                    useCoinFrom = false;
                    moveView(llFrom, marginBottom);
                    moveView(llTo, 0);
                } else {
                    useCoinFrom = true;
                    moveView(llFrom, 0);
                    moveView(llTo, marginBottom);
                }
                // Tell the coinConverterPresenter the changes
                converterPresenter.onLayoutChanged(useCoinFrom);
                break;

            // Other actions are not consumed and do not snap the rows.
            default:
                return false;
        }
        return true;
    }

    /**
     * Initialize the Presenter to show data and handle user input
     */
    private void initPresenter() {
        // initViews runs before this, so any view callback made during onCreate finds the
        // TextViews already assigned.
        converterPresenter = new ConverterPresenter(this, new InternetUtils(getContext()));
        converterPresenter.onCreate();
    }

    /**
     * Indicate the layout that it will use as a base
     *
     * @param layout to use as this fragment layout
     */
    private void initViews(View layout) {
        tvCoinFrom = layout.findViewById(R.id.tvCoinFrom);
        tvCoinTo = layout.findViewById(R.id.tvCoinTo);
        llFrom = layout.findViewById(R.id.llFrom);
        llDad = layout.findViewById(R.id.llDad);
        llTo = layout.findViewById(R.id.llTo);
        ivSwap = layout.findViewById(R.id.ivSwap);
        tvValue = layout.findViewById(R.id.tvValue);
        tvResult = layout.findViewById(R.id.tvResult);
        progress = layout.findViewById(R.id.progress);
        tvCoinValue = layout.findViewById(R.id.tvCoinValue);
    }

    /**
     * Set the listener of the UI elements to use the method
     */
    private void setListeners(View view) {
        llFrom.setOnTouchListener(this);
        llTo.setOnTouchListener(this);
        ivSwap.setOnClickListener(this);
        view.findViewById(R.id.tvOne).setOnClickListener(this);
        view.findViewById(R.id.tvTwo).setOnClickListener(this);
        view.findViewById(R.id.tvThree).setOnClickListener(this);
        view.findViewById(R.id.tvFour).setOnClickListener(this);
        view.findViewById(R.id.tvFive).setOnClickListener(this);
        view.findViewById(R.id.tvSix).setOnClickListener(this);
        view.findViewById(R.id.tvSeven).setOnClickListener(this);
        view.findViewById(R.id.tvEight).setOnClickListener(this);
        view.findViewById(R.id.tvNine).setOnClickListener(this);
        view.findViewById(R.id.tvZero).setOnClickListener(this);
        view.findViewById(R.id.tvPoint).setOnClickListener(this);
        view.findViewById(R.id.ivDelete).setOnClickListener(this);
        tvCoinFrom.setOnClickListener(this);
        tvCoinTo.setOnClickListener(this);
    }

    /**
     * Show an Ad if this fragment is running the free version
     */
    private void checkForProVersion() {
        getContext();
        boolean THIS_VERSION_IS_FREE = !pda.kitkat();
        // In the pro version no ad is created and ad stays null, which onDestroyView checks.
        if (THIS_VERSION_IS_FREE) {
            initAd();
        }
    }

    /**
     * Initialize a full-screen ad that shows as soon as it has loaded
     */
    private void initAd() {
        ad = AdsUtils.createInterstitialAd(getContext(), R.string.interstitial_ad_unit_id_converter);

        ad.loadAd(AdsUtils.initAd());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
    }

    /**
     * Swap the coins on screen and on data
     */
    private void swapCoins() {
        // This flips the current placement with a 250 ms animation. The row that is currently
        // lower moves to the top and becomes the input row, the reverse of the rule used on
        // release in onTouch.
        float marginBottom = llDad.getHeight() - llFrom.getHeight();
        if (llFrom.getY() > llTo.getY()) {
            useCoinFrom = true;
            moveView(llFrom, 0, 250);
            moveView(llTo, marginBottom, 250);
        } else {
            useCoinFrom = false;
            moveView(llFrom, marginBottom, 250);
            moveView(llTo, 0, 250);
        }
        converterPresenter.onLayoutChanged(useCoinFrom);
    }

    /**
     * Animate the move of a view from it's current spot to another one
     *
     * @param view who the translation movement will move
     * @param toY  to the position on the screen the view will go
     */
    private void moveView(View view, float toY) {
        moveView(view, toY, 0);
    }

    /**
     * Animate the move of a view from it's current spot to another one for a given duration
     *
     * @param view     who the translation movement will move
     * @param toY      to the position on the screen the view will go
     * @param duration of the animation
     */
    private void moveView(View view, float toY, int duration) {
        // y() sets an absolute position inside the parent, not an offset. A duration of 0 makes
        // the row jump.
        view.animate()
                .y(toY)
                .setDuration(duration)
                .start();
    }

    /**
     * Instantiate a new fragment to create it to show the list of coins to select to
     */
    private void createFragment(ArrayList<Object> listFiltered) {
        ListingFragment itemFragment = new ListingFragment();
        // The listener is set before the fragment is shown, so selections come back through
        // onCoinSelected and onCurrencySelected.
        itemFragment.setListener(this);
        itemFragment.setCoinsList(listFiltered);
        initFragment(itemFragment);
    }

    /**
     * Show a Fragment given a certain instance of Fragment
     *
     * @param itemFragment to initialize
     */
    private void initFragment(ListingFragment itemFragment) {

        // Start a transaction on the child fragment manager
        FragmentTransaction t = getChildFragmentManager().beginTransaction();

        // Replace the search container with the given fragment
        t.replace(R.id.content_frame_converter_search, itemFragment, "converter_search");

        // Commit the transaction
        t.commit();
    }
}
