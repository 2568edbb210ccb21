/*
 * i60 callback whose a stores the int argument into the shared o60 through m, then passes that o60
 * with 1 to n60.e. The string and boolean arguments are ignored.
 */
package unnamed;

public class SessionEventHandler implements i60 {
    private final o60 state;
    private final n60 monitor;

    public SessionEventHandler(o60 state, n60 monitor) {
        this.state = state;
        this.monitor = monitor;
    }

    @Override
    public void a(String errno, int msg, boolean errMsg) {
        state.m(msg);
        this.monitor.e(this.state, 1);
    }
}
