/*
 * Shows one chat image on its own screen by reading a URL from the launching intent and loading it
 * into the layout's image view through ImageUtils, after the status bar and app bar gradients are
 * applied.
 */
package com.garvarex.saul.coinmarketcap.chat.imageactivity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;

public class ImageActivity extends AppCompatActivity {

    public static final String INTENT_IMAGE = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_image);
        BaseApplication.setAppBarGradient(this, getSupportActionBar());
        // The caller must put the URL under INTENT_IMAGE, and getStringExtra returns null when
        // that extra is absent.
        String url = getIntent().getStringExtra(INTENT_IMAGE);
        ImageView ivImage = findViewById(R.id.ivImage);
        ImageUtils.useGlide(ivImage, url);
    }
}
