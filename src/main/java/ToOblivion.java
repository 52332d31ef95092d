/**
 * Finished once the object has left the screen.
 * Guidance module for AnimatedThing
 */

class ToOblivion extends Leg {

    public ToOblivion() {
    }

    public boolean finished(AnimatedThing a) {
        // Bounds must lie wholly off one edge of the gSize area; touching an edge already counts
        // as gone. A thing not yet drawn has no bounds and has not left.
        return a.bounds != null && (a.bounds.x + a.bounds.width <= 0     // All to the left of the screen, or
                || a.bounds.x >= a.gSize.width // All to the right of the screen, or
                || a.bounds.y + a.bounds.height <= 0 // All above the screen, or
                || a.bounds.y >= a.gSize.height); // All below the screen
    }
}
