/*
 * Orders RankOwner objects by ascending rank value, using the sign of their difference. The
 * SubSorter given to the constructor is neither kept nor used.
 */
package comparators;

import java.util.Comparator;

import comparators.RankOwner;

public class RankComparatorFromOwner implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        RankOwner first = (RankOwner) lhs;
        RankOwner second = (RankOwner) rhs;
        return Integer.signum(first.rank().value - second.rank().value);
    }

    public RankComparatorFromOwner(RankSorter.SubSorter subSorter) {}
}
