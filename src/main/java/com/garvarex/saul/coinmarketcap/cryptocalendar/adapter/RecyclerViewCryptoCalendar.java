/*
 * Shows each crypto calendar event as a card in a RecyclerView. The card holds the date, coins,
 * English title with a hot icon, description, vote count and a progress bar filled from the
 * percentage. The view holder looks up its child views once. When proof or source is tapped, it
 * fetches the entity at the holder's current adapter position and opens that link. The holder is
 * an inner class, so it shares the adapter's list and context, both set by the constructor.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.StringsUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.helper.CryptoCalendarHelper;

import java.util.ArrayList;

public class RecyclerViewCryptoCalendar extends RecyclerView.Adapter<RecyclerViewCryptoCalendar.CryptoCalendarViewHolder>
{
    /**
     * Non-static so that onClick and goToLink can read the enclosing adapter's calendarArray and
     * context.
     */
    public class CryptoCalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView tvCoin;
        private TextView tvDate;
        private TextView tvDescription;
        private TextView tvProof;
        private TextView tvSource;
        private TextView tvTitle;
        private TextView tvValidation;

        private NumberProgressBar progressBar;

        CryptoCalendarViewHolder(View itemView)
        {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvCoin = itemView.findViewById(R.id.tvCoin);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvProof = itemView.findViewById(R.id.tvProof);
            tvSource = itemView.findViewById(R.id.tvSource);
            tvValidation = itemView.findViewById(R.id.tvValidation);

            progressBar = itemView.findViewById(R.id.progressBar);

            // Only these two views get this holder as their listener, so onClick has just their
            // two ids to handle.
            tvProof.setOnClickListener(this);
            tvSource.setOnClickListener(this);
        }

        private void goToLink(String link)
        {
            // A null link shows a toast instead of starting the browser.
            if (link == null) GeneralUtils.showToast(context, R.string.crypto_calendar_no_available);
            else new MyWebBrowser().startBrowser(context, link);
        }

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.tvProof:
                    // The position is read when the tap happens, not when the card was bound, so
                    // the link comes from whichever entity now sits in that slot.
                    goToLink(calendarArray.get(getAdapterPosition()).getProof());
                    break;

                case R.id.tvSource:
                    goToLink(calendarArray.get(getAdapterPosition()).getSource());
                    break;
            }
        }
    }

    private ArrayList<CryptoCalendarEntity> calendarArray;
    private Context context;

    public RecyclerViewCryptoCalendar(ArrayList<CryptoCalendarEntity> list, Context context)
    {
        this.calendarArray = list;
        this.context = context;
    }

    /**
     * Turns a missing text into the localized placeholder, so a TextView never gets null.
     */
    private String checkForNull(String string)
    {
        return (string == null) ? context.getString(R.string.crypto_calendar_no_info) : string;
    }

    @Override
    public int getItemCount() { return calendarArray.size(); }

    @Override
    public void onBindViewHolder(CryptoCalendarViewHolder holder, int position)
    {
        CryptoCalendarEntity cryptoCalendarEntity = calendarArray.get(position);

        holder.tvDate.setText(StringsUtils.split(cryptoCalendarEntity.getDate(), "T"));
        holder.tvCoin.setText(CryptoCalendarHelper.getAllCoinsForCardView(cryptoCalendarEntity.getCoin()));

        holder.tvTitle.setText(cryptoCalendarEntity.getTitle().getEnglish());
        // Holders are recycled, so the else branch must clear the icon, or a plain event reusing a
        // hot card would keep the hot drawable.
        if (cryptoCalendarEntity.isHot())
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hot, 0);
        else
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // The description object itself may be absent, so it is checked before getEnglish. A
        // missing object and a missing English text both end up as the placeholder.
        holder.tvDescription.setText(checkForNull(cryptoCalendarEntity.getDescription() == null ? null : cryptoCalendarEntity.getDescription().getEnglish()));
        // The vote count is formatted into a localized string resource.
        holder.tvValidation.setText(context.getString(R.string.crypto_calendar_validation, cryptoCalendarEntity.getTotalVotes()));

        // getPercentage has already truncated the value, so 87.9 draws as 87.
        holder.progressBar.setProgress(cryptoCalendarEntity.getPercentage());
    }

    @Override
    public CryptoCalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_crypto_calendar, parent, false);
        return new CryptoCalendarViewHolder(view);
    }
}
