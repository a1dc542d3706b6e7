/*
 * Shows bitcoin venues as clustered markers on a map and passes user actions to a presenter, which
 * answers through the BitcoinMapView callbacks. onCreateView starts the asynchronous map load and
 * builds the presenter. onMapReady stores the map, and onLocationRetrieved centres it, wires a
 * ClusterManager and presses the load button. Each press sends the visible bounds to the
 * presenter, whose venue results replace the clustered items. The map and cluster fields stay null
 * until those two callbacks run, so code that reads them depends on that order.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.view;

import debug.DebugLog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.bitcoinmap.BitcoinMapPresenter;
import com.garvarex.saul.coinmarketcap.bitcoinmap.BitcoinMapPresenterI;
import com.garvarex.saul.coinmarketcap.bitcoinmap.dialogfragment.VenueDataDialogFragment;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.LatLngEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BitcoinMapFragment extends Fragment implements ClusterManager.OnClusterClickListener<BitcoinMapEntity>,
        ClusterManager.OnClusterInfoWindowClickListener<BitcoinMapEntity>, ClusterManager.OnClusterItemClickListener<BitcoinMapEntity>, ClusterManager.OnClusterItemInfoWindowClickListener<BitcoinMapEntity>,
        View.OnClickListener, OnMapReadyCallback, BitcoinMapView {

    public static final int REQUEST_CODE_AUTOCOMPLETE = 1001;
    public static final String TAG = "bitcoin_map";

    /**
     * Shows progress and also starts each venue load; code calls callOnClick on it to reload
     * programmatically.
     */
    private FloatingActionButton fabLoad;
    private CardView progress;

    private BitcoinMapPresenterI bitcoinMapPresenter;

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap map;
    /**
     * Null until onLocationRetrieved builds it; the renderer and onVenuesReceived both use it.
     */
    private ClusterManager<BitcoinMapEntity> cluster;

    /**
     * Maps a venue category string to a drawable id, and any unlisted category, including "trezor
     * retailer", gets the generic location icon. For example "cafe" gives ic_cafe and "bank" gives
     * ic_location. A String switch calls hashCode, so a null category throws NullPointerException.
     */
    public static int getIconId(String cat) {
        int iconId;
        switch (cat) {
            case "atm":
                iconId = R.drawable.ic_atm;
                break;
            case "attraction":
                iconId = R.drawable.ic_menu_camera;
                break;
            case "cafe":
                iconId = R.drawable.ic_cafe;
                break;
            case "food":
                iconId = R.drawable.ic_food;
                break;
            case "grocery":
                iconId = R.drawable.ic_grocery;
                break;
            case "lodging":
                iconId = R.drawable.ic_lodging;
                break;
            case "nightlife":
                iconId = R.drawable.ic_nightlife;
                break;
            case "shopping":
                iconId = R.drawable.ic_shopping;
                break;
            case "sports":
                iconId = R.drawable.ic_sports;
                break;
            case "transport":
                iconId = R.drawable.ic_tranport;
                break;
            case "trezor retailer":
            default:
                iconId = R.drawable.ic_location;
        }
        return iconId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bitcoin_map, container, false);
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);

        // Places must be initialised before openAutocompleteActivity builds its intent.
        Places.initialize(getActivity(), getString(R.string.google_maps_key));

        initViews(v);

        // The map arrives later in onMapReady, which calls the presenter, so the presenter has to
        // be created in this same method.
        mapFragment.getMapAsync(this);

        setHasOptionsMenu(true);
        setUpListeners();

        // The presenter gets the internet and preference helpers here, and onCreate starts its
        // work.
        initPresenter();

        return v;
    }

    private void setUpListeners() {
        fabLoad.setOnClickListener(this);
    }

    private void initViews(View v) {
        fabLoad = v.findViewById(R.id.fabLoad);
        progress = v.findViewById(R.id.progress);
    }

    private void initPresenter() {
        bitcoinMapPresenter = new BitcoinMapPresenter(this, new InternetUtils(getContext()),
                new PreferenceUtils(getContext()));
        bitcoinMapPresenter.onCreate();
    }

    private void openAutocompleteActivity() {

        // Only the id, name and coordinates are requested, and onActivityResult uses just the
        // coordinates.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.LAT_LNG);

        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getContext());
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Moves the camera instantly to the chosen place, then presses the load button so
                // the presenter receives the new visible bounds.
                map.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                fabLoad.callOnClick();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                String message = "Error: Status = " + Autocomplete.getStatusFromIntent(data).toString();
                DebugLog.log();
            }
        }
    }

    /**
     * Builds the request box from the visible region: southwest gives the minimums and northeast
     * the maximums. For example, a view over latitudes 40 to 41 and longitudes -4 to -3 yields
     * (40, -4, 41, -3). A view across the 180th meridian gives a minimum longitude larger than the
     * maximum.
     */
    private LatLngEntity getLatLgn() {
        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        double maxLat = latLngBounds.northeast.latitude;
        double maxLng = latLngBounds.northeast.longitude;
        String maxMessage = "max333 Lat = " + maxLat + "; max Lat = " + maxLng;
        DebugLog.log();
        double minLat = latLngBounds.southwest.latitude;
        double minLng = latLngBounds.southwest.longitude;
        String minMessage = "min333 Lat = " + minLat + "; min Lng = " + minLng;
        DebugLog.log();
        return new LatLngEntity(minLat, minLng, maxLat, maxLng);
    }

    @Override
    public void onClick(View v) {
        // The button is clickable before the map is ready, and getLatLgn needs the map's
        // projection.
        if (map == null) {
            return;
        }
        bitcoinMapPresenter.onFABPressed(getLatLgn());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Zoom is held between 3 and 15, which bounds how large an area a single load can cover.
        map.setMinZoomPreference(3);
        map.setMaxZoomPreference(15);

        bitcoinMapPresenter.onMapReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes all markers, then lets the presenter release what it holds.
        if (map != null) {
            map.clear();
        }
        bitcoinMapPresenter.onDestroy();
    }

    private void setSelectedStyle() {
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.mapstyle_default);
        map.setMapStyle(style);
    }

    private void showDialog() {
        new MyAlertDialog(getContext(), R.string.map_info_title, R.string.map_info_message).showAlertDialog();
    }

    private void showWarningDialog() {
        MyAlertDialog dialog = new MyAlertDialog(getContext(), R.string.map_warning_title, R.string.map_warning_message);
        // OK only closes the dialog, while the negative button tells the presenter to stop showing
        // this warning.
        dialog.setPossiteButton(R.string.ok, null);
        dialog.setNegativeButton(R.string.map_warning_not_show_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bitcoinMapPresenter.onWarningNotShowAgain();
            }
        });
        dialog.showAlertDialog();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                openAutocompleteActivity();
                break;
            case R.id.action_info:
                showDialog();
                break;
        }
        // Returning true marks every item as handled, including ids the switch does not list.
        return true;
    }

    /**
     * Draws each venue marker with an icon chosen by category. It reads the map and cluster fields
     * in its constructor, so it may only be built after both are set.
     */
    private class ItemRenderer extends DefaultClusterRenderer<BitcoinMapEntity> {

        public ItemRenderer(Context context) {
            super(context, map, cluster);
        }

        /**
         * Substitutes placeholder text for a null description and returns any other value
         * unchanged.
         */
        private String getDescription(String description) {
            if (description == null) {
                description = "N/A" + "extra text1\n extra text2";
            }
            return description;
        }

        @Override
        protected void onBeforeClusterItemRendered(BitcoinMapEntity person, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(person, markerOptions);
            // From API 21 the icon is rasterised from a drawable, which also handles vector
            // resources. Older versions load the resource directly. With no context, meaning the
            // fragment is detached, the default marker from super is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
                if (getContext() != null) {
                    BitmapDescriptor iconMarker = generateBitmapDescriptorFromRes(person.getCategory());
                    markerOptions.icon(iconMarker);
                }
            } else {
                int iconId = getIconId(person.getCategory());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(iconId));
            }
        }

        /**
         * Draws the category drawable onto an ARGB_8888 bitmap of its intrinsic pixel size, so a
         * 24dp icon at 3x density gives a 72 by 72 bitmap. Returns null if the descriptor cannot
         * be created.
         */
        private BitmapDescriptor generateBitmapDescriptorFromRes(String cat) {

            int iconId = getIconId(cat);
            Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), iconId);
            vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
            Bitmap bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            vectorDrawable.draw(canvas);
            try {
                return BitmapDescriptorFactory.fromBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void onLocationRetrieved(double lat, double lgn) {
        String message = "location retrieved Lat = " + lat + "; Lng = " + lgn;
        DebugLog.log();
        LatLng location = new LatLng(lat, lgn);

        // Centres on the retrieved position before wiring clustering, so the first load uses
        // bounds around it.
        map.moveCamera(CameraUpdateFactory.newLatLng(location));

        // A new manager is built on every call, replacing any earlier one and its items.
        cluster = new ClusterManager<>(getContext(), map);
        // the cluster manager receives the map's camera, marker and info window events
        map.setOnCameraIdleListener(cluster);
        map.setOnMarkerClickListener(cluster);
        map.setOnInfoWindowClickListener(cluster);

        // All four click callbacks come back to this fragment.
        cluster.setOnClusterClickListener(BitcoinMapFragment.this);
        cluster.setOnClusterInfoWindowClickListener(BitcoinMapFragment.this);
        cluster.setOnClusterItemClickListener(BitcoinMapFragment.this);
        cluster.setOnClusterItemInfoWindowClickListener(BitcoinMapFragment.this);

        cluster.setRenderer(new ItemRenderer(getContext()));

        setSelectedStyle();

        // Starts the first venue load for the current visible region.
        fabLoad.callOnClick();
    }

    @Override
    public void onRequestStarted() {
        // The button stays disabled while a request runs, so a second load cannot start until
        // onRequestEnded.
        fabLoad.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnded() {
        fabLoad.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onVenuesReceived(ArrayList<BitcoinMapEntity> venuesList) {
        // An empty result leaves the existing markers and camera as they are. A non-empty one
        // replaces every item and zooms in one level.
        if (venuesList.size() > 0) {
            String message = "venueName= " + venuesList.get(0).getName();
            DebugLog.log();
            cluster.clearItems();
            cluster.addItems(venuesList);
            map.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @Override
    public void onErrorOcurred(int errMessageId) {
        // errMessageId is a string resource id, shown as a toast.
        GeneralUtils.showToast(getContext(), errMessageId);
        String message = "venueName= " + (getString(errMessageId));
        DebugLog.log();
    }

    @Override
    public void onVenueDataReceived(BitcoinMapEntity venue) {
        String message = "venue POST CODE= " + venue.getData().getPostCode();
        DebugLog.log();
        // Uses the activity's framework FragmentManager, not the child manager, because the dialog
        // is shown with the tag "venue_data".
        FragmentManager fm = getActivity().getFragmentManager();
        VenueDataDialogFragment venueDataDialogFragment = new VenueDataDialogFragment();
        venueDataDialogFragment.setVenue(venue);
        venueDataDialogFragment.show(fm, "venue_data");
    }

    @Override
    public boolean onClusterClick(Cluster<BitcoinMapEntity> clickedCluster) {
        DebugLog.log();
        // Returning false keeps the map's default behaviour for a cluster click.
        return false;
    }

    @Override
    public boolean onClusterItemClick(BitcoinMapEntity entity) {
        DebugLog.log();
        // Returning false keeps the default marker behaviour, which includes opening its info
        // window.
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<BitcoinMapEntity> clickedCluster) {
        DebugLog.log();
    }

    @Override
    public void onClusterItemInfoWindowClick(BitcoinMapEntity item) {
        // Tapping a marker's info window asks the presenter for that venue's details.
        bitcoinMapPresenter.onClusterItemClick(item);
        DebugLog.log();
    }

    @Override
    public void onWarningMessage() {
        showWarningDialog();
    }
}
