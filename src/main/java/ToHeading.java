/**
 * Guidance module for AnimatedThing
 */

class ToHeading extends Leg {
    float heading;

    public ToHeading(double tHeading) {
        heading = (float) tHeading;
    }

    public boolean finished(AnimatedThing a) {
        float dh = heading - a.heading;
        // Fold the difference into 0 to 360 by hand, since float % keeps the sign: 10 minus 350
        // gives -340, then 20.
        if (dh >= 0)
            dh %= 360;
        else
            dh = 360 - (-dh % 360);
        int dir = 1;
        if (dh > 180)
            dh -= 360;
        if (dh < 0)
            dir = -1;
        // Finished once the current steer in the turn direction covers the remaining turn.
        return dh * dir <= dir * a.steer;
    }
}
