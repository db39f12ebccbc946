/*
 * Holds an immutable pair of non-negative long bounds, compared and hashed by both values; ZERO
 * and DEFAULT are one shared instance with both bounds at zero.
 */
package app.media.time;

import app.media.time.core.util.Assertions;

public final class TimeTolerance {
    public static final TimeTolerance ZERO = new TimeTolerance(0L, 0L);

    static {
        new TimeTolerance(Long.MAX_VALUE, Long.MAX_VALUE);
        new TimeTolerance(Long.MAX_VALUE, 0L);
        new TimeTolerance(0L, Long.MAX_VALUE);
    }

    /**
     * Same object as ZERO, so a reference comparison with either one holds.
     */
    public static final TimeTolerance DEFAULT = ZERO;

    public final long lowerBound;
    public final long upperBound;

    /**
     * Both bounds must be non-negative.
     *
     * @param lowerBound        最小值
     * @param upperBound        最大值
     */
    public TimeTolerance(long lowerBound, long upperBound) {
        Assertions.checkArgument(lowerBound >= 0);
        Assertions.checkArgument(upperBound >= 0);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || TimeTolerance.class != other.getClass()) {
            return false;
        }

        TimeTolerance that = (TimeTolerance) other;
        return this.lowerBound == that.lowerBound && this.upperBound == that.upperBound;
    }

    @Override
    public int hashCode() {
        // Each bound is cut to its low 32 bits before mixing; for example, bounds 1 and 2 give 1 *
        // 31 + 2 = 33, and equal instances always hash alike.
        return ((int) lowerBound) * 31 + (int) upperBound;
    }
}
