/*
 * Open-addressing hash set with linear probing over a power-of-two table. add probes from an
 * element's mixed hash until it finds an equal entry or an empty slot, and doubles the table once
 * size reaches three quarters of capacity. removeShift closes the gap a removal leaves so later
 * probes still find their entries. Both methods rely on mask being table length minus one.
 */
package util.collect;

import io.reactivex.rxjava3.internal.util.Pow2;

public final class ObjectHashSet<T> {
    public int mask;
    public int size;
    public int threshold;
    public T[] table;

    public ObjectHashSet() {
        // Starts with 16 slots, mask 15 and threshold 12.
        int capacity = Pow2.roundToPowerOfTwo(16);
        this.mask = capacity - 1;
        this.threshold = (int) (capacity * 0.75f);
        this.table = (T[]) new Object[capacity];
    }

    // Spreads the hash bits with the golden-ratio constant 0x9E3779B9.
    public static int hash(int value) {
        int mixed = value * -1640531527;
        return (mixed >>> 16) ^ mixed;
    }

    public boolean add(T element) {
        T[] localTable = this.table;
        int localMask = this.mask;
        // A null element throws NullPointerException here. A duplicate, judged by equals, returns
        // false and leaves the set unchanged.
        int index = hash(element.hashCode()) & localMask;
        T key = localTable[index];
        if (key != null) {
            if (key.equals(element)) {
                return false;
            }
            while (true) {
                index = (index + 1) & localMask;
                key = localTable[index];
                if (key == null) {
                    break;
                }
                if (key.equals(element)) {
                    return false;
                }
            }
        }
        localTable[index] = element;
        int cnt = this.size + 1;
        this.size = cnt;
        // Example: with 16 slots the twelfth insertion makes size 12, which is not below 12, so
        // the table grows to 32 slots with threshold 24.
        if (cnt < this.threshold) {
            return true;
        }
        // Doubles the table and reinserts every entry.
        Object old[] = this.table;
        int size = old.length;
        int newSize = size << 1;
        int newMask = newSize - 1;
        Object[] newMap = new Object[newSize];
        int counter = 0;
        while (counter < cnt) {
            // Scans the old table downward from its end, skipping empty slots, and stops after
            // size entries have been moved.
            do {
                size--;
            } while (old[size] == null);
            int j = hash(old[size].hashCode()) & newMask;
            if (newMap[j] != null) {
                while (true) {
                    j = (j + 1) & newMask;
                    if (newMap[j] == null) {
                        break;
                    }
                }
            }
            newMap[j] = old[size];
            counter++;
        }
        this.mask = newMask;
        this.threshold = (int) (newSize * 0.75f);
        this.table = (T[]) newMap;
        return true;
    }

    // Clears the slot at index and shifts later entries of the same probe chain back into it.
    public boolean removeShift(int index, T[] map, int mask) {
        this.size--;
        while (true) {
            int base = index + 1;
            while (true) {
                base &= mask;
                T key = map[base];
                if (key != null) {
                    int hash = hash(key.hashCode()) & mask;
                    // The entry at base may fill the gap at index only when its home slot lies
                    // outside the cyclic range from index (exclusive) to base (inclusive). The two
                    // branches cover the unwrapped case and the wrapped case.
                    if (index <= base ? index >= hash || hash > base : index >= hash && hash > base) {
                        map[index] = key;
                        index = base;
                        break;
                    } else {
                        base++;
                    }
                } else {
                    map[index] = null;
                    return true;
                }
            }
        }
    }
}
