package unnamed

import kotlin.reflect.KType

/**
 * Calls are replaced by the compiler; this body only throws.
 */
@SinceKotlin("1.3")
@ExperimentalStdlibApi
public inline fun <reified T> typeOf(): KType =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
