package com.garvarex.saul.coinmarketcap.cryptocalendar.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.cryptocalendar.CryptoCalendarPresenter;
import com.garvarex.saul.coinmarketcap.cryptocalendar.CryptoCalendarPresenterI;
import com.garvarex.saul.coinmarketcap.cryptocalendar.adapter.RecyclerViewCryptoCalendar;
import com.garvarex.saul.coinmarketcap.cryptocalendar.dialogfragment.CryptoCalendarDialogFragment;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;

import java.util.ArrayList;

/**
 * The calendar of coin events: upcoming events at first, then narrowed by the period, coin and
 * categories picked from the menu.
 */
public class CryptoCalendarFragment extends Fragment implements CryptoCalendarView {

    private CryptoCalendarPresenterI cryptoCalendarPresenter;
    private ArrayList<CryptoCalendarEntity> calendarArray = new ArrayList<>();
    private RecyclerViewCryptoCalendar calendarAdapter;
    private SwipeRefreshLayout srCalendar;
    private TextView tvPeriod, tvCoin;

    private void initViews(View view) {
        tvPeriod = view.findViewById(R.id.tvPeriod);
        tvCoin = view.findViewById(R.id.tvCoin);
        srCalendar = view.findViewById(R.id.srCalendar);
        srCalendar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cryptoCalendarPresenter.onCryptoCalendarSelected();
            }
        });
        RecyclerView rvCalendar = view.findViewById(R.id.rvCalendar);
        rvCalendar.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds this list itself; onCalendarReceived refills it.
        calendarAdapter = new RecyclerViewCryptoCalendar(calendarArray, getContext());
        rvCalendar.setAdapter(calendarAdapter);
    }

    private void showDatePicker() {
        DatePickerFragment.datePickerInstance(getContext(), cryptoCalendarPresenter.getDateChangeListener())
                .show(getParentFragmentManager(), "datePicker");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crypto_calendar, container, false);
        initViews(view);
        setHasOptionsMenu(true);
        cryptoCalendarPresenter = new CryptoCalendarPresenter(this, new InternetUtils(getContext()));
        cryptoCalendarPresenter.onCreate();
        DatePickerFragment.setListenerIfShown(getParentFragmentManager(), "datePicker", cryptoCalendarPresenter.getDateChangeListener());
        cryptoCalendarPresenter.onCryptoCalendarSelected();
        return view;
    }

    @Override
    public void onDestroy() {
        if (cryptoCalendarPresenter != null) cryptoCalendarPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crypto_calendar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_period) {
            cryptoCalendarPresenter.onFirstCalendarDateRequested();
            showDatePicker();
        } else if (item.getItemId() == R.id.action_coins) cryptoCalendarPresenter.onCoinsSelected();
        else if (item.getItemId() == R.id.action_categories) cryptoCalendarPresenter.onCategorySelected();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCalendarReceived(ArrayList<CryptoCalendarEntity> events) {
        calendarArray.clear();
        calendarArray.addAll(events);
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoriesSuccess(final ArrayList<CryptoCalendarCategoryEntity> categories) {
        CharSequence[] names = new CharSequence[categories.size()];
        final boolean[] checked = new boolean[categories.size()];
        for (int i = 0; i < names.length; i++) names[i] = categories.get(i).getName();

        MyAlertDialog dialog = new MyAlertDialog(getContext(), getString(R.string.crypto_calendar_categories));
        dialog.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        dialog.setPossiteButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<Integer> categoriesId = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) categoriesId.add(categories.get(i).getId());
                }
                cryptoCalendarPresenter.onCategoriesChosen(categoriesId);
            }
        });
        dialog.showAlertDialog();
    }

    @Override
    public void onCoinsSuccess(ArrayList<CryptoCalendarCoinsEntity> coins) {
        CryptoCalendarDialogFragment dialog = new CryptoCalendarDialogFragment();
        dialog.setCoins(coins);
        dialog.setOnItemClicked(new CryptoCalendarDialogFragment.OnItemClicked() {
            @Override
            public void onDialogClosed(String id, String coinName) {
                tvCoin.setText(coinName);
                cryptoCalendarPresenter.onCoinsChoseen(id);
            }
        });
        dialog.show(requireActivity().getFragmentManager(), "coins");
    }

    @Override
    public void onNewPeriodCreated(String period) {
        tvPeriod.setText(period);
    }

    @Override
    public void onRequestFailed(int errorCode) {
        srCalendar.setRefreshing(false);
        GeneralUtils.showToast(getContext(), errorCode);
    }

    @Override
    public void onRequestFinished() {
        srCalendar.setRefreshing(false);
    }

    @Override
    public void onRequestStarted() {
        srCalendar.setRefreshing(true);
    }

    @Override
    public void onSecondCalendarRequested() {
        showDatePicker();
    }
}
