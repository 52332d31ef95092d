/**
 * Guidance module for AnimatedThing
 */

class ToX extends Leg {
    int x;

    public ToX(int tX) {
        x = tX;
    }

    public boolean finished(AnimatedThing a) {
        // Headings below 180 mean increasing x; finished once posx passes x that way.
        int dir = MyMath.mod(a.trueHeading, 360) < 180 ? 1 : -1;
        return dir * a.posx > dir * x;
    }
}
