/*
 * Limited to API 23. wrap returns a CallbackWrapper as a plain Object, and its onPlayFromUri
 * forwards the URI and extras to UriPlaybackCallback.onPlaybackUri.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.RequiresApi;

@RequiresApi(23)
public class PlaybackCallbackApi23 {
   /**
    * The private constructor leaves only the static wrap as an entry point.
    */
   private PlaybackCallbackApi23() {
   }

   public static Object wrap(UriPlaybackCallback callback) {
      return new CallbackWrapper<>(callback);
   }

   public static class CallbackWrapper<T extends UriPlaybackCallback> extends PlaybackCallbackBase.CallbackWrapper<T> {
      public CallbackWrapper(T callback) {
         super(callback);
      }

      @Override
      public void onPlayFromUri(Uri uri, Bundle extras) {
         // ensureClassLoader prepares the extras Bundle before the callback reads it, so values in
         // extras can be unparcelled.
         MediaSessionCompat.ensureClassLoader(extras);
         ((UriPlaybackCallback)callback).onPlaybackUri(uri, extras);
      }
   }

   public interface UriPlaybackCallback extends PlaybackCallbackBase.Callback {
      void onPlaybackUri(Uri uri, Bundle extras);
   }
}
