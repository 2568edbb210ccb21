/*
 * Holder that can't be built from outside, with members inherited from UtilityHolder2Part.
 */
package unnamed

class UtilityHolder2 private constructor() : UtilityHolder2Part()
