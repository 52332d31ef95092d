/*
 * Opens a BuggyAnim through BuggyAnimFrame.open and calls mypaint again and again on the Graphics
 * of a 200 x 150 image, then reads the applet's fields thing, thingNo, backBuffer, backSize and
 * theThread to check what was drawn. The play helper runs frames until the applet replaces its
 * thing array with a new scene, sampling the back buffer for track pixels as it goes. Fields set
 * in one test do not carry to the next, since JUnit makes a new instance for each test method.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/**
 * Plays each scene through a BuggyAnim opened by the launcher, drawing frame after frame on an
 * image as the animation thread would draw on the screen.
 */
public class BuggyAnimTest {
  private BuggyAnim applet;
  /**
   * Same size as the applet most tests open, so a corner pixel such as (199, 149) lies inside the
   * drawn area.
   */
  private final BufferedImage screen = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
  private final Graphics g = screen.getGraphics();
  /**
   * Fields rather than locals so the lambda in threepointBacksOutThenDrivesOn can update them;
   * lowestSpeed starts at 0, so it only drops once the buggy moves backwards.
   */
  private float lowestSpeed;
  private boolean forwardAfterReverse;

  /**
   * open added the applet to a Frame, so its parent is that Frame; every test must have set applet
   * before this runs.
   */
  @After
  public void close() {
    ((Frame) applet.getParent()).dispose();
  }

  /** Opens the applet and draws its first frame, which builds the scene. */
  private void open(String script, int width, int height) {
    applet = BuggyAnimFrame.open(script, width, height);
    applet.mypaint(g);
  }

  private void frames(int n) {
    for (int i = 0; i < n; i++)
      applet.mypaint(g);
  }

  /** Counts the back buffer's pixels of colour c. */
  private int pixels(Color c) {
    // Copies into TYPE_INT_RGB so getRGB returns fully opaque values that compare equal to
    // Color.getRGB, whatever type the back buffer has.
    BufferedImage copy = new BufferedImage(applet.backSize.width, applet.backSize.height,
                                           BufferedImage.TYPE_INT_RGB);
    copy.getGraphics().drawImage(applet.backBuffer, 0, 0, null);
    int n = 0;
    for (int x = 0; x < copy.getWidth(); x++)
      for (int y = 0; y < copy.getHeight(); y++)
        if (copy.getRGB(x, y) == c.getRGB()) n++;
    return n;
  }

  /**
   * Plays the open scene until it is built anew, checking that each of its things moved and that
   * tracks were laid on the way. Returns the first scene's things.
   */
  private AnimatedThing[] play(int things, Runnable eachFrame) {
    // The loop below ends when applet.thing refers to a different array, so scene keeps the old
    // reference; start is a copy that keeps the first things even if entries of the array are
    // replaced.
    AnimatedThing[] scene = applet.thing, start = scene.clone();
    assertEquals(things, applet.thingNo);
    int[] x = new int[things], y = new int[things];
    for (int k = 0; k < things; k++) {
      x[k] = start[k].posx;
      y[k] = start[k].posy;
    }
    int tracks = 0;
    for (int i = 0; applet.thing == scene; i++) {
      assertTrue("the scene never ends", i < 1000);
      applet.mypaint(g);
      if (eachFrame != null) eachFrame.run();
      // The count is sampled every 20 frames, starting at frame 0, and the highest sample is kept,
      // so tracks need only show at one sample.
      if (i % 20 == 0) tracks = Math.max(tracks, pixels(BuggyAnim.trackColor));
    }
    assertTrue("no tracks", tracks > 0);
    for (int k = 0; k < things; k++)
      assertTrue("thing " + k + " never moved", start[k].posx != x[k] || start[k].posy != y[k]);
    return start;
  }

  @Test
  public void bigSceneIsTheDefault() {
    // With no script the scene built has five things.
    open(null, 200, 150);
    play(5, null);
  }

  @Test
  public void scrubJibeDrawsItsConeAndTwoBuggies() {
    open("scrubJibe", 200, 150);
    // Red pixels are already in the back buffer after the first frame, before any further frame is
    // played.
    assertTrue(pixels(Color.red) > 0);
    play(2, null);
  }

  @Test
  public void jibe() {
    open("jibe", 200, 150);
    play(1, null);
  }

  @Test
  public void tack() {
    open("tack", 200, 150);
    play(1, null);
  }

  @Test
  public void threepointBacksOutThenDrivesOn() {
    open("threepoint", 200, 150);
    final AnimatedThing buggy = applet.thing[0];
    play(1, () -> {
      lowestSpeed = Math.min(lowestSpeed, buggy.speed);
      // Becomes true once speed has been below zero and is later above zero, and stays true after
      // that.
      forwardAfterReverse |= lowestSpeed < 0 && buggy.speed > 0;
    });
    assertTrue(forwardAfterReverse);

    // Skidding slows a buggy that backs out, as it slows one that drives forward.
    AnimatedThing next = applet.thing[0];
    // Sets a backing, skidding state by hand and takes one step, so the check does not depend on
    // where the scripted run left the buggy.
    next.speed = -0.5f;
    next.reverse = true;
    next.skid = 0.4;
    next.step();
    assertTrue(next.speed > -0.5f);
  }

  @Test
  public void testBuggyShowsBothViews() {
    open("testBuggy", 200, 150);
    AnimatedThing[] things = play(2, null);
    assertTrue(things[0] instanceof TopBuggy);
    assertTrue(things[1] instanceof SideBuggy);
  }

  @Test
  public void starFansOutAndSomeLeave() {
    open("star", 200, 150);
    AnimatedThing[] start = applet.thing.clone();
    assertEquals(18, start.length);
    frames(300);
    assertTrue(applet.thingNo < 18);
    java.util.Set<String> places = new java.util.HashSet<>();
    for (AnimatedThing t : start)
      places.add(t.posx + "," + t.posy);
    // More than 12 distinct end positions among 18 things shows that they spread out rather than
    // moving together.
    assertTrue(places.size() > 12);
  }

  @Test
  public void testKiteSweepsAcrossForEver() {
    open("testKite", 200, 150);
    AnimatedThing kite = applet.thing[0];
    // The third leg of the kite's script; passedToY turns true once the leg after it becomes
    // current.
    Leg firstToY = kite.script.follower.follower;
    boolean passedToY = false;
    int left = 50, right = 50;
    for (int i = 0; i < 500; i++) {
      applet.mypaint(g);
      passedToY |= kite.script == firstToY.follower;
      left = Math.min(left, kite.posx);
      right = Math.max(right, kite.posx);
    }
    assertTrue(passedToY);
    assertTrue(left < 25 && right > 75);
    // The same kite object is still first after 500 frames, so the scene was never rebuilt.
    assertSame(kite, applet.thing[0]);
  }

  @Test
  public void narrowAppletStillDraws() {
    open("jibe", 99, 75);
    frames(100);
    assertTrue(pixels(BuggyAnim.trackColor) > 0);
  }

  @Test
  public void unknownScriptIsNamed() {
    // Only open, not the test's helper, because the first mypaint call is the one expected to
    // throw.
    applet = BuggyAnimFrame.open("nosuch", 200, 150);
    IllegalArgumentException e =
        assertThrows(IllegalArgumentException.class, () -> applet.mypaint(g));
    assertTrue(e.getMessage().contains("nosuch"));
  }

  @Test
  public void onlyDirtyRectanglesAreCopiedUntilPaint() {
    open("jibe", 200, 150);
    frames(30);
    g.setColor(Color.blue);
    g.fillRect(0, 0, 200, 150);
    // The screen was painted over in blue, and the test expects this mypaint call to leave the far
    // corner blue, copying only the changed areas.
    applet.mypaint(g);
    assertEquals(Color.blue.getRGB(), screen.getRGB(199, 149));
    applet.paint(g);
    // After paint, the next mypaint is expected to cover the whole screen, so the corner shows
    // sand again.
    applet.mypaint(g);
    assertEquals(BuggyAnim.sandColor.getRGB(), screen.getRGB(199, 149));
  }

  @Test
  public void stopEndsTheAnimationThread() throws InterruptedException {
    open("jibe", 200, 150);
    applet.start();
    Thread animation = applet.theThread;
    assertTrue(animation.isAlive());
    applet.stop();
    // A timed join, so a thread that never ends fails the assertion instead of hanging the test.
    animation.join(2000);
    assertFalse(animation.isAlive());
  }

  @Test
  public void buggyDrawsItsForceDials() {
    open("jibe", 200, 150);
    frames(40);
    Buggy buggy = (Buggy) applet.thing[0];
    buggy.drawKiteVector(0, 100, 40);
    // Counted in the back buffer, so the dials are expected to draw there; the second dial must
    // add more than 5 black pixels.
    int pull = pixels(Color.black);
    assertTrue(pixels(Color.white) > 0 && pull > 5);
    buggy.drawRelWindVector(100, 100, 40);
    assertTrue(pixels(Color.black) > pull + 5);
  }
}
