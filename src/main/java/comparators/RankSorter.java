package comparators;

/**
 * The sorter a RankComparator is made for; the comparator keeps nothing of it.
 */
public class RankSorter {

    /** The nested sorter a RankComparatorFromOwner is made for; it keeps nothing of it either. */
    public static class SubSorter {
    }
}
