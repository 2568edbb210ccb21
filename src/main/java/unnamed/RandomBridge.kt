package unnamed

import kotlin.random.Random

/**
 * Returns a [java.util.Random] instance using this [Random] instance as its source of randomness.
 */
@SinceKotlin("1.3")
public fun Random.asJavaRandom(): java.util.Random = (this as? AbstractPlatformRandom)?.impl ?: RandomWrapper(this)

/**
 * Returns a [Random] instance using this [java.util.Random] instance as its source of randomness.
 */
@SinceKotlin("1.3")
public fun java.util.Random.asKotlinRandom(): Random = (this as? RandomWrapper)?.random ?: PlatformRandom(this)

private inline fun defaultRandom(): Random = RandomPlatform.implementation.defaultRandom()

/**
 * Joins 26 high and 27 low bits into a 53-bit integer over 2^53, giving [0, 1); hi26=1, low27=0
 * gives 2^27/2^53 = 2^-26.
 */
internal fun doubleFromParts(hi26: Int, low27: Int): Double =
    (((hi26.toLong() shl 27) + low27) / (1L shl 53).toDouble())
