/**
 * Finished once the object has nearly stopped.
 * Guidance module for AnimatedThing
 */

class ToStall extends Leg {

    public ToStall() {
    }

    public boolean finished(AnimatedThing a) {
        // Stall band is strictly inside plus or minus 0.05, in either direction of travel.
        return a.speed < 0.05 && a.speed > -0.05;
    }
}
