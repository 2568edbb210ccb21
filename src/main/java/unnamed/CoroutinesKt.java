/*
 * A static facade in which no method does work of its own. Each method passes its arguments
 * unchanged to one static method of p73, or of o73 for the two methods that take a Future, and
 * returns that result. Receivers come in two kinds, pr2 and k73, and several operations appear
 * once for each kind. The variants with trailing mask and handler parameters pass those two values
 * on untouched, so any meaning or check on them belongs to the target. No state is held here, so
 * calls need no particular order.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.DeprecationLevel;

/**
 * d1 names exactly the two classes that the methods below delegate to.
 */
@fl2(
        bv = {1, 0, 3},
        d1 = {"o73", "p73"},
        d2 = {}, k = 4,mv = {1, 4, 0})
public final class CoroutinesKt {


    // Passes the pr2 receiver to p73.y. Compare isScopeActive, which sends the same receiver type
    // to p73.A.
    public static final void cancelScope(@NonNull2 pr2 receiver) {
        p73.y(receiver);
    }


    public static final void cancelJob(@NonNull2 k73 receiver) {
        p73.z(receiver);
    }


    public static final boolean isScopeActive(@NonNull2 pr2 receiver) {
        return p73.A(receiver);
    }


    // Hands the uu2 of zm2, not a receiver, to p73.a and returns the l63 produced there.
    @f73
    @NonNull2
    public static final l63 launchDeferred(@NonNull2 uu2<zm2> function0) {
        return p73.a(function0);
    }


    @NonNull2
    public static final c53 invokeOnCompletion(@NonNull3 k73 receiver) {
        return p73.b(receiver);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    @gu2(name = "Job")
    @NonNull2
    public static final k73 getParentJob(@NonNull3 k73 receiver) {
        return p73.c(receiver);
    }


    // Mask and handler are passed on as given; no default values are filled in at this level.
    public static c53 invokeOnCompletionDefault(k73 receiver, int mask, Object handler) {
        return p73.d(receiver, mask, handler);
    }


    public static k73 getParentJobDefault(k73 receiver, int mask, Object handler) {
        return p73.e(receiver, mask, handler);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void completeScope(@NonNull2 pr2 receiver) {
        p73.f(receiver);
    }


    public static final void cancelScopeWithException(@NonNull2 pr2 receiver, @NonNull3 CancellationException exception) {
        p73.g(receiver, exception);
    }


    public static final void cancelJobWithCause(@NonNull2 k73 receiver, @NonNull2 String cause, @NonNull3 Throwable exception) {
        p73.h(receiver, cause, exception);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final boolean isScopeCancelled(@NonNull2 pr2 receiver, @NonNull3 Throwable cause) {
        return p73.i(receiver, cause);
    }


    public static void cancelScopeDefault(
            pr2 receiver, CancellationException exception,
            int mask, Object handler) {
        p73.j(receiver, exception, mask, handler);
    }


    public static void cancelJobDefault(k73 receiver, String cause, Throwable exception, int mask, Object handler) {
        p73.k(receiver, cause, exception, mask, handler);
    }


    public static boolean isScopeCancelledDefault(pr2 receiver, Throwable cause, int mask, Object handler) {
        return p73.l(receiver, cause, mask, handler);
    }


    // The continuation is handed on, and whatever p73.m yields comes back as a bare Object.
    @NonNull3
    public static final Object joinJob(@NonNull2 k73 receiver, @NonNull2 mr2<? super zm2> continuation) {
        return p73.m(receiver, continuation);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void ensureScopeActive(@NonNull2 pr2 receiver) {
        p73.n(receiver);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelScopeWithCause(@NonNull2 pr2 receiver, @NonNull3 Throwable exception) {
        p73.o(receiver, exception);
    }


    // Takes the same parameter types as cancelScopeWithException but goes to p73.p instead of
    // p73.g, so the two differ only in what their targets do.
    public static final void cancelScopeChildren(@NonNull2 pr2 receiver, @NonNull3 CancellationException exception) {
        p73.p(receiver, exception);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void startJob(@NonNull2 k73 receiver) {
        p73.q(receiver);
    }


    @mk2(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelJobWithThrowable(@NonNull2 k73 receiver, @NonNull3 Throwable exception) {
        p73.r(receiver, exception);
    }


    public static final void cancelJobWithException(@NonNull2 k73 receiver, @NonNull3 CancellationException exception) {
        p73.s(receiver, exception);
    }


    public static void cancelScopeDefaultCause(pr2 receiver, Throwable exception, int mask, Object handler) {
        p73.t(receiver, exception, mask, handler);
    }


    public static void cancelScopeDefaultException(pr2 receiver, CancellationException exception, int mask, Object handler) {
        p73.u(receiver, exception, mask, handler);
    }


    public static void cancelJobDefaultCause(k73 receiver, Throwable exception, int mask, Object handler) {
        p73.v(receiver, exception, mask, handler);
    }


    public static void cancelJobDefaultException(k73 receiver, CancellationException exception, int mask, Object handler) {
        p73.w(receiver, exception, mask, handler);
    }


    // One of only two methods routed to o73 rather than p73. The future is passed along with the
    // receiver, and nothing is returned.
    public static final void cancelFutureOnCompletion(@NonNull2 p43<?> receiver, @NonNull2 Future<?> future) {
        o73.a(receiver, future);
    }


    // The second o73 route: o73.b builds the l63 result from the k73 receiver and the future.
    @f73
    @NonNull2
    public static final l63 futureToDeferred(@NonNull2 k73 receiver, @NonNull2 Future<?> future) {
        return o73.b(receiver, future);
    }


    // Passes both the k73 receiver and an existing l63 to p73.x and returns the l63 it gives back.
    @NonNull2
    public static final l63 awaitDeferredJob(@NonNull2 k73 receiver, @NonNull2 l63 deferred) {
        return p73.x(receiver, deferred);
    }
}
