/*
 * Shows a list of chat messages, each as a left card (other users, with the sender name) or a
 * right card (isSentByMe). Each card holds text or an image, a time and an optional quoted reply.
 * A long press moves a single-row highlight tracked by oldSelectedItem and newSelectedItem.
 * onRowLongClicked sets the markers and rebinds every row, then checkForSelectedItems settles them
 * during binding and reports the selection to ChatListener. The public getters read the selected
 * message, resetSeletedItem clears the selection, and tapping a message or reply image opens
 * ImageActivity with that image's source string.
 */
package com.garvarex.saul.coinmarketcap.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.utils.ColorUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;
import com.garvarex.saul.coinmarketcap.chat.imageactivity.ImageActivity;

import java.util.ArrayList;

public class RecyclerViewChat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so changes made to it elsewhere appear
     * after the next notify call.
     */
    private ArrayList<MessageEntity> messageArray;
    /**
     * View-type codes returned by getItemViewType; they pick the layout in onCreateViewHolder and
     * the holder cast in onBindViewHolder.
     */
    private final int LAYOUT_TYPE_LEFT = 1, LAYOUT_TYPE_RIGHT = 2;
    private ChatListener listener;
    /**
     * newSelectedItem is the last long-pressed row and oldSelectedItem is the row already painted
     * as selected. Both start negative and differ, so no adapter position matches either one and
     * every row binds unselected.
     */
    private int oldSelectedItem = -1, newSelectedItem = -2;

    public RecyclerViewChat(ArrayList<MessageEntity> messageArray, ChatListener listener) {
        this.messageArray = messageArray;
        this.listener = listener;
    }

    /**
     * Holder for messages from other users; unlike the right holder it has tvUser for the sender's
     * name.
     */
    public class ViewHolderChatLeft extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        private TextView tvUser, tvMsg, tvMsgTime, tvUserReply, tvMsgReply;
        private CardView cvMain;
        private ConstraintLayout clReply;
        private ImageView ivChat, ivChatReply;

        public ViewHolderChatLeft(View itemView) {
            super(itemView);
            tvUser = itemView.findViewById(R.id.tvUser);
            tvMsg = itemView.findViewById(R.id.tvMsg);
            tvMsgTime = itemView.findViewById(R.id.tvMsgTime);
            cvMain = itemView.findViewById(R.id.cvMain);
            tvUserReply = itemView.findViewById(R.id.tvUserReply);
            tvMsgReply = itemView.findViewById(R.id.tvMsgReply);
            clReply = itemView.findViewById(R.id.clReply);
            ivChat = itemView.findViewById(R.id.ivChat);
            ivChatReply = itemView.findViewById(R.id.ivChatReply);

            // The long press is taken on the whole card, but taps only on the two image views.
            itemView.setOnLongClickListener(this);
            ivChat.setOnClickListener(this);
            ivChatReply.setOnClickListener(this);
        }

        /**
         * Hands the pressed row to onRowLongClicked. Returning true consumes the long press.
         */
        @Override
        public boolean onLongClick(View v) {
            onRowLongClicked(getAdapterPosition());

            return true;
        }

        @Override
        public void onClick(View view) {
            // The "image" extra carries the same string that binding loads into the tapped view:
            // msg for the message image, msgReply for the quoted one.
            Context context = view.getContext();

            Intent imageActivityIntent = new Intent(context, ImageActivity.class);

            // Only ivChat and ivChatReply have this listener, so any other id means the reply
            // image was tapped.
            if(view.getId() == R.id.ivChat)
                imageActivityIntent.putExtra("image", messageArray.get(getAdapterPosition()).getMsg());
            else
                imageActivityIntent.putExtra("image", messageArray.get(getAdapterPosition()).getMsgReply());

            context.startActivity(imageActivityIntent);
        }
    }

    /**
     * Holder for messages sent by this user; it has the same views and handlers as the left
     * holder, minus the sender name.
     */
    public class ViewHolderChatRight extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        private TextView tvMsg, tvMsgTime, tvUserReply, tvMsgReply;
        private CardView cvMain;
        private ConstraintLayout clReply;
        private ImageView ivChat, ivChatReply;

        public ViewHolderChatRight(View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tvMsg);
            tvMsgTime = itemView.findViewById(R.id.tvMsgTime);
            cvMain = itemView.findViewById(R.id.cvMain);
            tvUserReply = itemView.findViewById(R.id.tvUserReply);
            tvMsgReply = itemView.findViewById(R.id.tvMsgReply);
            clReply = itemView.findViewById(R.id.clReply);
            ivChat = itemView.findViewById(R.id.ivChat);
            ivChatReply = itemView.findViewById(R.id.ivChatReply);

            itemView.setOnLongClickListener(this);
            ivChat.setOnClickListener(this);
            ivChatReply.setOnClickListener(this);
        }

        /**
         * Same as the left holder.
         */
        @Override
        public boolean onLongClick(View v) {
            onRowLongClicked(getAdapterPosition());

            return true;
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();

            Intent imageActivityIntent = new Intent(context, ImageActivity.class);

            if(view.getId() == R.id.ivChat)
                imageActivityIntent.putExtra("image", messageArray.get(getAdapterPosition()).getMsg());
            else
                imageActivityIntent.putExtra("image", messageArray.get(getAdapterPosition()).getMsgReply());

            context.startActivity(imageActivityIntent);
        }
    }

    /**
     * These getters read the message at newSelectedItem, so they are valid only while a row is
     * selected. With no selection the index is -2, and ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public String getFbId() {
        return messageArray.get(newSelectedItem).getFbId();
    }
    /**
     * Returns the message's id field.
     */
    public String getFbToken() {
        return messageArray.get(newSelectedItem).getId();
    }
    public String getUsername() {
        return messageArray.get(newSelectedItem).getUsername();
    }

    public boolean isImageReply() {
        return messageArray.get(newSelectedItem).isImage();
    }

    public String getMessage() {
        return messageArray.get(newSelectedItem).getMsg();
    }

    @Override
    public int getItemCount() {
        return messageArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Messages sent by this user go to the right layout, all others to the left.
        if(messageArray.get(position).isSentByMe()) {
            return LAYOUT_TYPE_RIGHT;
        }
        else {
            return LAYOUT_TYPE_LEFT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than LAYOUT_TYPE_LEFT inflates the right layout, which covers the
        // two values getItemViewType returns.
        if (viewType == LAYOUT_TYPE_LEFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_chat_msg_left, parent, false);
            return new ViewHolderChatLeft(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_chat_msg_right, parent, false);
            return new ViewHolderChatRight(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the message, so the cast matches the holder
        // onCreateViewHolder built for it. Holders are recycled, so each branch sets the
        // visibility of the text view, the image view and the reply block, and nothing from the
        // previous message stays shown.
        if(getItemViewType(position) == LAYOUT_TYPE_LEFT) {
            ViewHolderChatLeft viewHolderChatLeft = (ViewHolderChatLeft) holder;

            viewHolderChatLeft.tvUser.setText(messageArray.get(position).getUsername());

            // For an image message, msg holds the image source, which ImageUtils.useGlideCenter
            // loads into ivChat.
            if(messageArray.get(position).isImage()) {
                viewHolderChatLeft.ivChat.setVisibility(View.VISIBLE);
                ImageUtils.useGlideCenter(viewHolderChatLeft.ivChat, messageArray.get(position).getMsg());
                // INVISIBLE keeps tvMsg's space in the layout while hidden, unlike the GONE used
                // for the image view in the text case.
                viewHolderChatLeft.tvMsg.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolderChatLeft.tvMsg.setVisibility(View.VISIBLE);
                viewHolderChatLeft.tvMsg.setText(messageArray.get(position).getMsg());
                viewHolderChatLeft.ivChat.setVisibility(View.GONE);
            }

            viewHolderChatLeft.tvMsgTime.setText(GeneralUtils.timeStampToDateInHours(messageArray.get(position).getTimestamp()));
            // Linkify turns web addresses in the text into clickable links; for image messages it
            // still runs on the hidden tvMsg.
            Linkify.addLinks(viewHolderChatLeft.tvMsg, Linkify.WEB_URLS);
            viewHolderChatLeft.tvMsg.setLinksClickable(true);

            // The quoted reply shows only when both its username and its text are non-null;
            // otherwise the whole reply block is hidden.
            if(messageArray.get(position).getUsernameReply() != null && messageArray.get(position).getMsgReply() != null) {
                if(messageArray.get(position).isImageReply()) {
                    viewHolderChatLeft.ivChatReply.setVisibility(View.VISIBLE);
                    ImageUtils.useGlideCenter(viewHolderChatLeft.ivChatReply, messageArray.get(position).getMsgReply());
                    // An image reply shows the chat_photo string as its quoted text instead of the
                    // source string.
                    viewHolderChatLeft.tvMsgReply.setText(R.string.chat_photo);
                }
                else {
                    viewHolderChatLeft.ivChatReply.setVisibility(View.GONE);
                    viewHolderChatLeft.tvMsgReply.setText(messageArray.get(position).getMsgReply());
                }

                viewHolderChatLeft.tvUserReply.setText(messageArray.get(position).getUsernameReply());
                viewHolderChatLeft.clReply.setVisibility(View.VISIBLE);
            }
            else {
                viewHolderChatLeft.clReply.setVisibility(View.GONE);
            }

            // Passing tvUser lets the selection recolor the sender name along with the card.
            checkForSelectedItems(position, viewHolderChatLeft.cvMain, viewHolderChatLeft.tvUser);
        }
        else {
            // Same steps as the left branch, without the sender name.
            ViewHolderChatRight viewHolderChatRight = (ViewHolderChatRight) holder;

            if(messageArray.get(position).isImage()) {
                viewHolderChatRight.ivChat.setVisibility(View.VISIBLE);
                ImageUtils.useGlideCenter(viewHolderChatRight.ivChat, messageArray.get(position).getMsg());
                viewHolderChatRight.tvMsg.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolderChatRight.tvMsg.setVisibility(View.VISIBLE);
                viewHolderChatRight.tvMsg.setText(messageArray.get(position).getMsg());
                viewHolderChatRight.ivChat.setVisibility(View.GONE);
            }

            viewHolderChatRight.tvMsgTime.setText(GeneralUtils.timeStampToDateInHours(messageArray.get(position).getTimestamp()));
            Linkify.addLinks(viewHolderChatRight.tvMsg, Linkify.WEB_URLS);
            viewHolderChatRight.tvMsg.setLinksClickable(true);

            if(messageArray.get(position).getUsernameReply() != null && messageArray.get(position).getMsgReply() != null) {
                if (messageArray.get(position).isImageReply()) {
                    viewHolderChatRight.ivChatReply.setVisibility(View.VISIBLE);
                    ImageUtils.useGlideCenter(viewHolderChatRight.ivChatReply, messageArray.get(position).getMsgReply());
                    viewHolderChatRight.tvMsgReply.setText(R.string.chat_photo);
                } else {
                    viewHolderChatRight.ivChatReply.setVisibility(View.GONE);
                    viewHolderChatRight.tvMsgReply.setText(messageArray.get(position).getMsgReply());
                }

                viewHolderChatRight.tvUserReply.setText(messageArray.get(position).getUsernameReply());
                viewHolderChatRight.clReply.setVisibility(View.VISIBLE);
            }
            else {
                viewHolderChatRight.clReply.setVisibility(View.GONE);
            }

            // This side has no name view; null makes changeBackgroundColor skip the text color.
            checkForSelectedItems(position, viewHolderChatRight.cvMain, null);
        }
    }

    /**
     * A long press on the selected row clears the selection and tells the listener; on any other
     * row it records the row and rebinds every row, so the highlight moves.
     */
    private void onRowLongClicked(int position) {
        // Deselects only when the pressed row is both the last long-pressed row and already
        // painted as selected. The markers go back to their start values, every row rebinds
        // unselected, and the listener gets false.
        if (position == oldSelectedItem && position == newSelectedItem) {
            oldSelectedItem = -1;
            newSelectedItem = -2;
            notifyDataSetChanged();
            listener.onItemSelected(position, false);
            return;
        }
        // The listener's true call comes later, from checkForSelectedItems, when the rebinding
        // started by notifyDataSetChanged paints this row.
        newSelectedItem = position;

        notifyDataSetChanged();
    }

    /**
     * Picks the row's highlight from the two markers and updates them as it goes. A row matching
     * neither marker is painted unselected. When the markers are equal, the row was already shown
     * as selected, so it is repainted as selected and the markers stay. A row
     * equal only to newSelectedItem becomes selected, and oldSelectedItem catches up to it. A row
     * equal only to oldSelectedItem was the previous selection and is cleared. Example: with row 3
     * selected (old = new = 3), long-pressing row 5 sets new = 5. Binding row 3 then clears it and
     * sets old to -1, and binding row 5 selects it and sets old to 5. In either bind order the end
     * state is old = new = 5.
     */
    private void checkForSelectedItems(int pos, CardView semiTransparentRing, TextView cardView) {
        // if newSelectedItem != pos and oldSelected != pos
        if(newSelectedItem != pos && oldSelectedItem != pos) {
            // item is unselected
            changeBackgroundColor(semiTransparentRing, cardView, R.color.cardview_light_background, R.color.cardview_dark_background, R.color.colorAccentBlue, R.color.darkColorAccent);
        }
        else {
            if (oldSelectedItem == newSelectedItem) {
                // oldSelected == newSelected
                changeBackgroundColor(semiTransparentRing, cardView, R.color.colorAccentBlue, R.color.darkColorAccent, R.color.white, R.color.white);
            } else if (newSelectedItem == pos) {
                // newSelected == pos
                changeBackgroundColor(semiTransparentRing, cardView, R.color.colorAccentBlue, R.color.darkColorAccent, R.color.white, R.color.white);
                // Once oldSelectedItem matches, later binds of this row take the equal-markers
                // branch. So the listener hears true once per new selection, not on every rebind.
                oldSelectedItem = newSelectedItem;
                listener.onItemSelected(pos, true);
            } else if (oldSelectedItem == pos) {
                // oldSelected == pos
                changeBackgroundColor(semiTransparentRing, cardView, R.color.cardview_light_background, R.color.cardview_dark_background, R.color.colorAccentBlue, R.color.darkColorAccent);
                oldSelectedItem = -1;
            }
        }
    }

    /**
     * Colors the card and, if one is given, the text view. The first two ids are the card
     * background and the last two the text color; in each pair the first is used when
     * BaseApplication.currentPosition is 0 and the second otherwise. Example: an unselected row
     * with currentPosition 0 gets cardview_light_background behind colorAccentBlue text.
     */
    private void changeBackgroundColor(CardView semiTransparentRing, TextView cardView, int white, int colorPrimaryDark, int colorAccentBlue, int darkColorAccent) {
        Context context = semiTransparentRing.getContext();

        if (BaseApplication.currentPosition == 0) {
            semiTransparentRing.setBackgroundColor(ColorUtils.transforToColor(context, white));
            if (cardView != null) {
                cardView.setTextColor(ColorUtils.transforToColor(context, colorAccentBlue));
            }
        }
        else {
            semiTransparentRing.setBackgroundColor(ColorUtils.transforToColor(context, colorPrimaryDark));
            if (cardView != null) {
                cardView.setTextColor(ColorUtils.transforToColor(context, darkColorAccent));
            }
        }
    }

    /**
     * Puts both markers back to their start values and rebinds every row unselected. It then tells
     * the listener false with position 0, whichever row was selected.
     */
    public void resetSeletedItem() {
        oldSelectedItem = -1;
        newSelectedItem = -2;

        notifyDataSetChanged();

        listener.onItemSelected(0, false);
    }

    /**
     * Receives (position, true) when a row's selection is painted, (position, false) when a long
     * press deselects it, and (0, false) from resetSeletedItem.
     */
    public interface ChatListener {
        void onItemSelected(int position, boolean actionMode);
    }
}
