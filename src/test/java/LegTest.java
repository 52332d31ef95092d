/*
 * Checks legs one at a time on a single TopBuggy drawn on a 100 x 75 image, setting its fields
 * such as heading, steer, speed, posx and bounds directly before each call. finished(t) both
 * answers whether a leg is done and may change the buggy, as ApplySteer and Reverse show, while
 * step(t) returns the leg to run next. JUnit builds a new test instance per test method, so each
 * test starts with a fresh buggy.
 */
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** The rules by which each leg says it is finished, and how legs hand on to each other. */
public class LegTest {
  private final BufferedImage image = new BufferedImage(100, 75, BufferedImage.TYPE_INT_RGB);
  private final AnimatedThing t = new TopBuggy(image.getGraphics(), image, new Dimension(100, 75),
                                               image, null, 1, 1, 50, 40, 0, 0, null);

  @Test
  public void applySteerMovesByRateAndSnapsToTarget() {
    // Steer starts at 0 and rises by 3 per call: 3, 6, 9; the fourth step would pass 10, so steer
    // snaps to 10 and the leg finishes.
    Leg up = new ApplySteer(10, 3);
    assertFalse(up.finished(t));
    assertFalse(up.finished(t));
    assertFalse(up.finished(t));
    assertEquals(9, t.steer, 0);
    assertTrue(up.finished(t));
    assertEquals(10, t.steer, 0);

    // From 10 down by 4 per call: 6, 2, -2; the next step would pass -5, so steer snaps to -5.
    Leg down = new ApplySteer(-5, 4);
    for (int i = 0; i < 3; i++)
      assertFalse(down.finished(t));
    assertEquals(-2, t.steer, 0);
    assertTrue(down.finished(t));
    assertEquals(-5, t.steer, 0);
  }

  @Test
  public void straightenUpEasesOffThenSnapsToHeading() {
    t.heading = 0;
    t.steer = 30;
    t.steerRate = 3;
    // A 90 degree turn left holds the steer at 30; with only 20 degrees left the steer eases by 3
    // toward zero.
    assertFalse(new StraightenUp(90, 3).finished(t));
    assertEquals("far from the target the steering holds", 30, t.steer, 0);
    assertFalse(new StraightenUp(20, 3).finished(t));
    assertEquals("near the target the steering eases", 27, t.steer, 0);

    t.reverse = true;
    t.steer = -30;
    assertFalse(new StraightenUp(20, 3).finished(t));
    assertEquals("reversing eases the other way", -27, t.steer, 0);

    t.reverse = false;
    // The target is reached across the 359-to-0 wrap, and finishing sets both heading and steer
    // exactly.
    t.heading = 359;
    t.steer = 1;
    assertTrue(new StraightenUp(0, 3).finished(t));
    assertEquals(0, t.heading, 0);
    assertEquals(0, t.steer, 0);
  }

  @Test
  public void toHeadingEndsWhenTheTurnLeftIsWithinTheSteer() {
    // From 90 to 70 is 20 degrees, more than the steer of 6; at 76 only 6 remain, so the leg ends.
    // From 350 to 10 is 20 degrees against 12; from 359 it is 11.
    t.heading = 90;
    t.steer = -6;
    assertFalse(new ToHeading(70).finished(t));
    t.heading = 76;
    assertTrue(new ToHeading(70).finished(t));

    t.heading = 350;
    t.steer = 12;
    assertFalse(new ToHeading(10).finished(t));
    t.heading = 359;
    assertTrue(new ToHeading(10).finished(t));
  }

  @Test
  public void toXAndToYEndOncePassedInTheDirectionOfTravel() {
    // A true heading of 90 means moving toward larger x, so 31 is past 30 and 29 is not; at 270
    // the buggy moves toward smaller x, so 29 is past. For ToY, 180 moves toward larger y and 0
    // toward smaller y.
    t.trueHeading = 90;
    t.posx = 31;
    assertTrue(new ToX(30).finished(t));
    t.posx = 29;
    assertFalse(new ToX(30).finished(t));
    t.trueHeading = 270;
    assertTrue(new ToX(30).finished(t));

    t.trueHeading = 180;
    t.posy = 51;
    assertTrue(new ToY(50).finished(t));
    t.trueHeading = 0;
    assertFalse(new ToY(50).finished(t));
    t.posy = 49;
    assertTrue(new ToY(50).finished(t));
  }

  @Test
  public void toStallEndsInsideTheBand() {
    // A speed of -0.04 counts as stalled and 0.05 does not.
    t.speed = -0.04f;
    assertTrue(new ToStall().finished(t));
    t.speed = 0.05f;
    assertFalse(new ToStall().finished(t));
  }

  @Test
  public void reverseAndForwardSetTheFlagAndWaitForTheSpeed() {
    t.speed = 0.1f;
    // The first call already sets reverse, though it does not finish until the speed is below
    // zero.
    assertFalse(new Reverse().finished(t));
    assertTrue(t.reverse);
    t.speed = -0.1f;
    assertTrue(new Reverse().finished(t));

    assertFalse(new Forward().finished(t));
    assertFalse(t.reverse);
    t.speed = 0.1f;
    assertTrue(new Forward().finished(t));
  }

  @Test
  public void toOblivionEndsOnlyOnceDrawnWhollyOffScreen() {
    assertFalse(new ToOblivion().finished(t));
    // This rectangle's right edge is at x = 0, so it is wholly off the left side; at -9 one column
    // is still on screen. A top at y = 75 equals the image height, so it is wholly below.
    t.bounds = new Rectangle(-10, 10, 10, 10);
    assertTrue(new ToOblivion().finished(t));
    t.bounds = new Rectangle(-9, 10, 10, 10);
    assertFalse(new ToOblivion().finished(t));
    t.bounds = new Rectangle(10, 75, 10, 10);
    assertTrue(new ToOblivion().finished(t));
  }

  @Test
  public void stepHandsOnThroughFinishedLegs() {
    t.speed = 0;
    t.trueHeading = 90;
    t.posx = 50;
    Leg first = new ToStall();
    Leg toX = first.addFollower(new Reverse()).addFollower(new ToX(60));
    assertTrue(first.step(t) instanceof Reverse);
    t.speed = -0.01f;
    // With speed -0.01 the stall and the reverse both finish in one call, so step goes past both
    // and returns the ToX leg.
    assertSame(toX, first.step(t));
    t.posx = 61;
    assertNull(toX.step(t));

    t.posx = 50;
    // ReturnTo never finishes, and its step returns the leg it points to, which loops the script.
    Leg loop = new ReturnTo(toX);
    assertFalse(loop.finished(t));
    assertSame(toX, loop.step(t));
  }
}
