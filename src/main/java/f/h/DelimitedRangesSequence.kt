package f.h

/**
 * The sequence of ranges of [input] between delimiter matches that
 * [DelimitedRangesSequenceIterator] walks: it starts at [startIndex], stops splitting after [limit]
 * ranges when limit is positive, and asks [getNextMatch] for the (index, length) of the next match
 * from a position, or null when none is left. The companion functions give
 * DelimitedRangesSequenceIterator the four values.
 */
internal class DelimitedRangesSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = DelimitedRangesSequenceIterator(this)

    companion object {
        fun getGetNextMatch(sequence: DelimitedRangesSequence): CharSequence.(Int) -> Pair<Int, Int>? = sequence.getNextMatch
        fun getInput(sequence: DelimitedRangesSequence): CharSequence = sequence.input
        fun getLimit(sequence: DelimitedRangesSequence): Int = sequence.limit
        fun getStartIndex(sequence: DelimitedRangesSequence): Int = sequence.startIndex
    }
}
