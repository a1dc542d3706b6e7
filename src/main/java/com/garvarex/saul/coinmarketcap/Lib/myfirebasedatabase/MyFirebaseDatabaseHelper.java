/*
 * Wraps the realtime database root in three groups of calls. Chat and paid news use long-lived
 * value listeners. Each subscribe call first removes the earlier listener of its kind, so only one
 * of each kind is live, and keeps the new one in a static field so an unsubscribe from another
 * helper instance can still remove it. Writes report completion through ChatListener or
 * ChildrenListener. Backup reads are one-shot and turn the node's children into a list.
 */
package com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase;

import androidx.annotation.NonNull;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.ChatUserEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.settings.entity.SettingsEntity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The app's access to the realtime database: the chat room ("chat/messages", "chat/users"), the
 * paid news ("paid_news") and each user's backup ("backup/{uid}/favourites|alerts|portfolio|
 * settings"). Subscriptions are kept statically, so any instance can end them.
 */
public class MyFirebaseDatabaseHelper {

    private static final String CHAT_MESSAGES = "chat/messages";
    private static final String CHAT_USERS = "chat/users";
    private static final String PAID_NEWS = "paid_news";
    private static final String BACKUP = "backup";

    /**
     * One static slot per subscription kind, shared by every instance of the helper; null means
     * nothing is subscribed.
     */
    private static ValueEventListener chatListener, membersListener, paidNewsListener;

    /**
     * Resolved when the helper is constructed, so FirebaseDatabase must already be usable at that
     * point.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /* ==================================================
                        Chat
       ==================================================
     */
    public void pushNewUser(ChatUserEntity user, final ChatListener listener) {
        // push() adds a child under a new generated key, so each user gets a child of its own
        // instead of replacing another one.
        root.child(CHAT_USERS).push().setValue(user).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Completion reports either outcome, so the listener hears exactly one of the two
                // results.
                if (task.isSuccessful()) listener.onSuccessUserCreation();
                else listener.onFailureUserCreation();
            }
        });
    }

    public void pushMessageChat(final MessageEntity message, final ChatListener listener) {
        root.child(CHAT_MESSAGES).push().setValue(message).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The same message object is passed back, so the caller can match it to what it
                // sent.
                if (task.isSuccessful()) listener.onSendingMsgSuccess(message);
                else listener.onSendingMsgError();
            }
        });
    }

    public void removeChats(String messageKey) {
        // Deletes one message by its key, and its completion is not reported to anyone.
        root.child(CHAT_MESSAGES).child(messageKey).removeValue();
    }

    public void suscribeForChildChatUpdates(final ChatListener listener) {
        // Removing first means a second subscription does not leave the earlier listener live and
        // get every change twice.
        unsuscribeForChildChatUpdates();
        chatListener = root.child(CHAT_MESSAGES).addValueEventListener(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each change to any message delivers the whole messages snapshot, not just the
                // changed child.
                listener.onSuccessChatHistory(snapshot);
            }
        });
    }

    public void unsuscribeForChildChatUpdates() {
        // The listener must be removed from the same path it was added to; clearing the field
        // makes a repeated call do nothing.
        if (chatListener != null) root.child(CHAT_MESSAGES).removeEventListener(chatListener);
        chatListener = null;
    }

    public void suscribeForMembersSizeUpdates(final ChatListener listener) {
        unsuscribeToMembersSizeUpdates();
        membersListener = root.child(CHAT_USERS).addValueEventListener(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getChildrenCount returns a long; the cast to int passes on the number of user
                // entries.
                listener.onUserSizeChanged((int) snapshot.getChildrenCount());
            }
        });
    }

    public void unsuscribeToMembersSizeUpdates() {
        if (membersListener != null) root.child(CHAT_USERS).removeEventListener(membersListener);
        membersListener = null;
    }

    /* ==================================================
                        Paid news
       ==================================================
     */
    public void suscribeForPaidNewsUpdated(final PaidNewsListener listener) {
        unsuscribeForPaidNewsUpdates();
        // This uses a full ValueEventListener rather than Listener, so a cancellation reaches the
        // caller through onFailureNews.
        paidNewsListener = root.child(PAID_NEWS).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<NewsModel> news = new ArrayList<>();
                for (DataSnapshot item : snapshot.getChildren()) {
                    // Each child is mapped to NewsModel, and the list is rebuilt from scratch on
                    // every change.
                    news.add(item.getValue(NewsModel.class));
                }
                listener.onSuccessNews(news);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                listener.onFailureNews();
            }
        });
    }

    public void unsuscribeForPaidNewsUpdates() {
        if (paidNewsListener != null) root.child(PAID_NEWS).removeEventListener(paidNewsListener);
        paidNewsListener = null;
    }

    /* ==================================================
                        Backup
       ==================================================
     */
    public void insertFavouriteCoins(ArrayList<String> symbols, String uid) {
        // setValue replaces everything stored under the node, so the caller must pass the full
        // list, not only new items. The same holds for alerts and portfolio.
        backup(uid, "favourites").setValue(symbols);
    }

    public void insertAlerts(ArrayList<AlertsEntity> alerts, String uid) {
        backup(uid, "alerts").setValue(alerts);
    }

    public void insertPortfolio(ArrayList<PortfolioEntity> portfolio, String uid) {
        backup(uid, "portfolio").setValue(portfolio);
    }

    public void insertSettings(SettingsEntity settings, String uid, final ChildrenListener listener) {
        // Only the settings write reports its result; the other backup writes return without any
        // callback.
        backup(uid, "settings").setValue(settings).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) listener.onCreationSuccess();
                else listener.onCreationFail();
            }
        });
    }

    public void addListenerSettings(String uid, final ChildrenListener listener) {
        // A single-value listener reads once and is then dropped. If no settings are stored, the
        // listener is not called at all.
        backup(uid, "settings").addListenerForSingleValueEvent(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) listener.onChildrenChangedSettings(snapshot.getValue(SettingsEntity.class));
            }
        });
    }

    public void addListenerFavouriteCoins(String uid, final ChildrenListener listener) {
        backup(uid, "favourites").addListenerForSingleValueEvent(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Unlike settings, there is no exists check here, so a user with no backup gets an
                // empty list.
                listener.onChildrenChangedFavourite(listOf(snapshot, String.class));
            }
        });
    }

    public void addListenerAlerts(String uid, final ChildrenListener listener) {
        backup(uid, "alerts").addListenerForSingleValueEvent(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                listener.onChildrenChangedAlerts(listOf(snapshot, AlertsEntity.class));
            }
        });
    }

    public void addListenerPortfolio(String uid, final ChildrenListener listener) {
        backup(uid, "portfolio").addListenerForSingleValueEvent(new Listener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                listener.onChildrenChangedPortfolio(listOf(snapshot, PortfolioEntity.class));
            }
        });
    }

    private DatabaseReference backup(String uid, String node) {
        // The uid becomes a path segment, giving backup/{uid}/{node}.
        return root.child(BACKUP).child(uid).child(node);
    }

    /**
     * Builds the list in the order the snapshot returns its children, mapping each child to the
     * given type.
     */
    private static <T> ArrayList<T> listOf(DataSnapshot snapshot, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (DataSnapshot item : snapshot.getChildren()) {
            list.add(item.getValue(type));
        }
        return list;
    }

    /** A value listener whose cancellation is ignored. */
    private abstract static class Listener implements ValueEventListener {
        @Override
        public void onCancelled(@NonNull DatabaseError error) { }
    }

    public interface ChatListener {
        void onFailureUserCreation();

        void onSendingMsgError();

        void onSuccessChatHistory(DataSnapshot snapshot);

        void onSuccessUserCreation();

        void onSendingMsgSuccess(MessageEntity message);

        void onUserSizeChanged(int size);
    }

    public interface PaidNewsListener {
        void onSuccessNews(ArrayList<NewsModel> newsArray);

        void onFailureNews();
    }

    public interface ChildrenListener {
        void onChildrenChangedSettings(SettingsEntity settings);

        void onChildrenChangedFavourite(ArrayList<String> symbols);

        void onChildrenChangedAlerts(ArrayList<AlertsEntity> alertsList);

        void onChildrenChangedPortfolio(ArrayList<PortfolioEntity> portfolioList);

        void onCreationSuccess();

        void onCreationFail();
    }
}
