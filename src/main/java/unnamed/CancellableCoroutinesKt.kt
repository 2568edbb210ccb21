/*
 * Suspends the caller and hands a wrapper around its intercepted continuation to a caller-supplied
 * block, which resumes it later. Each suspend helper wraps the intercepted continuation in a q43,
 * runs the block on it, then returns what s() gives. suspendCoroutineUninterceptedOrReturn takes
 * that value either as the result or as the suspend marker. The reusable path first tries to take
 * a cached q43 from a c63 delegate.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal fun <T> getOrCreateCancellableContinuation(delegate: Continuation<T>): q43<T> {
    // Only a c63 delegate may hold a reusable continuation
    if (delegate !is c63<T>) return q43(delegate, 0)
    // Reuse the cached continuation if its state can be reset
    val cached = delegate.l()
    if (cached != null && cached.G()) return cached
    // A fresh mode-0 instance is used when no cached one exists or G() rejects it.
    return q43(delegate, 0)
}

@f73
public fun p43<*>.disposeOnCancellation(handle: l63) {
    x(m63(handle))
}

internal fun p43<*>.removeOnCancellationNode(node: yc3) {
    x(d83(node))
}

@f73
public suspend inline fun <T> suspendAtomicCancellableCoroutine(
    crossinline block: (p43<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val cancellable = q43(uCont.intercepted(), 0)
    block(cancellable)
    cancellable.s()
}

// holdCancellability is ignored
@mk2(message = "holdCancellability parameter is deprecated and is no longer used", replaceWith = ul2(expression = "suspendAtomicCancellableCoroutine(block)", imports = []))
@f73
public suspend inline fun <T> suspendAtomicCancellableCoroutine(
    holdCancellability: Boolean = false,
    crossinline block: (p43<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val cancellable = q43(uCont.intercepted(), 0)
    block(cancellable)
    cancellable.s()
}

public suspend inline fun <T> suspendCancellableCoroutine(
    crossinline block: (p43<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val cancellable = q43(uCont.intercepted(), 1)
    cancellable.F()
    block(cancellable)
    cancellable.s()
}

internal suspend inline fun <T> suspendCancellableCoroutineReusable(
    crossinline block: (p43<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val cancellable = getOrCreateCancellableContinuation(uCont.intercepted())
    block(cancellable)
    cancellable.s()
}
