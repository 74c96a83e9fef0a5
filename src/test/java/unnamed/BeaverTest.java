/*
 * Checks that Beaver.atan2 matches Math.atan2 to within 1e-12 at the origin, on all four axes and
 * in each quadrant.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BeaverTest {

    @Test
    public void atan2MatchesJavaSeOnTheAxesAndInEachQuadrant() {
        double[][] points = { { 0, 0 }, { 0, 2 }, { 3, 0 }, { 0, -2 }, { -3, 0 }, { 1, 2 }, { 5, 0.5 }, { 2, -1 },
                { -0.5, -7 }, { -1, 1e-3 }, { 4, -9 } };
        for (double[] p : points) {
            assertEquals("atan2(" + p[0] + ", " + p[1] + ")", Math.atan2(p[0], p[1]), Beaver.atan2(p[0], p[1]), 1e-12);
        }
    }
}
