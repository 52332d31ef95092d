/**
* A leg that sets the reverse variable of an Animated Thing to false and
* finishes once the thing is moving forward.
*/
class Forward extends Leg {
  public Forward() {
  }

  /**
   * Clears the reverse flag every call and finishes only once speed is positive.
   */
  public boolean finished(AnimatedThing m) {
    m.reverse = false;
    return m.speed > 0;
  }
}
