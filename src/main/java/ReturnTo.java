/**
 * Never finishes by itself and passes each step to the wrapped leg.
 */
class ReturnTo extends Leg {
	Leg leg;

	public ReturnTo(Leg leg) {
		this.leg = leg;
	}

	public boolean finished(AnimatedThing t) {
		return false;
	}

	public Leg step(AnimatedThing s) {
		return leg.step(s);
	}
}
