/*
 * Represents a time as a count in units of 1/timeScale, so (3, 1) and (3000000, 1000000) denote
 * the same instant. Arithmetic and comparison first rescale one operand to the other's timescale,
 * picking the larger of the two so the result keeps the finer unit. Instances are immutable, and
 * every operation returns a new one.
 */
package com.valsafen.android.internal.exoplayer.util;

import java.util.Objects;

public class TimeUnit implements Comparable<TimeUnit> {

    public static final long DEFAULT_TIMESCALE = 1L;

    public static final long MICROSEC_TIMESCALE = 1000000L;

    public final double time;
    public final double timeScale;

    public TimeUnit(double time, double timeScale) {
        this.time = time;
        this.timeScale = timeScale;
    }

    public TimeUnit rescale(double timeScale) {
        // Multiplies by the ratio of scales: (2, 1) rescaled to 1000 gives (2 * 1000 / 1, 1000) =
        // (2000, 1000).
        return new TimeUnit(time * (timeScale / this.timeScale), timeScale);
    }

    public boolean lessThan(TimeUnit other) {
        return compareTo(other) < 0;
    }

    public boolean lessThanEqual(TimeUnit other) {
        return compareTo(other) <= 0;
    }

    public boolean greaterThan(TimeUnit other) {
        return other.lessThan(this);
    }

    public boolean greaterThanEqual(TimeUnit other) {
        return compareTo(other) >= 0;
    }

    public boolean lessThanInclusive(TimeUnit other, boolean inclusive) {
        if (inclusive) {
            return this.lessThanEqual(other);
        } else {
            return this.lessThan(other);
        }
    }

    public boolean isBefore(TimeUnit other, boolean inclusive) {
        return this.lessThanInclusive(other, inclusive);
    }

    public boolean isAfter(TimeUnit other, boolean inclusive) {
        // Swaps the operands, so with inclusive true this means other <= this.
        return other.lessThanInclusive(this, inclusive);
    }

    public TimeUnit add(TimeUnit timeunit) {
        // Keeps the larger timescale: (1, 1) + (500, 1000) rescales the first operand to (1000,
        // 1000) and gives (1500, 1000).
        if (timeScale >= timeunit.timeScale) {
            return new TimeUnit(time + timeunit.rescale(timeScale).time, timeScale);
        } else {
            return new TimeUnit(this.rescale(timeunit.timeScale).time + timeunit.time, timeunit.timeScale);
        }
    }

    public TimeUnit subtract(TimeUnit other) {
        if (timeScale >= other.timeScale) {
            return new TimeUnit(time - other.rescale(timeScale).time, timeScale);
        } else {
            return new TimeUnit(this.rescale(other.timeScale).time - other.time, other.timeScale);
        }
    }

    /**
     * Scales only the count and keeps the timescale, so (250, 1000) times 4 is (1000, 1000).
     */
    public TimeUnit times(int amount) {
        return new TimeUnit(time * amount, timeScale);
    }

    @Override
    public int compareTo(TimeUnit o) {
        // Equal timescales take the else branch, where rescaling by a ratio of 1 leaves the value
        // as it is before Double.compare.
        if (timeScale > o.timeScale) {
            TimeUnit other = o.rescale(timeScale);
            return Double.compare(time, other.time);
        } else {
            TimeUnit other = this.rescale(o.timeScale);
            return Double.compare(other.time, o.time);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimeUnit timeUnit = (TimeUnit) o;
        // Equality is by instant, not by field values, so (1, 1) equals (1000, 1000).
        return compareTo(timeUnit) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the instant in seconds, so units that equals() matches hash alike.
        return Objects.hash(time / timeScale);
    }
}
