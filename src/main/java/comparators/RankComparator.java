/*
 * Orders RankOwner objects by ascending rank value and returns only -1, 0 or 1. The RankSorter
 * given to the constructor is ignored.
 */
package comparators;

import java.util.Comparator;

import comparators.RankOwner;

public class RankComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        RankOwner first = (RankOwner) lhs;
        RankOwner second = (RankOwner) rhs;
        return Integer.signum(first.rank().value - second.rank().value);
    }

    public RankComparator(RankSorter sorter) {}
}
