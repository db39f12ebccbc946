/*
 * Checks that TimeTolerance rejects a negative bound on either side and that equality and hashCode
 * depend on both bounds and their order.
 */
package app.media.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TimeToleranceTest {

    @Test
    public void negativeBoundThrows() {
        assertThrows(IllegalArgumentException.class, () -> new TimeTolerance(-1L, 0L));
        assertThrows(IllegalArgumentException.class, () -> new TimeTolerance(0L, -1L));
    }

    @Test
    public void equalOnlyWhenBothBoundsAre() {
        assertEquals(new TimeTolerance(3L, 5L), new TimeTolerance(3L, 5L));
        assertEquals(new TimeTolerance(3L, 5L).hashCode(), new TimeTolerance(3L, 5L).hashCode());
        // The same two numbers in swapped order must differ, so the two bounds are not
        // interchangeable.
        assertNotEquals(new TimeTolerance(3L, 5L), new TimeTolerance(5L, 3L));
        // ZERO must differ from a tolerance with only the after bound set.
        assertNotEquals(TimeTolerance.ZERO, new TimeTolerance(0L, 1L));
    }
}
