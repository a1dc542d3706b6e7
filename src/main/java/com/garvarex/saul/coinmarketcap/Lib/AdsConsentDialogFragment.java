/*
 * Shows the ads consent dialog, which records a yes or no answer and lets the user see the ad
 * providers and their privacy policies. The caller sets the provider list and an optional listener
 * before the dialog is shown; onCreateView binds the views and registers this fragment as the
 * handler for clicks, list item clicks and list touches. A yes or no click logs an event, saves
 * the choice in preferences and in the static AdsUtils flag, sets the consent status, notifies the
 * listener and closes the dialog. Tapping the third body text toggles the provider list, and
 * tapping a provider opens its privacy policy.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentStatus;
import com.garvarex.saul.coinmarketcap.CoinDetails.myscrollview.MyScrollView;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.LogEventUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;

import java.util.List;

public class AdsConsentDialogFragment extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {

    // for AdProvider
    private AdsConsentAdapter adapter;
    /**
     * Raw list from setAdsArray, expected to hold AdProvider items because onItemClick casts each
     * item to AdProvider.
     */
    private List adsArray;
    private Button btnNo;
    private Button btnYes;
    /**
     * Optional; when null, a consent choice still saves and dismisses but nobody is told.
     */
    private OnConsentSelected consentListener;
    private ListView listView;
    private MyScrollView scrollView;
    private TextView tvBody3;
    private TextView tvPrivacyPolicy;

    public AdsConsentDialogFragment() {
        // Required empty public constructor
    }

    private void initViews(View view) {
        tvBody3 = view.findViewById(R.id.tvBody3);
        tvPrivacyPolicy = view.findViewById(R.id.tvPrivacyPolicy);
        listView = view.findViewById(R.id.listView);
        scrollView = view.findViewById(R.id.scrollView);
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);
    }

    private void logEvent(String answer) {
        Bundle bundle = new Bundle();
        bundle.putString("answer", answer);
        LogEventUtils.logEvent(getContext(), bundle, "ads_consent");
    }

    private void openLink(String link) {
        new MyWebBrowser().startBrowser(getContext(), link);
    }

    /**
     * Writes "type_ads" as 1 for yes or 2 for no, and sets the static AdsUtils flag that other
     * code reads to pick personalized ads.
     */
    private void saveConsent(int type, boolean showPersonalizedAds) {
        new PreferenceUtils(getContext()).setInt("type_ads", type);
        AdsUtils.showPersonalizedAds = showPersonalizedAds;
    }

    private void setListeners() {
        tvBody3.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
    }

    private void showProviders() {
        // Each tap toggles the list and swaps the body text between its show and hide strings.
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            tvBody3.setText(R.string.ads_consent_body_3);

        } else {
            // The adapter is built once from the list held at that moment; a list set later
            // through setAdsArray does not replace it.
            if (adapter == null) {
                adapter = new AdsConsentAdapter(getContext(), R.layout.simple_list, adsArray);
            }
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            tvBody3.setText(R.string.ads_consent_body_3_hide);
        }
    }

    /**
     * The consent status is saved before the listener runs, and dismiss comes last so the listener
     * is called while the fragment is still attached.
     */
    private void updateConsent(ConsentStatus status, int messageRes) {
        AdsUtils.createConsent(getContext()).setConsentStatus(status);
        if (consentListener != null) {
            consentListener.setConsent(messageRes);
        }
        dismiss();
    }

    public void onClick(View v) {
        // Clicks on any other view id fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.btnNo: {
                logEvent("no");
                saveConsent(2, false);
                updateConsent(ConsentStatus.NON_PERSONALIZED, R.string.ads_consent_denied);
                break;
            }
            case R.id.btnYes: {
                logEvent("yes");
                saveConsent(1, true);
                updateConsent(ConsentStatus.PERSONALIZED, R.string.ads_consent_approved);
                break;
            }
            case R.id.tvBody3: {
                showProviders();
                break;
            }
            case R.id.tvPrivacyPolicy: {
                openLink("http://privacy-policy.example/");
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ads_consent_dialog, container, false);
        initViews(view);
        setListeners();
        return view;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Each row opens that provider's own privacy policy URL through MyWebBrowser.
        openLink(((AdProvider) adapterView.getItemAtPosition(position)).getPrivacyPolicyUrlString());
    }

    // Disables scrolling of the outer scroll view while the list is being touched
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        if (scrollView == null) {
            return false;
        }
        switch (event.getAction()) {
            // Other actions leave the scrolling state unchanged.
            case MotionEvent.ACTION_DOWN: {
                scrollView.setScrollingEnabled(false);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                scrollView.setScrollingEnabled(true);
                break;
            }
            default: {
                break;
            }
        }

        // Returning false lets the list still handle the touch itself, so it can scroll while the
        // outer view is locked.
        v.performClick();
        return false;
    }

    /**
     * Must be called before the provider list is first shown, since that is when the adapter reads
     * the list.
     */
    public void setAdsArray(List adsArray) {
        this.adsArray = adsArray;
    }

    public void setConsentListener(OnConsentSelected consentListener) {
        this.consentListener = consentListener;
    }

    /**
     * Receives the string resource id of the message matching the chosen answer, approved or
     * denied.
     */
    public interface OnConsentSelected {
        void setConsent(int messageRes);
    }
}
