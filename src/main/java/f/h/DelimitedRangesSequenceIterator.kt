package f.h

// Iterates the ranges of the outer sequence's input that lie between delimiter matches
class DelimitedRangesSequenceIterator internal constructor(@JvmField internal val sequence: DelimitedRangesSequence) : Iterator<IntRange> {
    /**
     * -1 unknown state
     * 0  no more elements
     * 1  continue to iterate
     */
    private var nextState = -1

    /** The start index of the next region */
    private var currentStartIndex = DelimitedRangesSequence.getStartIndex(sequence).coerceIn(0, DelimitedRangesSequence.getInput(sequence).length)

    /** The start index of the next match search */
    private var nextSearchIndex = currentStartIndex

    private var nextItem: IntRange? = null

    /** Number of ranges produced so far, compared against the limit */
    private var counter = 0

    /**
     * Computes the next range into nextItem and sets nextState to 1. Once nextSearchIndex is
     * negative, which marks the input as exhausted, it sets nextState to 0.
     */
    private fun calcNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
        } else {
            // Once the limit is reached, or the search start is past the end of the input, the
            // rest of the input becomes the last range.
            if (DelimitedRangesSequence.getLimit(sequence) > 0 && ++counter >= DelimitedRangesSequence.getLimit(sequence) || nextSearchIndex > DelimitedRangesSequence.getInput(sequence).length) {
                nextItem = IntRange(currentStartIndex, DelimitedRangesSequence.getInput(sequence).lastIndex)
                nextSearchIndex = -1
            } else {
                val match = DelimitedRangesSequence.getGetNextMatch(sequence).invoke(DelimitedRangesSequence.getInput(sequence), nextSearchIndex) as Pair<*, *>?
                if (match == null) {
                    nextItem = IntRange(currentStartIndex, DelimitedRangesSequence.getInput(sequence).lastIndex)
                    nextSearchIndex = -1
                } else {
                    val index = (match.first as Number).toInt()
                    val length = (match.second as Number).toInt()
                    nextItem = currentStartIndex until index
                    currentStartIndex = index + length
                    // Step past a zero-length match, otherwise the search would start
                    // at the same position again and never advance
                    nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                }
            }
            nextState = 1
        }
    }

    /**
     * Clears the cached range and resets the state, so the following call computes a fresh one.
     */
    override fun next(): IntRange {
        if (nextState == -1)
            calcNext()
        if (nextState == 0)
            throw NoSuchElementException()
        val result = nextItem as IntRange
        nextItem = null
        nextState = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            calcNext()
        return nextState == 1
    }
}
