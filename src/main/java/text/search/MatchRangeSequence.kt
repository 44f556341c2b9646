/*
 * Splits the input lazily into the ranges between matches, much like a split. The finder takes the
 * text and a search index and returns a match's start and length, or null when there are no more
 * matches. Each match yields the range from the current start up to that match. After the last
 * match, or once a positive limit is reached, the rest of the input is yielded. hasNext and next
 * share a look-ahead, in which advance computes one range and the state flag holds it until next
 * hands it out.
 */
package text.search

import notation2.MusicUtilsKt.clampToLength

class MatchRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val finder: CharSequence.(Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> =
        object : Iterator<IntRange> {
            private var nextRange: IntRange? = null
            private var count = 0

            private var state: Int = -1 // -1 -> inconclusive, 0 -> no next, 1 -> has next

            private var currentStart = clampToLength(startIndex, input.length)
            private var searchIndex = currentStart

            private fun advance() {
                val search = searchIndex
                when {
                    // A negative search index marks that the remainder has already been given out,
                    // so the sequence ends.
                    search < 0 -> {
                        state = 0
                        nextRange = null
                        return
                    }

                    // For example, with limit 2 the first call counts 1 and searches, and the
                    // second counts 2 and returns the remainder, so there are at most two ranges.
                    // With a limit of 0 or less, count is never incremented.
                    0 < limit && ++count >= limit || search > input.length -> {
                        nextRange = IntRange(currentStart, input.lastIndex)
                        searchIndex = -1
                    }

                    else -> {
                        val match = finder.invoke(input, search)
                        // A zero-length match moves the next search one place on, so that the
                        // finder cannot return the same empty match forever.
                        nextRange = if (match == null) {
                            IntRange(currentStart, input.lastIndex)
                                .also { searchIndex = -1 }
                        } else {
                            val (index, length) = match
                            // The range ends before the match; the next one starts after it
                            currentStart until index
                                .also { currentStart = index + length }
                                .also { searchIndex = currentStart + if (length == 0) 1 else 0 }
                        }
                    }
                }
                state = 1
            }

            override fun hasNext(): Boolean {
                if (state == -1)
                    advance()
                return state == 1
            }

            override fun next(): IntRange {
                if (state == -1)
                    advance()
                if (state == 0)
                    throw NoSuchElementException()
                val r = nextRange!!
                nextRange = null
                state = -1
                return r
            }
        }
}
