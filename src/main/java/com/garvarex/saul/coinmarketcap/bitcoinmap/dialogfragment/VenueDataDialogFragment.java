package com.garvarex.saul.coinmarketcap.bitcoinmap.dialogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A venue's details: name, category, address and the links it gives. setVenue must be called
 * before the dialog is shown.
 */
public class VenueDataDialogFragment extends DialogFragment {

    /**
     * Kept in the arguments, so that a dialog that the system recreates, for example after a
     * rotation, shows the same venue. Its data goes apart, as the venue does not serialize it.
     */
    public void setVenue(BitcoinMapEntity venue) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("venue", venue);
        arguments.putSerializable("venue_data", venue.getData());
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_venue_data, container, false);
        BitcoinMapEntity venue = (BitcoinMapEntity) getArguments().getSerializable("venue");
        BitcoinVenueEntity data = (BitcoinVenueEntity) getArguments().getSerializable("venue_data");
        ((TextView) v.findViewById(R.id.tvVenueName)).setText(venue.getName());
        ((TextView) v.findViewById(R.id.tvVenueCategory)).setText(venue.getCategory());
        ((TextView) v.findViewById(R.id.tvVenueAddress)).setText(join(", ", join(" ", data.getStreet(), data.getHouseNumber()),
                join(" ", data.getPostCode(), data.getCity())));
        ((TextView) v.findViewById(R.id.tvVenueLinks)).setText(join("\n", data.getWebsite(), data.getEmail(), data.getPhone(),
                data.getFacebook(), data.getTwitter()));
        return v;
    }

    /**
     * Joins the parts that are not empty.
     */
    private static String join(String separator, String... parts) {
        ArrayList<String> given = new ArrayList<>(Arrays.asList(parts));
        given.removeIf(TextUtils::isEmpty);
        return TextUtils.join(separator, given);
    }
}
