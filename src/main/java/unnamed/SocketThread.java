/*
 * Process-wide HandlerThread named "socket". getInstance creates and starts it once; post and
 * postDelayed queue runnables onto its looper, so they run one at a time on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class SocketThread extends HandlerThread {
    private Handler handler;
    private static SocketThread instance;


    public SocketThread(String name) {
        super(name);
    }


    public static synchronized SocketThread getInstance(){
        if(instance == null){
            instance = new SocketThread("socket");
            instance.start();
        }
        return instance;
    }

    public void post(Runnable runnable){
        // The handler is built on first use from the looper of the shared instance, which exists
        // once getInstance has started the thread.
        if(handler == null){
            handler = new Handler(instance.getLooper());
        }
        handler.post(runnable);
    }
    public void postDelayed(Runnable runnable, long delay){
        if(handler == null){
            handler = new Handler(instance.getLooper());
        }
        handler.postDelayed(runnable, delay);
    }

}
