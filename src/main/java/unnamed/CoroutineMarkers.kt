package unnamed

// Sentinel marker values
private val NO_DECISION: Any = Symbol("NO_DECISION")

/**
 * As a JvmField, this is a plain static field with no getter, and markers are compared by
 * identity.
 */
@JvmField
internal val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
