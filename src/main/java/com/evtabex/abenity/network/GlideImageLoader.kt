/*
 * Builds Glide requests for a URL that cache both source and decoded images on disk and show one
 * shape drawable while loading and when the URL is null. Callers get an unstarted RequestBuilder
 * and must call into(...) themselves. The two load methods differ only in the cross-fade
 * transition.
 */
package com.evtabex.abenity.network

import android.content.Context
import android.graphics.drawable.Drawable
import com.abenity.RichardHarrisLaw.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class GlideImageLoader(private val context: Context) {

    /**
     * A new RequestManager is obtained from Glide on each read, bound to the stored context.
     */
    val requestManager: RequestManager
        get() = Glide.with(context)

    fun loadImage(url: String): RequestBuilder<Drawable> =
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fallback(R.drawable.shape_background_home_image_view)
            .placeholder(R.drawable.shape_background_home_image_view)

    fun loadImageWithCrossFade(url: String): RequestBuilder<Drawable> =
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fallback(R.drawable.shape_background_home_image_view)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.shape_background_home_image_view)
}
