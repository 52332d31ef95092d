/**
 * Guidance module for AnimatedThing
 */

class StraightenUp extends Leg {
    float heading;
    float rate;

    public StraightenUp(double tHeading, double tRate) {
        heading = (float) tHeading;
        rate = (float) tRate;
    }

    public boolean finished(AnimatedThing a) {
        // Signed turn still needed, folded into (-180, 180]; e.g. target 10, current 350 gives 20,
        // a left-positive turn of 20 degrees.
        double dh = MyMath.mod(heading - a.heading, 360.0);
        int dir = 1;
        if (dh > 180)
            dh -= 360;
        if (dh < 0)
            dir = -1;
        // Reversing swaps which way steering turns the heading, so the sign flips.
        if (a.reverse)
            dir = -dir;
        double ts = a.steerRate;

        // Stop if pointed in correct direction
        if (a.steer * dir <= rate && dh * dir <= rate) {
            a.steer = 0;
            a.heading = heading;
            return true;
        }

        // Ease off the steering once the remaining turn is small enough
        double st = dh / ts;
        if (st >= 0 && dir * a.steer / rate > st) {
            a.changeSteer(-dir * rate);
            return false;
        }
        return false;
    }
}
