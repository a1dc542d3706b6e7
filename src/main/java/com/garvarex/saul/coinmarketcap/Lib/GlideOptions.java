package com.garvarex.saul.coinmarketcap.Lib;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, kept by GlideRequests for every request it makes.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
