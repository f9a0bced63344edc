package com.cyvenia.view.ui.sites

import com.cyvenia.model.dataObjectModels.Sites
import java.util.Comparator

/**
 * Sorts Sites by ascending distanceFromCurrent, with nulls first. Elements that are not Sites
 * throw.
 */
class DistanceComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as Sites).distanceFromCurrent, (p1 as Sites).distanceFromCurrent)
    }
}
