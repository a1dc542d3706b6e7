package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.BiometricUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import android.pda;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.maintenance.MaintenancePresenter;
import com.garvarex.saul.coinmarketcap.maintenance.MaintenancePresenterI;
import com.garvarex.saul.coinmarketcap.maintenance.MaintenanceView;
import com.garvarex.saul.coinmarketcap.maintenance.service.MaintenanceHelper;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.portfolio.helper.ItemTouchHelperAdapter;
import com.garvarex.saul.coinmarketcap.portfolio.helper.SimpleItemTouchHelperCallback;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.PortfolioPresenter;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.PortfolioPresenterI;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.adapter.RecyclerViewPortfolio;
import com.garvarex.saul.coinmarketcap.portfolio.searchactivity.SearchActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Portfolio screen: lists saved holdings, supports drag-to-reorder and swipe-to-delete, and runs a
 * maintenance pass when the view is created. setPortfolioListener must be called before any data
 * arrives, because results are forwarded to that listener without a null check.
 */
public class PortofolioFragment extends Fragment implements ItemTouchHelperAdapter, PortfolioView, MaintenanceView{

    private RecyclerView rvPortfolio;
    private RecyclerViewPortfolio portfolioAdapter;
    private PortfolioPresenterI portfolioPresenter;
    private AdView ad;
    private CardView cvProgress;
    private ArrayList<PortfolioEntity> portfolioArray;
    private SwipeRefreshLayout srPortfolio;
    private boolean isFirstTime = true;
    private int sortByPos = 0;
    private PortfolioListener portfolioListener;
    private MaintenancePresenterI presenter;

    public PortofolioFragment() {
        // Required empty public constructor
    }

    /**
     * The fingerprint offer is shown only if the presenter allows it and every biometric check
     * passes. The first failing check ends the method silently.
     */
    private void checkForFingerprintAuthorization(){
        if (!portfolioPresenter.onFingerprintDlgRequest())
            return;
        if (!BiometricUtils.isSdkVersionSupported())
            return;
        if (!BiometricUtils.isHardwareSupported(getContext()))
            return;
        if (!BiometricUtils.isFingerprintAvailable(getContext()))
            return;
        if (!BiometricUtils.isPermissionGranted(getContext()))
            return;

        showDialog();
    }

    private void showDialog(){
        MyAlertDialog dialog = new MyAlertDialog(getContext(),
                R.string.fingerprint_dlg_title, R.string.fingerprint_dlg_msg);
        dialog.setPossiteButton(R.string.fingerprint_dlg_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either answer sets show_dialog_fingerprint to false, so the user is asked only
                // once whatever they choose.
                portfolioPresenter.onPreferencesChange("fingerprint_enabled", true);
                portfolioPresenter.onPreferencesChange("show_dialog_fingerprint", false);
            }
        });
        dialog.setNegativeButton(R.string.fingerprint_dlg_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                portfolioPresenter.onPreferencesChange("fingerprint_enabled",false);
                portfolioPresenter.onPreferencesChange("show_dialog_fingerprint", false);
            }
        });
        dialog.showAlertDialog();
    }

    private void initPresenter(){
        PreferenceUtils preferences = new PreferenceUtils(getContext());
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        PortfolioDB db = new PortfolioDB(getContext());
        portfolioPresenter = new PortfolioPresenter(this, cm, db, preferences);
        portfolioPresenter.onCreate();
    }

    private void startMaintenance(){
        presenter = new MaintenancePresenter(this, new InternetUtils(getContext()), new PreferenceUtils(getContext()));
        presenter.onCreate();
        presenter.onStart(new WeakReference<>(getContext()));
    }

    /**
     * Must run before anything else in onCreateView, since later steps use these views.
     */
    private void initViews(View v){
        rvPortfolio = v.findViewById(R.id.rvPortfolio);
        ad = v.findViewById(R.id.adViewPortfolio);
        cvProgress = v.findViewById(R.id.cvProgress);
        srPortfolio = v.findViewById(R.id.srPortfolio);
        srPortfolio.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void setUpRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPortfolio.setHasFixedSize(true);
        rvPortfolio.setLayoutManager(layoutManager);
        rvPortfolio.setNestedScrollingEnabled(false);
        // The adapter keeps this exact list instance. Later updates must clear and refill it, not
        // replace it, or the adapter would keep showing the old list.
        portfolioArray = new ArrayList<>();
        portfolioAdapter = new RecyclerViewPortfolio(getContext(), portfolioArray);
        rvPortfolio.setAdapter(portfolioAdapter);
    }

    private void setUpListeners(){
        srPortfolio.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPortfolio();
            }
        });
    }

    /**
     * When kitkat() is true the ad view is hidden and no ad is requested.
     */
    public void checkForProVersion(){
        if (pda.kitkat()){
            ad.setVisibility(View.GONE);
        }else {
            initAd();
        }
    }

    private void initAd(){
        ad.setVisibility(View.VISIBLE);
        ad.loadAd(AdsUtils.initAd());
    }

    private void enableWidgets(boolean enable){
        srPortfolio.setEnabled(enable);
    }

    private void getPortfolio(){
        portfolioPresenter.onPortfolioRequested();
    }

    private void loadItems(){
        portfolioArray.clear();
        PortfolioDB db = new PortfolioDB(getContext());
        portfolioArray.addAll(db.getAllResumens());
        portfolioAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_portfolio, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        portfolioPresenter.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        super.onDestroyView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_add_transaction:
                startActivity(new Intent(getContext(), SearchActivity.class));
            break;
            case R.id.action_sort_porta:
                showSortDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSortDialog(){
        MyAlertDialog dialog = new MyAlertDialog(getContext(), getString(R.string.sort_by));
        // sortByPos preselects the current choice. It is also updated by onRequestedSortingPos, so
        // the dialog matches the sort the presenter reports.
        dialog.setSingleChoiceItems(R.array.array_sort_portfolio, sortByPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sortByPos = which;
                portfolioPresenter.onSort(sortByPos);
                dialog.dismiss();
            }
        });
        dialog.showAlertDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_portofolio, container, false);
        initViews(v);
        initPresenter();
        setHasOptionsMenu(true);
        setUpRecycler();
        setUpTouchHelper();
        setUpListeners();
        checkForProVersion();
        startMaintenance();
        return v;
    }

    private void setUpTouchHelper(){
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this, getContext());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvPortfolio);
    }

    @Override
    public void onResume() {
        // The first resume skips the load because the maintenance started in onCreateView already
        // reloads on completion. Later resumes, for example returning from SearchActivity, refresh
        // the list.
        if (!isFirstTime)
            getPortfolio();
        isFirstTime = false;
        super.onResume();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift every row in between by one place, so their relative order is kept.
        // For example, moving 0 to 3 on [A,B,C,D] gives [B,C,D,A], not [D,B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(portfolioArray, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(portfolioArray, i, i - 1);
            }
        }
        portfolioAdapter.notifyItemMoved(fromPosition, toPosition);
        // The whole list is passed, so the stored order matches the new on-screen order after
        // every single move.
        portfolioPresenter.updateRowPos(portfolioArray);
    }

    @Override
    public void onItemDismiss(int position) {
        createDialogDelete(R.string.delete_transaction_title, R.string.delete_transaction_msg, position);
    }

    /**
     * position is fixed when the swipe happens. The list must not change before the user answers,
     * or a different row would be deleted.
     */
    private void createDialogDelete(int title, int msg, final int position){
        MyAlertDialog dialog = new MyAlertDialog(getContext(), title, msg);
        dialog.setPossiteButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAResumen(position);
            }
        });
        dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After a swipe the row stays off-screen until the adapter is told it changed.
                // This brings the row back when deletion is refused.
                portfolioAdapter.notifyItemChanged(position);
            }
        });
        dialog.showAlertDialog();
    }

    private void deleteAResumen(int position){
        // The local list is not edited here. The reload that follows rebuilds it from the
        // presenter's data.
        portfolioPresenter.onDeletedResumen(portfolioArray.get(position));
        getPortfolio();
    }

    @Override
    public void showMsg(int id) {
        GeneralUtils.showToast(getContext(), id);
    }

    @Override
    public void showLoading(boolean visible) {
        srPortfolio.setRefreshing(visible);
    }

    @Override
    public void updateGlobalResumen(PortfolioEntity portfolioEntity) {
        portfolioListener.onTotalDataReceived( portfolioEntity);
        // The adapter takes the currency from the global summary so that rows are shown in the
        // same currency as the total.
        portfolioAdapter.setGlobalCurrency(portfolioEntity.getCurrency());
    }

    @Override
    public void updatePortfolioRecycler(ArrayList<PortfolioEntity> portfolioEntities) {
        // Clear and refill keeps the list instance shared with the adapter.
        portfolioArray.clear();
        portfolioArray.addAll(portfolioEntities);
        portfolioAdapter.notifyDataSetChanged();
        portfolioListener.onItemsReceived(portfolioEntities);
    }

    @Override
    public void onRequestedSortingPos(int pos) {
        sortByPos = pos;
    }

    @Override
    public void onAlreadyChanged() {
        getPortfolio();
        checkForFingerprintAuthorization();
    }

    public void setShowHoldingsInPercentage() {
        // This toggles the current mode instead of setting it, so each call flips between
        // percentage and absolute values.
        portfolioAdapter.setShowPercentage(!portfolioAdapter.isShowPercentage());
        portfolioAdapter.notifyDataSetChanged();
    }

    public void setShowHoldingsInBtc(boolean flag) {
        portfolioAdapter.setShowHoldingsBtc(flag);
        portfolioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result triggers a reload. A cancelled activity leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK)
            getPortfolio();
    }

    public void setPortfolioListener(PortfolioListener portfolioListener) {
        this.portfolioListener = portfolioListener;
    }

    /**
     * Receives the loaded rows and the combined total so that a host can show them outside this
     * fragment.
     */
    public interface PortfolioListener{
        public void onItemsReceived(ArrayList<PortfolioEntity> items);
        public void onTotalDataReceived(PortfolioEntity item);
    }

    @Override
    public void onInternetNeeded() {
        MaintenanceHelper.showDialogMaintenance(getContext(), R.string.maintenance_error_title,
                R.string.maintenance_error_msg, R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying restarts maintenance with a new weak reference to the current
                        // context.
                        presenter.onStart(new WeakReference<>(getContext()));
                    }
                });
    }

    @Override
    public void onFailure() {
        MaintenanceHelper.showDialogMaintenance(getContext(), R.string.maintenance_error_title,
                R.string.maintenance_error_msg, R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onStart(new WeakReference<>(getContext()));
                    }
                } );
    }

    @Override
    public void onSuccess() {
        successfulMaintenance();
        MaintenanceHelper.showDialogMaintenance(getContext(), R.string.maintenance_success_title,
                R.string.maintenance_success_msg, R.string.ok, null);
    }

    @Override
    public void onSuccesAndMissingOneCoin(String coin) {
        successfulMaintenance();
        MaintenanceHelper.createMissingCoinDialog(getContext(), getActivity(), R.string.maintenance_mising_msg, coin);
    }

    @Override
    public void onSuccesAndMissingCoins(String coins) {
        successfulMaintenance();
        MaintenanceHelper.createMissingCoinDialog(getContext(), getActivity(), R.string.maintenance_mising_coins_msg, coins);
    }

    /**
     * Reverses onStarted by enabling swipe-to-refresh again. The progress card itself is hidden
     * separately in onFinished.
     */
    private void successfulMaintenance(){
        getPortfolio();
        checkForFingerprintAuthorization();
        enableWidgets(true);
        if (pda.kitkat())
            MaintenanceHelper.showDialogMaintenance(getContext(), R.string.maintenance_success_update_recovery_title,
                    R.string.maintenance_success_update_recovery_msg, R.string.ok, null);
    }

    @Override
    public void onStarted() {
        // Swipe refresh stays disabled while maintenance runs, so a manual reload cannot overlap
        // with it.
        enableWidgets(false);
        cvProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinished() {
        cvProgress.setVisibility(View.GONE);
    }
}
