/*
 * Yields ULong values from first to finalElement by a signed step and stops only once finalElement
 * is returned, so that value must be landed on exactly.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.ULongIterator

@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
internal class LongRangeIterator(first: ULong, private val finalElement: ULong, step: Long) : ULongIterator() {
    private val step: ULong = step.toULong()
    private var hasNext: Boolean = if (step > 0) first <= finalElement else first >= finalElement
    private var next: ULong = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextULong(): ULong {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            // A negative step became its two's-complement ULong, so this wrapping addition
            // subtracts: step -2 takes 5 to 3.
            next += step
        }
        return value
    }
}
