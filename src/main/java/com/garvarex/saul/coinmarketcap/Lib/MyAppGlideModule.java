package com.garvarex.saul.coinmarketcap.Lib;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Application module from which Glide generates the app's request API.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {}
