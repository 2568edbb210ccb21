/*
 * Binds a mutable property reference to a CharsetHolder's decoder, reading and writing it on the
 * receiver and casting assigned values to CharsetDecoder.
 */
package unnamed

import java.nio.charset.CharsetDecoder
import kotlin.jvm.internal.MutablePropertyReference0Impl

class DecoderPropertyReference(receiver: CharsetHolder) : MutablePropertyReference0Impl(receiver,
    CharsetHolder::class.java, "decoder", "getDecoder()Ljava/nio/charset/CharsetDecoder;", 0) {
    override fun get(): Any? = (receiver as CharsetHolder).decoder
    override fun set(value: Any?) { (receiver as CharsetHolder).decoder = (value as CharsetDecoder) }
}
