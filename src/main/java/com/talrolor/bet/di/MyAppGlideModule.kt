package com.talrolor.bet.di

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** The app's Glide module: Glide's generated API (GlideRequests, GlideRequest) belongs to it. */
@GlideModule
class MyAppGlideModule : AppGlideModule()
