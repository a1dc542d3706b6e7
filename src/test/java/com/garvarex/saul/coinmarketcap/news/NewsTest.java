/*
 * Drives the news screen of the Navigation activity under Robolectric and checks what reaches the
 * user. It covers which rows the list shows for the saved source and language preferences, what
 * the sources and language dialogs offer and store, where a tapped article opens, how paid items
 * and the ad banner appear for pro users, and what the RSS feed service hands its listener. Each
 * test seeds preferences or Firebase data first, then opens the news item through openNews, which
 * waits for rows before any assertion. rows and choices turn the list and dialog views into plain
 * strings, so each expectation is a single list comparison.
 */
package com.garvarex.saul.coinmarketcap.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCointelegraphEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCryptoCompareEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;
import com.garvarex.saul.coinmarketcap.news.newsservice.NewsService;
import com.garvarex.saul.coinmarketcap.news.newsservice.RssNewsFeedService;
import com.garvarex.saul.coinmarketcap.newswebbroser.NewsWebBroserActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class NewsTest extends AppTestBase {

    /** The texts the news list shows: headers and article titles, in order. */
    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, so the result reflects
        // what is laid out, not the whole adapter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView header = rv.getChildAt(i).findViewById(R.id.tvCategory);
            TextView title = rv.getChildAt(i).findViewById(R.id.tvTitleNews);
            // A row that has a tvCategory view is a header; any other row is read through its
            // title view.
            rows.add((header != null ? header : title).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks the news drawer item, drains the main looper, then hands idleUntil the condition that
     * at least one row is attached, so callers can read rows straight away.
     */
    private static RecyclerView openNews(ActivityController<Navigation> c) throws InterruptedException {
        shadowOf(c.get()).clickMenuItem(R.id.nav_news);
        // Lets posted work, such as the fragment transaction, run before the list is looked up on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = c.get().findViewById(R.id.rvNews);
        idleUntil(() -> rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void showsChosenSourcesAndOpensArticleInBrowser() throws Exception {
        // Two source ids saved as one comma-separated string; the expected rows are one header
        // followed by articles from both sources.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString("news_sources", "blockdaily,chainwire");
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            RecyclerView rv = openNews(c);
            assertEquals(List.of("Recent", "Ethereum fees fall to a yearly low", "Bitcoin holds above support",
                    "Miners move coins to cold storage", "Layer-two volumes reach a record"), rows(rv));

            // Child 1 is the first article, because child 0 is the Recent header.
            rv.getChildAt(1).performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(NewsWebBroserActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent is replayed into a real browser activity to check that the title
            // and the article link both reach it.
            try (ActivityController<NewsWebBroserActivity> b = Robolectric.buildActivity(NewsWebBroserActivity.class, intent).setup()) {
                assertEquals("Ethereum fees fall to a yearly low", b.get().getTitle().toString());
                WebView web = b.get().findViewById(R.id.wvBrowser);
                assertEquals("https://chainwire.example/news/ethereum-fees-fall-to-a-yearly-low", shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    private static ListView dialogList() throws InterruptedException {
        // The latest dialog is used only once it is showing, so its list is filled before the
        // caller reads it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static List<String> choices(ListView list) {
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Checked entries get an " [x]" suffix, so a single comparison checks both the labels
            // and the selection state.
            choices.add(list.getItemAtPosition(i) + (list.isItemChecked(i) ? " [x]" : ""));
        }
        return choices;
    }

    @Test
    public void sourcesDialogLeavesOutPortugueseAndTheChoiceFiltersTheList() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            RecyclerView rv = openNews(c);
            // With no source preference saved, the adapter holds six items, header included.
            assertEquals(6, rv.getAdapter().getItemCount());

            shadowOf(c.get()).clickMenuItem(R.id.action_sources);
            ListView list = dialogList();
            // Exactly three choices are offered, and all start checked.
            assertEquals(List.of("Block Daily [x]", "Chain Wire [x]", "Ledger Post [x]"), choices(list));
            // Clicking positions 0 and 1 unchecks the first two sources, leaving only Ledger Post
            // before the positive button confirms.
            list.performItemClick(null, 0, 0);
            list.performItemClick(null, 1, 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Two items: the Recent header plus the single Ledger Post article.
            idleUntil(() -> rv.getAdapter().getItemCount() == 2);
            assertEquals(List.of("Recent", "Exchanges list new stablecoin pairs"), rows(rv));
            // The confirmed choice is stored as the bare id, the same comma-separated format the
            // first test seeds.
            assertEquals("ledgerpost", new PreferenceUtils(c.get()).getString("news_sources", null));
        }
    }

    @Test
    public void languageChoiceShowsThatCointelegraphEditionAsTheOnlySource() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            RecyclerView rv = openNews(c);
            shadowOf(c.get()).clickMenuItem(R.id.action_translate);
            ListView list = dialogList();
            // Guards the index used by the click below: position 7 must be the Español entry.
            assertEquals("Español", list.getItemAtPosition(7));
            list.performItemClick(null, 7, 7);

            // Three items: the header and two Spanish-language articles.
            idleUntil(() -> rv.getAdapter().getItemCount() == 3);
            assertEquals(List.of("Recent", "Bitcoin supera la resistencia", "Ethereum prepara su actualizacion"), rows(rv));
            // The language is saved by its display label, not by a code.
            assertEquals("Español", new PreferenceUtils(c.get()).getString("news_language_translate", null));

            shadowOf(c.get()).clickMenuItem(R.id.action_sources);
            // After a language is chosen, the sources dialog offers a single edition, already
            // checked.
            assertEquals(List.of("CoinTelegraph [x]"), choices(dialogList()));
        }
    }

    @Test
    public void paidNewsLeadUnderHandpickedWithoutBannerForProUsers() throws Exception {
        // Pro status and the single source are set before the activity starts, so the first load
        // already sees them.
        PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
        prefs.setString("news_sources", "ledgerpost");
        prefs.setBoolean(PreferenceUtils.BILLING_IS_PRO, true);
        NewsModel paid = new NewsModel();
        paid.setPostTitle("Sponsored: a new hardware wallet");
        paid.setPostUrl("https://sponsor.example/wallet");
        // The paid item is pushed under paid_news; the finally block removes that node so later
        // tests do not see it.
        DatabaseReference paidNews = FirebaseDatabase.getInstance().getReference("paid_news");
        paidNews.push().setValue(paid);
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            RecyclerView rv = openNews(c);
            // For pro users a Handpicked header replaces Recent, and the paid item comes before
            // the regular article.
            assertEquals(List.of("Handpicked", "Sponsored: a new hardware wallet", "Exchanges list new stablecoin pairs"), rows(rv));
            // The ad view is hidden with GONE rather than INVISIBLE.
            assertEquals(View.GONE, c.get().findViewById(R.id.adViewNews).getVisibility());
        } finally {
            paidNews.removeValue();
        }
    }

    @Test
    public void rssFeedItemsKeepTitleLinkImageAndDateAndAFailedFeedGivesNull() throws Exception {
        // Each service reports once through displayRssNews; results collects both reports in
        // arrival order.
        List<ArrayList<NewsModel>> results = new ArrayList<>();
        NewsService.OnReceivedNews listener = new NewsService.OnReceivedNews() {
            public void displayRssNews(ArrayList<NewsModel> newsArray) { results.add(newsArray); }
            public void displayNews(ArrayList<NewsCointelegraphEntity> newsArray) { }
            public void displayCryptoCompareNews(ArrayList<NewsCryptoCompareEntity> newsArray) { }
            public void displaySources(ArrayList<NewsFeedsEntity> feedsArray) { }
        };
        // The first service gets one feed URL; the second gets two URLs with a matching list of
        // two source names, and the second URL fails.
        new RssNewsFeedService(listener, new ArrayList<>(List.of("Cointelegraph")))
                .execute("https://cointelegraph.com/feed/");
        new RssNewsFeedService(listener, new ArrayList<>(List.of("Cointelegraph", "Gone")))
                .execute("https://cointelegraph.com/feed/", "https://cointelegraph.com/gone/");
        idleUntil(() -> results.size() == 2);

        // The two tasks may finish in either order, so the non-null report is taken as the feed
        // and the other must be null: a request that includes a failing URL yields null, not a
        // partial list.
        ArrayList<NewsModel> feed = results.get(0) != null ? results.get(0) : results.get(1);
        assertNull(results.get(0) != null ? results.get(1) : results.get(0));
        assertEquals(2, feed.size());
        NewsModel first = feed.get(0);
        assertEquals("Markets wait for the rate decision", first.getPostTitle());
        assertEquals("https://cointelegraph.com/news/markets-wait-for-the-rate-decision", first.getPostUrl());
        assertEquals("https://images.example/cointelegraph/markets-wait-for-the-rate-decision.jpg", first.getImageUrl());
        assertEquals("Cointelegraph", first.getSource());
        // The first item has the later publication date, so items come newest first.
        assertTrue(first.getPubDate() > feed.get(1).getPubDate());
    }
}
