/*
 * Screen that lists status updates and reloads them on a pull-down swipe. onCreateView builds the
 * views, attaches the adapter and swipe listener, creates the presenter and fires the first
 * request. The presenter then calls back through the BeamView methods to toggle the refresh
 * spinner, hand over the list, or report an error as a string resource. A presenter is created
 * with each view and told to shut down in onDestroyView.
 */
package com.garvarex.saul.coinmarketcap.beam.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.beam.BeamPresenter;
import com.garvarex.saul.coinmarketcap.beam.BeamPresenterI;
import com.garvarex.saul.coinmarketcap.beam.adapter.RecyclerViewBeam;
import com.garvarex.saul.coinmarketcap.beam.entity.BeamEntity;

import java.util.ArrayList;

public class BeamFragment extends Fragment implements BeamView {

    /** Variables **/
    private RecyclerView rvBeam;
    private SwipeRefreshLayout srBeam;
    private BeamPresenterI beamPresenter;
    private RecyclerViewBeam beamAdapter;

    /** Lifecycle **/

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews must run first because setupRecycler and setupListener use the
        // views it finds, and initPresenter must come before startRequest, which calls the
        // presenter.
        View v = inflater.inflate(R.layout.fragment_beam, container, false);
        initViews(v);
        setupRecycler();
        setupListener();
        // Without this the fragment's onCreateOptionsMenu is not called, so the info item would
        // not appear in the menu.
        setHasOptionsMenu(true);
        initPresenter();
        startRequest();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_beam, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Controllers **/

    @Override
    public void onDataReceived(ArrayList<BeamEntity> data) {
        // Replaces the whole list, not appends; each response overwrites what was shown.
        beamAdapter.setData(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the presenter the view is gone; the next onCreateView builds a fresh presenter.
        beamPresenter.onDestroy();
    }

    @Override
    public void onErrorOcurred(int resId) {
        // resId is a string resource chosen by the presenter, shown as a toast.
        GeneralUtils.showToast(this.getContext(), resId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if(id== R.id.action_beam_info){
            showInfoDialog();
        }
        // Falls through to super even after showing the dialog, so the superclass result is always
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestFinished() {
        this.srBeam.setRefreshing(false);
    }

    @Override
    public void onRequestStarted() {
        this.srBeam.setRefreshing(true);
    }

    /** Methods **/

    private void initPresenter(){
        // The fragment passes itself as the view, so the presenter's callbacks land in the methods
        // above; the context must already be attached here.
        this.beamPresenter = new BeamPresenter(this, new InternetUtils(this.getContext()));
        this.beamPresenter.onCreate();
    }

    private void initViews(View v){
        this.rvBeam = v.findViewById(R.id.rvBeam);
        this.srBeam = v.findViewById(R.id.srBeam);
        this.srBeam.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void setupListener(){
        this.srBeam.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe re-runs the same request as the initial load.
                startRequest();
            }
        });
    }

    private void setupRecycler(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Tells the RecyclerView its own size doesn't depend on the adapter's contents, so item
        // changes don't force it to re-measure itself.
        this.rvBeam.setHasFixedSize(true);
        this.rvBeam.setLayoutManager(linearLayoutManager);
        this.beamAdapter = new RecyclerViewBeam();
        this.rvBeam.setAdapter(beamAdapter);
    }

    private void showInfoDialog(){
        MyAlertDialog dialog = new MyAlertDialog(getContext(),
                R.string.beam_dialog_title,
                R.string.beam_dialog_msg);
        dialog.setPossiteButton(R.string.ok, null);
        dialog.showAlertDialog();
    }

    private void startRequest(){
        beamPresenter.onBeamRequested();
    }


}
