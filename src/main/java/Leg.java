/**
* A stage of the script that drives an AnimatedThing.  Legs are chained with
* addFollower, which returns the added leg so calls can be strung together.
* <p>
* Subclasses implement
* <CODE> public boolean finished(m)</CODE>
* to say when their stage is complete.
*/
abstract class Leg {
  Leg follower;

  public Leg() {
  }

  /**
   * Replaces any earlier follower and returns the new leg, so chained calls build a straight line
   * of legs.
   */
  public Leg addFollower(Leg l) {
    follower = l;
    return l;
  }

  public abstract boolean finished(AnimatedThing m);

  // Returns the leg to perform next.
  public Leg step(AnimatedThing m) {
    // A finished leg hands over at once, so several instant legs may pass in one step; null means
    // the script is over.
    if (finished(m)) {
      if (follower == null) return null;
      return follower.step(m);
    }
    return this;
  }
}
