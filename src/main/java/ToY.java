/**
 * Guidance module for AnimatedThing
 */

class ToY extends Leg {
    int y;

    public ToY(int tY) {
        y = tY;
    }

    public boolean finished(AnimatedThing a) {
        float h = (float) MyMath.mod(a.trueHeading, 360);
        // Headings strictly between 90 and 270 mean increasing y; finished once posy passes y that
        // way.
        int dir = h > 90 && h < 270 ? 1 : -1;
        return dir * a.posy > dir * y;
    }
}
