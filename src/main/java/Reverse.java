/**
 * Sets the thing's reverse flag on every check and finishes once its speed is negative.
 */
class Reverse extends Leg {
    public Reverse() {
    }

    @Override
	public boolean finished(AnimatedThing t) {
        t.reverse = true;
        return t.speed < 0;
    }
}
