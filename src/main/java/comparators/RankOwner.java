package comparators;

/**
 * Something sorted by its rank: RankComparator and RankComparatorFromOwner order owners by
 * ascending rank value.
 */
public interface RankOwner {

    Rank rank();

    /** A rank; the lower value sorts first. */
    final class Rank {
        /**
         * Final, so a Rank never changes once made and can be shared.
         */
        public final int value;

        public Rank(int value) {
            this.value = value;
        }
    }
}
