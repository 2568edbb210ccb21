package com.selnolix.logincenter.utils

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import unnamed.ImageLoader

/**
 * @Desc 显示图片
 *
 */
object ShowPicture {

    fun glideShowPicture(activity: Activity, url:String, imageView: ImageView){
        // Memory and disk caching are both off, so every call loads the url afresh and a changed
        // image behind the same url is shown.
        val options = RequestOptions()
        options.skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .fitCenter()

        ImageLoader.with(activity).load(url).apply(options).into(imageView)
    }

    fun picassoShowPicture(url:String, imageView: ImageView){


    }
}
