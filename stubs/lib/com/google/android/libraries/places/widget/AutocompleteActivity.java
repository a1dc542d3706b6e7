// Stand-in for the Places SDK's AutocompleteActivity (needs Google Play services): the search screen
// the autocomplete intent names; nothing answers it here.
package com.google.android.libraries.places.widget;

import android.app.Activity;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
}
