/*
 * Configures Glide with a 70 MiB memory cache and a bitmap pool of the same size, RGB_565
 * decoding, and a 200 MiB disk cache in a "glide" folder under the external cache directory when
 * one exists. registerComponents adds nothing.
 */
package cn.egame.terminal.cloudtv.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;

import unnamed.Logger7;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class EgameGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 50 MiB + 20 MiB = 73,400,320 bytes, shared as the limit for both the resource cache and
        // the bitmap pool.
        final int memoryCacheSize = 50 * 1024 * 1024 + 20 * 1024 * 1024;
        Logger7.debug( "EgameGlideModule", "memoryCacheSize:" + memoryCacheSize  );
        //内存缓存
        builder.setMemoryCache( new LruResourceCache( memoryCacheSize ) );
        //Bitmap 缓存池
        builder.setBitmapPool( new LruBitmapPool( memoryCacheSize ) );
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        //配置磁盘缓存
        File cacheDir = context.getExternalCacheDir();
        Logger7.debug("gameGlide","disk cache is "+cacheDir);
        // getExternalCacheDir returns null when external storage is unavailable; in that case the
        // disk cache is left at Glide's default.
        if(cacheDir!=null) {
            //缓存文件夹的名称
            //200M
            builder.setDiskCache( new DiskLruCacheFactory(cacheDir.getPath(), "glide",  200 * 1024 * 1024) );
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
