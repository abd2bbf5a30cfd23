package f.h

/**
 * The sequence of ranges of [input] between delimiter matches that [d_2] walks: it starts at
 * [startIndex], stops splitting after [limit] ranges when limit is positive, and asks
 * [getNextMatch] for the (index, length) of the next match from a position, or null when none is
 * left. The companion functions give d_2 the four values.
 */
internal class e_2(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = d_2(this)

    companion object {
        fun a(sequence: e_2): CharSequence.(Int) -> Pair<Int, Int>? = sequence.getNextMatch
        fun b(sequence: e_2): CharSequence = sequence.input
        fun c(sequence: e_2): Int = sequence.limit
        fun d(sequence: e_2): Int = sequence.startIndex
    }
}
