/*
 * Orders items by ascending distanceFromCurrent; each item is cast to Sites, so any other type
 * throws.
 */
package com.cyvenia.view.ui.sites

import com.cyvenia.model.dataObjectModels.Sites
import java.util.Comparator

class DistanceComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as Sites).distanceFromCurrent, (second as Sites).distanceFromCurrent)
    }
}
