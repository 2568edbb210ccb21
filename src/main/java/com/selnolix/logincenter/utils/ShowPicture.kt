/*
 * Loads an image from a url into an ImageView with Glide.
 */
package com.selnolix.logincenter.utils

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide

/**
 * @Desc 显示图片
 *
 */
object ShowPicture {

    /**
     * Memory and disk caching are off, so each call fetches the url again; fitCenter scales the
     * image to fit inside the view.
     */
    fun glideShowPicture(activity: Activity, url:String, imageView: ImageView){
        Glide.with(activity).load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .fitCenter()
            .into(imageView)
    }

    fun picassoShowPicture(url:String, imageView: ImageView){


    }
}
