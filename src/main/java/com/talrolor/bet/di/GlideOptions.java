package com.talrolor.bet.di;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of the app's generated Glide API; {@link GlideRequests} keeps its
 * options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
