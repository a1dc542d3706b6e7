/*
 * Screen that displays the change log layout, styled through BaseApplication helpers: it records
 * itself via setCurrentPosition, applies a status bar gradient, sets the content view, then
 * applies a gradient to the support action bar.
 */
package com.garvarex.saul.coinmarketcap.changelog.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.R;

public class ChangeLogActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(ChangeLogActivity.this);
        setContentView(R.layout.activity_change_log);
        BaseApplication.setAppBarGradient(ChangeLogActivity.this, getSupportActionBar());
    }

    private void initViews() {
    }

    private void createTexts() {
    }

    private void setUpRecycler() {
    }


}
