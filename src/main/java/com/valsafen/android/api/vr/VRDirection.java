package com.valsafen.android.api.vr;

/**
 * This object represents a map of three values that specify Euler-like rotations:
 * pitch, roll and yaw.
 */
public class VRDirection {

    private final double pitch;
    private final double roll;
    private final double yaw;

    /**
     * Each angle is checked on its own and an out-of-range angle becomes 0 rather than being
     * wrapped. The bounds are inclusive, so 180 and -180 are kept, while 190 gives 0, not -170.
     */
    public VRDirection(double pitch, double roll, double yaw) {
        this.yaw= normalize(yaw);
        this.roll= normalize(roll);
        this.pitch= normalize(pitch);
    }

    public VRDirection(double pitch, double yaw) {
        this.yaw= normalize(yaw);
        // This form always has a roll of 0.
        this.roll= normalize(0);
        this.pitch= normalize(pitch);
    }

    // Values outside [-180, 180] are replaced by 0.
    private double normalize(double rawVal) {
        if (rawVal < -180 || rawVal > 180)
        {
            return 0;
        }
        return rawVal;
    }

    /**
     * Get the pitch rotation.
     *
     * @return the pitch
     */
    public double getPitch() {
        return pitch;
    }

    /**
     * Get the roll rotation.
     *
     * @return the roll
     */
    public double getRoll() {
        return roll;
    }

    /**
     * Get the yaw rotation.
     *
     * @return the yaw
     */
    public double getYaw() {
        return yaw;
    }

    @Override
    public String toString() {
        // Rounding to two decimals applies only to this text; 12.3456 prints as 12.35 while the
        // getters keep full precision.
        return "VRDir{" +
                " pitch=" + (Math.round(pitch*100))/100D +
                ", roll=" + (Math.round(roll*100))/100D +
                ", yaw=" + (Math.round(yaw*100))/100D +
                " }";
    }
}
