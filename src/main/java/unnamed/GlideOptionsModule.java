/*
 * Setup hooks for Glide: configureBuilder receives the GlideBuilder, and registerComponents
 * receives a Glide instance.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public interface GlideOptionsModule {

    void registerComponents(Context context, com.bumptech.glide.Glide imageLoader);

    void configureBuilder(Context context, GlideBuilder builder);
}
