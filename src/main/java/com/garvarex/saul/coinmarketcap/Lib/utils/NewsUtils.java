/*
 * Converts between the news language and source settings and index positions into lists. Language
 * names map either to a short prefix or to a position in the news_languages_array resource. A
 * saved source string (comma-separated source names, or "all") becomes an index list via
 * setSelectedSources. getSelectedSources turns that list into a boolean array, and
 * transformIdsToSourcesString turns a chosen index list back into the saved string.
 * transformToCharArray yields the display names in the same index order, so all four methods must
 * be given the same source list in the same order.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;

import java.util.ArrayList;

public class NewsUtils {

    public static final String NEWS_LANGUAGE_ENGLISH = "English";
    public static final String NEWS_LANGUAGE_JAPANESE = "(Japanese) 日本語";
    public static final String NEWS_LANGUAGE_PORTUGUESE = "Português brasileiro";
    public static final String NEWS_LANGUAGE_SERBIAN = "Srpski";
    public static final String NEWS_LANGUAGE_ITALIAN = "Italiano";
    public static final String NEWS_LANGUAGE_ARABIC = "عربي (Arabic)";
    public static final String NEWS_LANGUAGE_GERMANY = "Deutsch";
    public static final String NEWS_LANGUAGE_SPANISH = "Español";

    /**
     * English and any unlisted name give the same result. The language must not be null, since
     * switching on a null String throws NullPointerException.
     */
    public static String findLanguageCodeByLanguage(String language) {
        switch (language) {
            case NEWS_LANGUAGE_ENGLISH:
                return "";
            case NEWS_LANGUAGE_JAPANESE:
                return "jp.";
            case NEWS_LANGUAGE_PORTUGUESE:
                return "br.";
            case NEWS_LANGUAGE_SERBIAN:
                return "rs.";
            case NEWS_LANGUAGE_ITALIAN:
                return "it.";
            case NEWS_LANGUAGE_ARABIC:
                return "ar.";
            case NEWS_LANGUAGE_GERMANY:
                return "de.";
            case NEWS_LANGUAGE_SPANISH:
                return "es.";
            default:
                return "";
        }
    }

    /**
     * Returns the first matching index, or 0 when nothing matches, so an unknown language falls
     * back to the first array entry.
     */
    private static int findPosition(String[] list, String elementToFind) {
        for (int a = 0; a < list.length; a++) {
            if (list[a].equals(elementToFind)) {
                return a;
            }
        }
        return 0;
    }

    public static int getNewsTranslationPos(Context context, String languageToFind) {
        String[] languagesList = context.getResources().getStringArray(R.array.news_languages_array);
        return findPosition(languagesList, languageToFind);
    }

    /**
     * Each id in sourceIds must be below totalSources, or the array write throws. With exactly one
     * source, that source is marked selected whatever sourceIds holds. Example: ids [0,2] with a
     * total of 3 give [true,false,true].
     */
    public static boolean[] getSelectedSources(ArrayList<Integer> sourceIds, int totalSources) {
        boolean[] selectedSources = new boolean[totalSources];
        if (totalSources == 1) {
            selectedSources[0] = true;
            return selectedSources;
        }
        for (int a = 0; a < totalSources; a++) {
            selectedSources[a] = false;
        }
        for (int a = 0; a < sourceIds.size(); a++) {
            selectedSources[sourceIds.get(a)] = true;
        }
        return selectedSources;
    }

    /**
     * Example: sources named A,B,C with "C,A" give [2,0]. Names that match no source are skipped,
     * and each name adds only its first match.
     */
    public static ArrayList<Integer> setSelectedSources(ArrayList<NewsFeedsEntity> allSources, String selectedSources) {
        ArrayList<Integer> sourcesIds = new ArrayList<>();
        if (selectedSources.equals("all")) {
            for (int a = 0; a < allSources.size(); a++) {
                sourcesIds.add(a);
            }
        } else {
            String[] selectedTickers = selectedSources.split(",");
            for (String tickers : selectedTickers) {
                for (int a = 0; a < allSources.size(); a++) {
                    if (tickers.equals(allSources.get(a).getSource())) {
                        sourcesIds.add(a);
                        break;
                    }
                }
            }
        }
        return sourcesIds;
    }

    public static String transformIdsToSourcesString(ArrayList<NewsFeedsEntity> allSources, ArrayList<Integer> selectedIds) {
        // An empty selection is replaced by index 0, which also adds 0 to the caller's own list;
        // allSources must then be non-empty.
        if (selectedIds.size() == 0) {
            selectedIds.add(0);
        }
        String sourcesString = allSources.get(selectedIds.get(0)).getSource();
        // Joins the names in selection order with commas, so ids [2,0] over A,B,C give "C,A", the
        // format setSelectedSources reads back.
        for (int a = 1; a < selectedIds.size(); a++) {
            sourcesString = sourcesString.concat("," + allSources.get(selectedIds.get(a)).getSource());
        }
        return sourcesString;
    }

    public static CharSequence[] transformToCharArray(ArrayList<NewsFeedsEntity> providerList) {
        CharSequence[] finalList = new CharSequence[providerList.size()];
        for (int a = 0; a < providerList.size(); a++) {
            finalList[a] = providerList.get(a).getName();
        }
        return finalList;
    }
}
