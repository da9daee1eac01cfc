/*
 * Mutable pair of ints; both fields are public and reassignable.
 */
package app.model;

public class IntPair
    {
        public int first, second;

        public IntPair(int first, int second)
        {
            this.first = first;
            this.second = second;
        }
    }
