/*
 * SdkManager2 is a lazily created singleton built with double-checked locking. It holds the
 * application context and one MessageChannel, and task creation and listener registration go
 * through that channel. shutdown releases the channel and clears the instance, so the next
 * getInstance call builds a new manager with a new channel.
 */
package unnamed;

import android.content.Context;

public class SdkManager2 {
   private Context appContext;
   /**
    * volatile makes a fully built instance visible to threads that read it outside the
    * synchronized block.
    */
   private static volatile SdkManager2 instance;
   private MessageChannel engine;

   private SdkManager2(Context context) {
      // Keeps the application context rather than the passed one, so the singleton does not hold
      // on to an Activity.
      this.appContext = context.getApplicationContext();
      this.engine = new MessageChannel();
   }

   /**
    * Only the first call's context shapes the instance. Later calls return the existing one
    * whatever arguments they pass.
    */
   public static SdkManager2 getInstance(Context context, String id) {
      if (instance == null) {
         synchronized(SdkManager2.class) {
            if (instance == null) {
               instance = new SdkManager2(context);
            }
         }
      }

      return instance;
   }

   public static String getVersion() {
      return "6.17";
   }

   public void shutdown(){
      engine.release();
      // Clearing the field lets the next getInstance call create a fresh manager, since the
      // released channel is not reused.
      instance = null;
   }

   public String getToken() {
      return null;
   }

   public boolean isNetworkAvailable() {
      return NetworkUtils4.isNetworkAvailable(this.appContext);
   }

   public Task createTask(String id, TaskConfig config) {
      return this.engine.sendMessage(id, config);
   }

   public void setDebug(boolean debug) {
      // Writes a static flag, so the setting applies globally and not just to this instance.
      Settings2.debug = debug;
   }

   public void addListener(Listener2 listener) {
      this.engine.setListener(listener);
   }
}
