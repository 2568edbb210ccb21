package cn.egame.terminal.cloudtv.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;

import unnamed.Logger7;
import unnamed.kx;
import unnamed.lt;
import unnamed.qr;
import unnamed.ut;
import unnamed.wt;

public class EgameGlideModule implements kx {
    @Override
    public void a(Context context, GlideBuilder builder) {
        // 50 MiB + 20 MiB = 73,400,320 bytes. The same size is passed to both caches below.
        final int memoryCacheSize = 50 * 1024 * 1024 + 20 * 1024 * 1024;
        Logger7.debug( "EgameGlideModule", "memoryCacheSize:" + memoryCacheSize  );
        //内存缓存
        builder.h( new wt( memoryCacheSize ) );
        //Bitmap 缓存池
        builder.b( new lt( memoryCacheSize ) );
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        //配置磁盘缓存
        File cacheDir = context.getExternalCacheDir();
        Logger7.debug("gameGlide","disk cache is "+cacheDir);
        // getExternalCacheDir returns null when external storage is unavailable. The disk cache is
        // then not configured. 200 MiB = 209,715,200 bytes.
        if(cacheDir!=null) {
            //缓存文件夹的名称
            //200M
            builder.d( new ut(cacheDir.getPath(), "glide",  200 * 1024 * 1024) );
        }
    }

    @Override
    public void b(Context context, qr glide) {
    }
}
