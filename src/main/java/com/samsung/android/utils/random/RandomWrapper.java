package com.samsung.android.utils.random;

import java.util.Random;

/**
 * Class for generation of random numbers
 */
public final class RandomWrapper extends Random {

    /**
     * Instance of random to be shared for generation
     */
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Get {@link Random#Random(long)} with system time as a seed  
     *
     * @return instance of {@link Random}
     */
    public static Random get() {
        // One instance, seeded once at class load, is shared by every caller.
        return RANDOM;
    }
    
    /**
     * Generate random integer bound by specific range
     *
     * @param min inclusive range min
     * @param max exclusive range max
     * @return random integer i where i >= min && i < max
     */
    public static int nextRangeInt(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("Min value can't be more then max value");
        }
        
        // The result is in [min, max). For example, min 3 and max 7 gives one of 3, 4, 5 or 6.
        return RANDOM.nextInt(max - min) + min;
    }
    
    public static float nextRangeFloat(float min, float max) {
        // Written as a negated less-than, so NaN bounds are rejected too.
        if (!(min < max)) {
            throw new IllegalArgumentException("Min value can't be more then max value");
        }
        
        // nextFloat is in [0, 1), which scales the result onto the range.
        return (max - min) * RANDOM.nextFloat() + min;
    }
}
