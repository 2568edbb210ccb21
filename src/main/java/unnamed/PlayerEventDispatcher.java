/*
 * Fans player events out to registered callbacks through one shared instance. Each event kind has
 * its own list. Add methods append a listener unless an equal one is already present, and each
 * dispatch method calls that list's listeners in registration order on the caller's thread,
 * several of them logging per call. One ViewLifecycleListener is held in a single replaceable slot
 * instead of a list. The lists are unsynchronized ArrayLists, so concurrent registration and
 * dispatch need outside coordination.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlayerEventDispatcher {
    public static String TAG = "APPListenerHelper";
    /**
     * The two static methods below access this under the class lock, but because it is public it
     * can also be read or replaced directly.
     */
    public static PlayerEventDispatcher instance;
    private List<PlayerLifecycleListener> statusListeners = new ArrayList<>();

    private List<PlayStatusListener> preparedListeners = new ArrayList<>();

    private List<EventConsumer> netStatusListeners = new ArrayList<>();

    private List<StatusListener2> errorListeners = new ArrayList<>();

    private List<ReleasedListener> releasedListeners = new ArrayList<>();

    private List<PlayCallback> messageListeners = new ArrayList<>();

    private List<DataListener> dataListeners = new ArrayList<>();

    private List<StatusExtraListener> statusExtraListeners = new ArrayList<>();

    private List<StringListener> stringListeners = new ArrayList<>();

    private List<TextListener> textListeners = new ArrayList<>();

    private List<PlayErrorListener> playErrorListeners = new ArrayList<>();

    private List<InfoListener> infoListeners = new ArrayList<>();

    private List<TimestampListener> positionListeners = new ArrayList<>();
    private ViewLifecycleListener listener;

    /**
     * Creates the instance lazily on the first call. The synchronized class lock keeps two threads
     * from each building one.
     */
    public static synchronized PlayerEventDispatcher getInstance() {
        if (instance == null) {
            Logger3.log(3, TAG, "API-> createInstance");
            instance = new PlayerEventDispatcher();
        }
        return instance;
    }

    /**
     * Drops the shared reference, so the next getInstance builds a new dispatcher with empty
     * lists. Listeners on the old object are not carried over, and a caller still holding that
     * object keeps dispatching to them.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            Logger3.log(3, TAG, "API-> releaseInstance");
            instance = null;
        }
    }

    public void dispatchPlayErrorMessage(String playErrrorMsg) {
        // The log call sits inside the loop, so nothing is logged when no listener is registered,
        // and with three listeners the same message is logged three times.
        for (PlayErrorListener listener : playErrorListeners) {
            Logger3.log(3, TAG, "dispatchOnPlayErrorListener" + String.format(",msg:%s", playErrrorMsg));
            listener.onPlayError(playErrrorMsg);
        }
    }

    /**
     * A JSON text of stream data (e.g. received bytes) for the data listeners.
     */
    public void dispatch(String json) {
        // Goes to dispatchText, so only the string listeners receive the JSON. Data listeners are
        // reached only through dispatchData, with raw bytes.
        dispatchText(json);
    }

    public void dispatchText(String text) {
        for (StringListener listener : stringListeners) {
            listener.onString(text);
        }
    }

    public void dispatchPrepared() {
        for (PlayStatusListener listener : preparedListeners) {
            Logger3.log(3, TAG, "dispatchOnPlayPreparedListener");
            listener.onPrepared();
        }
    }

    public void dispatchPlayStatus(int status, int value1, int value2, int value3, String extra) {
        for (PlayerLifecycleListener listener : statusListeners) {
            // value3 and extra reach the listeners but are left out of the log line.
            Logger3.log(3, TAG, "dispatchOnPlayStatusListener" + String.format(", status:%d, value1:%d, value2:%d", status, value1, value2));
            listener.onPlayStatus(status, value1, value2, value3, extra);
        }
    }

    public void dispatchPlayErrorCode(int errcode, int bundle, String extra) {
        for (StatusListener2 listener : errorListeners) {
            Logger3.log(3, TAG, "dispatchOnPlayErrorListener" + String.format(", errcode:%d,msg:%s", errcode, extra));
            listener.onEvent(errcode, bundle, extra);
        }
    }

    public void dispatchReleased(int toastId, int exitCode, boolean isUserExit, String errorMsg) {
        for (ReleasedListener listener : releasedListeners) {
            // Logged at level 9 rather than 3. The line prints toastId, isUserExit and errorMsg,
            // while exitCode goes only to the listeners.
            Logger3.log(9, TAG, "dispatchOnPlayReleasedListener" + String.format(", errcode:%d,isError:%b,msg:%s", toastId, isUserExit, errorMsg));
            listener.onReleased(toastId, exitCode, isUserExit, errorMsg);
        }
    }

    public void dispatchPosition(long currentMillis) {
        for (TimestampListener listener : positionListeners) {
            listener.onTime(currentMillis);
        }
    }

    public void dispatchInfo(long timeStamp, String videoInfo) {
        for (InfoListener listener : infoListeners) {
            listener.onInfo(timeStamp, videoInfo);
        }
    }

    public void dispatchNetStatus(TimeRange timeRange) {
        for (EventConsumer listener : netStatusListeners) {
            // timeRange is dereferenced inside the loop, so a null argument throws
            // NullPointerException only when at least one listener is registered.
            Logger3.log(3, TAG, "dispatchOnPlayNetStatusListener" + String.format(", packetLossRate:%d, delay:%d", timeRange.packetLossRate, timeRange.delay));
            listener.onEvent(timeRange);
        }
    }


    public void addPositionListener(TimestampListener listener) {
        // contains() compares with equals(), so a listener equal to one already registered is
        // skipped. The same check guards every add method.
        if (!positionListeners.contains(listener)) {
            positionListeners.add(listener);
        }
    }

    /**
     * Replaces any previous listener. Passing null empties the slot, and getListener then returns
     * null.
     */
    public void setListener(ViewLifecycleListener listener) {
        this.listener = listener;
    }


    public void addInfoListener(InfoListener listener) {
        if (!infoListeners.contains(listener)) {
            infoListeners.add(listener);
        }
    }

    public void addDataListener(DataListener listener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }


    public void addTextListener(TextListener listener) {
        if (!textListeners.contains(listener)) {
            textListeners.add(listener);
        }
    }


    public void addErrorListener(StatusListener2 listener) {
        if (!errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void addNetStatusListener(EventConsumer listener) {
        if (!netStatusListeners.contains(listener)) {
            netStatusListeners.add(listener);
        }
    }


    public void addPreparedListener(PlayStatusListener listener) {
        if (!preparedListeners.contains(listener)) {
            preparedListeners.add(listener);
        }
    }

    public void addReleasedListener(ReleasedListener listener) {
        if (!releasedListeners.contains(listener)) {
            releasedListeners.add(listener);
        }
    }

    public void addStatusExtraListener(StatusExtraListener listener) {
        if (!statusExtraListeners.contains(listener)) {
            statusExtraListeners.add(listener);
        }
    }

    public void addStatusListener(PlayerLifecycleListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void addMessageListener(PlayCallback listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void addStringListener(StringListener listener) {
        if (!stringListeners.contains(listener)) {
            stringListeners.add(listener);
        }
    }

    public void addPlayErrorListener(PlayErrorListener listener) {
        if (!playErrorListeners.contains(listener)) {
            playErrorListeners.add(listener);
        }
    }

    public void dispatchTextEvent(String text) {
        for (TextListener listener : textListeners) {
            listener.onText(text);
        }
    }

    public void dispatchData(byte[] datas) {
        // Calls go through the list's iterator. Adding a listener to the same list from inside a
        // callback makes ArrayList throw ConcurrentModificationException, and this holds for every
        // dispatch method.
        for (DataListener listener : dataListeners) {
            listener.onData(datas);
        }
    }

    public ViewLifecycleListener getListener() {
        return listener;
    }

    public void dispatchStatusExtra(int statusMsg, int statusValue, String extraMsg) {
        for (StatusExtraListener listener : statusExtraListeners) {
            listener.onStatusExtra(statusMsg, statusValue, extraMsg);
        }
    }

    public void dispatchMessage(String msg) {
        for (PlayCallback listener : messageListeners) {
            listener.onMessage(msg);
        }
    }


}
