/*
 * Shows the news list, delegating fetching, language and source settings to a NewsPresenter and
 * receiving results through NewsView callbacks. showNews copies posts into a mixed list of posts,
 * header strings and native ad slots. That list is the same ArrayList instance the
 * RecyclerViewNews adapter holds, so it is changed in place and followed by notifyDataSetChanged.
 * When native ads are shown, null placeholders are inserted first, and each loaded ad replaces the
 * first remaining null. The refresh spinner stops once every slot has loaded or failed.
 */
package com.garvarex.saul.coinmarketcap.news.ui;

import debug.DebugLog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.pda;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.NewsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.news.NewsPresenter;
import com.garvarex.saul.coinmarketcap.news.adapters.RecyclerViewNews;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;

import java.util.ArrayList;

public class NewsFragment extends Fragment implements NewsView {


    /**
     * Upper bound on native ad slots. insertNullAds sets it back to 5 and may lower it.
     */
    private int NUMBER_OF_ADS = 5;
    private String TAG = "NEWS_FRAGMENT";
    /**
     * Holds NewsModel posts, header Strings, null ad placeholders and UnifiedNativeAd objects, and
     * is shared with newsAdapter.
     */
    private ArrayList<Object> newsArray;
    private LinearLayoutManager llm;
    private SwipeRefreshLayout riNews;
    private RecyclerView rvNews;
    private RecyclerViewNews newsAdapter;
    private AdView ad;
    /**
     * Counts native ad requests that finished since the last insertNullAds, whether they loaded or
     * failed.
     */
    private int adLoadCount = 0;
    /**
     * Index into R.array.news_languages_array, used to preselect the language dialog.
     */
    private int newsLanguagePos;
    private NewsPresenter newsPresenter;


    /**
     * Inserts at most one news_handpicked and one news_recent header, each before the first post
     * seen while pda.kitkat() returns true or false respectively. Example: true at i=0 then false
     * at i=3 puts handpicked at 0 and recent at i+1=4; the +1 offsets the earlier insertion, so
     * recent lands before original post 3. An empty list gets no headers.
     */
    private ArrayList<Object> addNewsCategory(ArrayList<NewsModel> newsArray) {


        ArrayList<Object> array = new ArrayList<>(newsArray);
        boolean titleAdded = false;
        boolean titleAdded1 = false;
        for (int i = 0; i < newsArray.size(); i++) {
            NewsModel post = newsArray.get(i);

            if (pda.kitkat() && !titleAdded) {
                if (titleAdded1) {
                    array.add(i + 1, getString(R.string.news_handpicked));
                } else {
                    array.add(i, getString(R.string.news_handpicked));
                }
                titleAdded = true;
            } else if (!pda.kitkat() && !titleAdded1) {
                if (titleAdded) {
                    array.add(i + 1, getString(R.string.news_recent));
                } else {
                    array.add(i, getString(R.string.news_recent));
                }
                titleAdded1 = true;
            }


        }
        return array;
    }

    private void checkForProVersion() {
        // The banner is hidden when pda.kitkat() is true or remote config enables native ads;
        // otherwise it is loaded.
        if (pda.kitkat() || MyRemoteConfig.showNativeAd()) {
            ad.setVisibility(View.GONE);
        } else initAd();
    }

    private void initAd() {
        ad.loadAd(AdsUtils.initAd());
    }

    private void initViews(View v) {
        rvNews = (RecyclerView) v.findViewById(R.id.rvNews);
        llm = new LinearLayoutManager(getContext());
        ad = v.findViewById(R.id.adViewNews);
        riNews = (SwipeRefreshLayout) v.findViewById(R.id.riNews);


        riNews.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        ConnectivityManager cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A presenter left from an earlier onCreateView is given onDestroy before it is replaced.
        if (newsPresenter != null) newsPresenter.onDestroy();
        newsPresenter = new NewsPresenter(this, cm, new PreferenceUtils(getContext()));
    }


    private void insertAd(UnifiedNativeAd nativeAd) {
        // Ads fill null slots in the order they arrive, which need not match the order they were
        // requested. An ad arriving when no null slot remains is not placed.
        for (int i = 0; i < newsArray.size(); i++) {
            // Search for the first null element in the array list
            if (newsArray.get(i) == null) {

                newsArray.set(i, nativeAd);
                break;
            }

        }

        newsAdapter.notifyDataSetChanged();

    }


    private void insertNullAds() {

        // With fewer than 5 entries no ads are added, and the spinner is stopped here since no ad
        // callback will stop it.
        if (newsArray.size() < 5) {
            loadMenu();
            showRefreshIndicator(false);
            return;
        }

        int j=0;
        adLoadCount = 0;
        NUMBER_OF_ADS = 5;
        // Slots go at every 6th index counted after each insertion, leaving five entries between
        // ads. Example with 20 entries and a start of 5: nulls at 5, 11 and 17 grow the list to
        // 23, then i=23 reaches the size, so NUMBER_OF_ADS becomes 3. One load is requested per
        // slot, and callbacks compare against whatever NUMBER_OF_ADS holds when they run.
        int i = MyRemoteConfig.showNativeAd() ? 5 : 3;
        while (j < NUMBER_OF_ADS) {
            newsArray.add(i, null);
            i += 6;
            loadNativeAd();
            if (i >= newsArray.size()) {
                NUMBER_OF_ADS = j + 1;
                break;
            }
            j++;
        }


        // The spinner stays on here; the ad callbacks stop it once adLoadCount reaches
        // NUMBER_OF_ADS.
        loadMenu();

    }

    private void loadIcos() {

        // Ad slots are added only when pda.kitkat() is false and remote config enables native ads;
        // otherwise the list is shown as it is.
        if (pda.kitkat() || !MyRemoteConfig.showNativeAd()) {
            loadMenu();
            showRefreshIndicator(false);
        } else
            insertNullAds();

    }

    private void loadMenu() {
        newsAdapter.notifyDataSetChanged();
    }

    private void loadNativeAd() {

        // Without an attached context no request is made, so this slot never counts toward
        // adLoadCount.
        if (getContext() == null) return;

        AdLoader.Builder builder =
                new AdLoader.Builder(getContext(), getString(R.string.nativo_ad_unit_id_news));


        // Success and failure both increment adLoadCount, so the spinner stops once every slot is
        // resolved either way.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                insertAd(unifiedNativeAd);
                adLoadCount++;

                if (adLoadCount >= NUMBER_OF_ADS)
                    showRefreshIndicator(false);
            }


        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                DebugLog.log();

                adLoadCount++;

                if (adLoadCount >= NUMBER_OF_ADS)
                    showRefreshIndicator(false);
            }
        });


        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setAdChoicesPlacement(1);


        builder.withNativeAdOptions(adOptionsBuilder.build());


        AdLoader adLoader = builder.build();
        adLoader.loadAd(AdsUtils.initAd());
    }

    private void destroyAds() {
        // Native ads held in the list are released before the list is cleared or the fragment is
        // destroyed.
        for (Object item : newsArray) {
            if (item instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) item).destroy();
            }
        }
    }

    private void registerEventBus() {
        newsPresenter.onCreate();
    }

    private void setUpRecycler() {

        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rvNews.setHasFixedSize(true);
        rvNews.setLayoutManager(llm);
        // This instance is handed to the adapter, so later updates must modify it rather than
        // reassign the field.
        newsArray = new ArrayList<>();
        newsAdapter = new RecyclerViewNews(newsArray, getContext());
        rvNews.setAdapter(newsAdapter);


    }


    private void showLanguagesDialogo() {


        // The dialog shows the same array resource, so which indexes languages directly.
        final String[] languages = getResources().getStringArray(R.array.news_languages_array);

        MyAlertDialog dialog = new MyAlertDialog(getContext(),
                getString(R.string.choose_news_language));
        dialog.setSingleChoiceItems(R.array.news_languages_array,
                newsLanguagePos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is remembered so the dialog preselects it next time; the news
                        // request is made before the setting is saved.
                        newsLanguagePos = which;

                        newsPresenter.checkForNewsRequest(languages[which]);
                        newsPresenter.saveLanguageSettings(languages[which]);
                        dialog.dismiss();
                    }
                });
        dialog.showAlertDialog();


    }

    private void showSourcesDialog() {

        newsPresenter.onSourcesSelected();
    }

    private void showToast(int messageId, int duration) {
        try {
            Toast.makeText(getContext(), getString(messageId), duration).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void startNewsRequest() {
        newsPresenter.checkLanguageSettings();
        newsPresenter.checkForNewsRequest();

    }

    public void iniciarRecycler(ArrayList<Object> newsArray) {

        DebugLog.log();

        destroyAds();
        // The list is cleared and refilled in place so the adapter keeps its reference. No refresh
        // is signalled here because loadIcos signals it next.
        this.newsArray.clear();
        this.newsArray.addAll(newsArray);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_news_section, menu);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        initViews(v);

        setHasOptionsMenu(true);


        riNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startNewsRequest();
            }
        });

        // The presenter exists after initViews. setUpRecycler must run before startNewsRequest so
        // showNews finds the list and adapter in place.
        registerEventBus();

        setUpRecycler();

        startNewsRequest();

        checkForProVersion();

        return v;
    }


    @Override
    public void onDestroy() {
        newsPresenter.onDestroy();
        destroyAds();
        super.onDestroy();
    }


    @Override
    public void onNewsSourcesReceived(CharSequence[] sourcesTitles,
                                      final ArrayList<Integer> sourcesSelected, final boolean[] checkedArray) {

        // A copy collects the toggles, so sourcesSelected stays untouched and nothing reaches the
        // presenter unless OK is pressed.
        final ArrayList<Integer> array = new ArrayList<>(sourcesSelected);
        MyAlertDialog multiChoiceDialog = new MyAlertDialog(getContext(),
                getString(R.string.choose_news_sources));
        multiChoiceDialog.setMultiChoiceItems(sourcesTitles, checkedArray,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            array.add(which);
                        } else {
                            // Boxing makes this remove the value which, rather than the element at
                            // index which.
                            array.remove(Integer.valueOf(which));
                        }
                    }
                });
        multiChoiceDialog.setPossiteButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                newsPresenter.onSourcsChosen(array);

            }
        });
        multiChoiceDialog.showAlertDialog();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_translate) showLanguagesDialogo();
        else if (item.getItemId() == R.id.action_sources) showSourcesDialog();
        // Returning true marks every item as handled, including unrecognised ones.
        return true;
    }

    @Override
    public void setLanguagePos(String language) {
        newsLanguagePos = NewsUtils.getNewsTranslationPos(getContext(), language);
    }

    @Override
    public void showError(int message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showNews(ArrayList<NewsModel> newsModelArray) {

        iniciarRecycler(addNewsCategory(newsModelArray));

        loadIcos();
    }

    @Override
    public void showRefreshIndicator(boolean show) {
        // This may be called before onCreateView has created the layout.
        if (riNews != null)
            riNews.setRefreshing(show);
    }

    @Override
    public void startingRequest(int messageId, int duration) {
        showToast(messageId, duration);
    }


}
