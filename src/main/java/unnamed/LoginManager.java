package unnamed;

/**
 * Login and game-queue state of the current play: a queue is requested for a game, then either
 * the game starts (the queue is over) or the queue is given up.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private boolean queueRequested;
    private boolean gameStarted;
    private boolean queueFinished;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginChecker.isLoggedIn();
    }

    public synchronized void setQueueRequested(boolean queueRequested) {
        this.queueRequested = queueRequested;
    }

    public synchronized void setGameStarted(boolean gameStarted) {
        this.gameStarted = gameStarted;
    }

    /** In a queue: one was requested, its game has not started and it was not marked finished. */
    public synchronized boolean isQueuing() {
        return queueRequested && !gameStarted && !queueFinished;
    }

    /** The queue is over: its game started or it was marked finished. */
    public synchronized boolean isQueueFinished() {
        return queueFinished || gameStarted;
    }

    /** Marks the queue finished; false starts over for the next queue. */
    public synchronized void setQueueFinished(boolean queueFinished) {
        this.queueFinished = queueFinished;
        if (!queueFinished) {
            queueRequested = false;
            gameStarted = false;
        }
    }
}
