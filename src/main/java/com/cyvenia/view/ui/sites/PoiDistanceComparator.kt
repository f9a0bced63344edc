/*
 * Orders elements by the distance of each as a PoiwithDistance, smallest first; any element of
 * another type throws ClassCastException.
 */
package com.cyvenia.view.ui.sites

import com.cyvenia.model.dataObjectModels.PoiwithDistance
import kotlin.comparisons.compareValues

class PoiDistanceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PoiwithDistance).distance, (o2 as PoiwithDistance).distance)
    }

}
