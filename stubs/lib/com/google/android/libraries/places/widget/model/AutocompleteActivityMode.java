// Stand-in for the Places SDK's AutocompleteActivityMode (needs Google Play services).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
