/*
 * Random integers in an inclusive range, drawn from one shared Random.
 */
package org.ixvatro.common.util;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    /**
     * A random whole number from min to max, both included.
     */
    public static int generateRandom(int min, int max) {
        // An empty or reversed range returns min, so (5, 3) gives 5.
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
