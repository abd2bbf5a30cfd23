package f.h

// Iterates the ranges of the outer sequence's input that lie between delimiter matches
class d_2 internal constructor(@JvmField internal val f_4: e_2) : Iterator<IntRange> {
    /**
     * -1 unknown state
     * 0  no more elements
     * 1  continue to iterate
     */
    private var a = -1

    /** The start index of the next region */
    private var b = e_2.d(f_4).coerceIn(0, e_2.b(f_4).length)

    /** The start index of the next match search */
    private var c = b

    private var d: IntRange? = null

    /** Number of ranges produced so far, compared against the limit */
    private var e = 0

    /**
     * Computes the next range into d and sets a to 1. Once c is negative, which marks the input as
     * exhausted, it sets a to 0.
     */
    private fun a() {
        if (c < 0) {
            a = 0
            d = null
        } else {
            // Once the limit is reached, or the search start is past the end of the input, the
            // rest of the input becomes the last range.
            if (e_2.c(f_4) > 0 && ++e >= e_2.c(f_4) || c > e_2.b(f_4).length) {
                d = IntRange(b, e_2.b(f_4).lastIndex)
                c = -1
            } else {
                val match = e_2.a(f_4).invoke(e_2.b(f_4), c) as Pair<*, *>?
                if (match == null) {
                    d = IntRange(b, e_2.b(f_4).lastIndex)
                    c = -1
                } else {
                    val index = (match.first as Number).toInt()
                    val length = (match.second as Number).toInt()
                    d = b until index
                    b = index + length
                    // Step past a zero-length match, otherwise the search would start
                    // at the same position again and never advance
                    c = b + (if (length == 0) 1 else 0)
                }
            }
            a = 1
        }
    }

    /**
     * Clears the cached range and resets the state, so the following call computes a fresh one.
     */
    override fun next(): IntRange {
        if (a == -1)
            a()
        if (a == 0)
            throw NoSuchElementException()
        val result = d as IntRange
        d = null
        a = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (a == -1)
            a()
        return a == 1
    }
}
