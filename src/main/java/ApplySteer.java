/**
 * Moves a thing's steering toward a target by a fixed rate per call, reporting finished once it
 * arrives.
 */
class ApplySteer extends Leg {
	float steer;
	float rate;
	public ApplySteer (double steer, double rate) {
		this.steer=(float)steer;this.rate=(float)rate;
	}

	public boolean finished (AnimatedThing a) {
		int direction = (steer<a.steer)?-1:1;
		// Snaps when under one step remains, e.g. steer 9, target 10, rate 3: 12 > 10.
		if (direction*a.steer+rate > direction*steer) {
			a.steer = steer;
			return true;
		} else {
			a.changeSteer(rate*direction);
			return false;
		}
	}

}
