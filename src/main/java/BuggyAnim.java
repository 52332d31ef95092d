/*
 * Runs a looping animation in which a background thread advances a set of animated things along
 * chained script legs. Each frame draws the things into an off-screen image, copies only their
 * changed rectangles to the screen, and then erases them. init sizes the buffer and scale, start
 * launches the thread, and stop or destroy end it. newScene fills the thing array whenever it runs
 * empty, which includes the very first frame, so the scene restarts once every script has
 * finished. paint only asks for a full-screen copy on the next frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
* Applet that animates buggies (and a test kite) driven by scripts of legs.
* The scene is drawn to a back buffer and only the changed regions are copied
* to the screen.
* <p>
* The Applet is called with the following parameters:<BR>
* <PRE>
* &lt;APPLET CODE="BuggyAnim.class" WIDTH=100 HEIGHT=100&gt;
* &lt;PARAM NAME="Script" VALUE="jibe"&gt;
* &lt;/APPLET&gt;
* </PRE>
* <p>
* The Script parameter may be big, scrubJibe, star, jibe, tack, threepoint,
* testKite or testBuggy.  Without it the big scene is shown.
*/

public class BuggyAnim extends Applet implements Runnable {
  /**
   * volatile so that stop, called on another thread, is seen by the loop in run, which keeps going
   * only while this field still refers to the running thread.
   */
  volatile Thread theThread;
  /**
   * Sized once from the applet at init and never resized; every thing draws into it through
   * backGC.
   */
  Image backBuffer;
  Graphics backGC;
  Dimension backSize;
  /**
   * Screen graphics, fetched once at the start of run and used by mypaint for copies.
   */
  Graphics g;

  /**
   * Only the first thingNo entries are live; removal swaps the last live entry into the gap, so
   * order is not kept.
   */
  AnimatedThing thing[];
  int thingNo;
  /**
   * Pixels per scene unit; scene coordinates are multiplied by it.
   */
  float scale;

  static final Color sandColor = new Color(0xffcc99), trackColor = new Color(0xddaa77),
      muckyRed = new Color(0xcc3311), darkRed = new Color(0xaa0000),
      darkGreen = new Color(0x00aa00), brown = new Color(0xaa8811),
      orange = new Color(0xccaa22);

  /**
   * Argument order is wheel, frame, trouser, torso, helmet, tracks, kite, kiteDark; both schemes
   * are shared by many things at once.
   */
  static final ColorScheme redCS =
      new ColorScheme(Color.black, Color.darkGray, muckyRed, Color.red,
                      darkRed, trackColor, Color.red, darkRed),
      yellowCS = new ColorScheme(Color.black, Color.darkGray, brown, Color.orange,
                                 orange, trackColor, Color.yellow, Color.orange);

  private boolean totalRefresh = false;

  /**
   * Stopping clears theThread, so the animation loop exits after its current frame.
   */
  public void destroy() {
    stop();
  }

  /**
   * Nested shapes in eighths of size with integer division; for size 20 the square is 20, then a
   * red oval at inset 2 and width 15, white at 5 and 10, red at 7 and 5.
   */
  private void drawCone(int x, int y, int size) {
    backGC.setColor(Color.black);
    backGC.fillRoundRect(x, y, size, size,
                       size/2, size/2);
    backGC.setColor(Color.red);
    backGC.fillOval(x+size/8, y+size/8, size*6/8, size*6/8);
    backGC.setColor(Color.white);
    backGC.fillOval(x+size*2/8, y+size*2/8, size*4/8, size*4/8);
    backGC.setColor(Color.red);
    backGC.fillOval(x+size*3/8, y+size*3/8, size*2/8, size*2/8);
  }

  public void init() {
    backSize = this.getSize();

    // The same dimensions are reused for every thing's own image created in the factories below.
    backBuffer = createImage(backSize.width, backSize.height);
    backGC = backBuffer.getGraphics();

    this.setBackground(sandColor);

    // The scene is 100 units wide, so a 250-pixel-wide applet gives 2.5 pixels a unit.
    scale = backSize.width/100f;
  }

  /**
   * Each frame follows a fixed order: step, create erasers, draw, copy to screen, erase. Erasing
   * comes last so the copied frame contains every thing.
   */
  public void mypaint(Graphics g) {
    int i;

    // Advance each thing, dropping those whose script has finished.
    for (i=0 ; i<thingNo ; i++)
      if (!thing[i].step()) {
        // Swap-remove, with i stepped back so the moved entry is stepped this frame too; with
        // thingNo 3 and thing[0] finished, thing[2] moves to slot 0 and is stepped next.
        thing[i] = thing[--thingNo];
        i--;
      }

    // Also taken on the first frame, since thingNo starts at 0 and the array is still null.
    if (thingNo==0) {
      totalRefresh = true;
      newScene();
      return;
    }
    // Set up the erase map.
    for (i=0 ; i<thingNo ; i++)
      thing[i].createEraser();

    // Draw things to backBuffer.
    Rectangle dirty[] = new Rectangle[thingNo];
    // All erasers are created before any thing draws into the shared back buffer.
    for (i=0 ; i<thingNo ; i++)
      dirty[i] = thing[i].draw();

    // Refresh display.
    if (!totalRefresh) {
      // Destination and source corners are identical, so only each dirty rectangle of the buffer
      // is copied, at the same place on screen.
      for (i=0 ; i<thingNo ; i++)
        g.drawImage(backBuffer, dirty[i].x, dirty[i].y,
                        dirty[i].x + dirty[i].width,
                        dirty[i].y + dirty[i].height,
                        dirty[i].x, dirty[i].y,
                        dirty[i].x + dirty[i].width,
                        dirty[i].y + dirty[i].height, this);
    } else {
      // Used after paint or a new scene, when the whole screen must match the buffer.
      g.drawImage(backBuffer, 0, 0, this);
      totalRefresh = false;
    }
    // Clean up after drawing.
    for (i=0 ; i<thingNo ; i++) {
      thing[i].erase();
    }
  }

  /**
   * addFollower returns the added leg, so each chained call appends after the previous one; the
   * buggy starts off-screen left at (-10,60) with heading 90.
   */
  private Buggy new3PointBuggy(ColorScheme cs) {
    Leg toTarget = new ToX(30);
    toTarget.addFollower(new ApplySteer(-30,6))
        .addFollower(new ApplySteer(-10,2))
        .addFollower(new ToStall())
        .addFollower(new Reverse())
        .addFollower(new ApplySteer(30,2))
        .addFollower(new StraightenUp(-60,3))
        .addFollower(new Forward())
        .addFollower(new ToOblivion());

    // Each thing gets its own fresh image the size of the applet alongside the shared back buffer.
    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -10, 60,
                        90, 0.5f, toTarget);
  }

  private Buggy newB1Buggy(ColorScheme cs) {
    Leg toTarget = new ToY(50);
    toTarget.addFollower(new ApplySteer(45,3))
        .addFollower(new StraightenUp(-90,3))
        .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, 10, -20,
                        180, 0, toTarget);
  }

  /**
   * h becomes the starting y; x -150 lies far left of the 100-unit scene, so this buggy takes
   * longer to reach view.
   */
  private Buggy newB2Buggy(ColorScheme cs, int h) {
    Leg toTarget = new ToX(10);
    toTarget.addFollower(new ApplySteer(45,3))
        .addFollower(new StraightenUp(-90,3))
        .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -150, h,
                        90, 0, toTarget);
  }

  /**
   * Starts at x 115, beyond the right edge, with heading -90, and its script ends with a ToX leg
   * rather than ToOblivion.
   */
  private Buggy newGBuggy(ColorScheme cs, int h) {
    Leg toTarget = new ToX(90);
    toTarget.addFollower(new ApplySteer(45,1))
        .addFollower(new ToHeading(180))
        .addFollower(new ApplySteer(20,2))
        .addFollower(new StraightenUp(-90,2))
        .addFollower(new ToX(-100));

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, 115, 72,
                        -90, 0.0f, toTarget);
  }

  private Buggy newIBuggy(ColorScheme cs, int h) {
    Leg toTarget = new ToX(25);
    toTarget.addFollower(new ApplySteer(-45,3))
        .addFollower(new StraightenUp(0,3))
        .addFollower(new ToStall())
        .addFollower(new Reverse())
        .addFollower(new ToY(54))
        .addFollower(new ApplySteer(45,3))
        .addFollower(new StraightenUp(-90,3))
        .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -20, 72,
                        90, 1.0f, toTarget);
  }

  private Buggy newJibeBuggy(ColorScheme cs) {
    Leg toTarget = new ToX(60);
    toTarget.addFollower(new ApplySteer(45,3))
        .addFollower(new StraightenUp(-90,3))
        .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -30, 15,
                        90, 1.0f, toTarget); 
  }

  /**
   * The sand fill wipes the previous scene; the cone is drawn after it, so it survives into the
   * new scene.
   */
  private void newScene() {
    backGC.setColor(sandColor);
    backGC.fillRect(0, 0, backSize.width, backSize.height);

    // The Script parameter selects the scene.
    String script = getParameter("Script");
    // compareTo equal to 0 means the strings match; a null parameter or "big" falls through to the
    // default five-buggy scene.
    if (script != null && script.compareTo("big")!=0) {
      if (script.compareTo("scrubJibe")==0) {
        thingNo = 2;
        thing = new AnimatedThing[2];
        thing[0] = newScrubJibeBuggy(redCS);
        thing[1] = newScrublessJibeBuggy(yellowCS);
        // The cone sits at scene (67,55) with size 5; at scale 2.5 that is pixel (167,137) with
        // size 12 after truncation.
        drawCone((int) (67*scale), (int) (55*scale), (int) (5*scale));
      } else if (script.compareTo("star")==0) {
        // Eighteen buggies share one start point, with headings 10 to 180 in steps of 10 and
        // colour schemes alternating.
        thingNo = 18;
        thing = new AnimatedThing[18];
        thing[0] = newStarBuggy(yellowCS, 10);
        thing[1] = newStarBuggy(redCS, 20);
        thing[2] = newStarBuggy(yellowCS, 30);
        thing[3] = newStarBuggy(redCS, 40);
        thing[4] = newStarBuggy(yellowCS, 50);
        thing[5] = newStarBuggy(redCS, 60);
        thing[6] = newStarBuggy(yellowCS, 70);
        thing[7] = newStarBuggy(redCS, 80);
        thing[8] = newStarBuggy(yellowCS, 90);
        thing[9] = newStarBuggy(redCS, 100);
        thing[10] = newStarBuggy(yellowCS, 110);
        thing[11] = newStarBuggy(redCS, 120);
        thing[12] = newStarBuggy(yellowCS, 130);
        thing[13] = newStarBuggy(redCS, 140);
        thing[14] = newStarBuggy(yellowCS, 150);
        thing[15] = newStarBuggy(redCS, 160);
        thing[16] = newStarBuggy(yellowCS, 170);
        thing[17] = newStarBuggy(redCS, 180);
      } else if (script.compareTo("jibe")==0) {
        thingNo = 1;
        thing = new AnimatedThing[1];
        thing[0] = newJibeBuggy(redCS);
      } else if (script.compareTo("tack")==0) {
        thingNo = 1;
        thing = new AnimatedThing[1];
        thing[0] = newTackBuggy(redCS);
      } else if (script.compareTo("threepoint")==0) {
        thingNo = 1;
        thing = new AnimatedThing[1];
        thing[0] = new3PointBuggy(redCS);
      } else if (script.compareTo("testKite")==0) {
        thingNo = 1;
        thing = new AnimatedThing[1];
        thing[0] = newTestKite(redCS);
      } else if (script.compareTo("testBuggy")==0) {
        thingNo = 2;
        thing = new AnimatedThing[2];
        thing[0] = newTestTBuggy(redCS, 50, 40);
        thing[1] = newTestSBuggy(redCS, 50, 40);
      } else {
        // Thrown from inside mypaint, it reaches the catch in run, which prints the message on
        // screen and ends the loop.
        throw new IllegalArgumentException("script=\"" + script +
                                           "\" unrecognised");
      }
    } else {
      thingNo = 5;
      thing = new AnimatedThing[5];
      thing[0] = newIBuggy(redCS, 10);
      thing[1] = newB2Buggy(redCS, 40);
      thing[2] = newB2Buggy(yellowCS, 10);
      thing[3] = newB1Buggy(yellowCS);
      thing[4] = newGBuggy(yellowCS, 10);
    }

  }

  private Buggy newScrubJibeBuggy(ColorScheme cs) {
    Leg toTarget = new ToX(40);
    toTarget.addFollower(new ApplySteer(-45,10))
        .addFollower(new ApplySteer(-20,10))
        .addFollower(new ToX(60))
        .addFollower(new ApplySteer(45,10))
        .addFollower(new StraightenUp(-54,3))
        .addFollower(new ApplySteer(-5,1))
        .addFollower(new StraightenUp(-60,1))
        .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -45, -8,
                        120, 1, toTarget); 
  }

  private Buggy newScrublessJibeBuggy(ColorScheme cs) {
    Leg toTarget = new ToX(65);
    toTarget.addFollower(new ApplySteer(45,5))
            .addFollower(new StraightenUp(-60,3))
            .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -20, -10,
                        120, 1.0f, toTarget); 
  }

  /**
   * Half scale and a single leg; every star buggy starts at (5,100) with speed 0 and differs only
   * in heading.
   */
  private Buggy newStarBuggy(ColorScheme cs, float heading) {
    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale/2, 5, 100,
                        heading, 0.0f, new ToOblivion()); 
  }

  private Buggy newTackBuggy(ColorScheme cs) {
    Leg toTarget = new ToX(30);
    toTarget.addFollower(new ApplySteer(-6,3))
            .addFollower(new ToHeading(70))
            .addFollower(new ApplySteer(-12,3))
            .addFollower(new ToHeading(15))
            .addFollower(new ApplySteer(-45,3))
            .addFollower(new StraightenUp(-60,3))
            .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, -10, 60,
                        90, 1, toTarget); 
  }

  /**
   * The final leg is handed the first leg of the chain. The speed passed is 0 because Kite.step
   * recomputes speed each frame from the distance to the bar.
   */
  private Kite newTestKite(ColorScheme cs) {
    ApplySteer toTarget = new ApplySteer(40,1);
    toTarget
      .addFollower(new StraightenUp(130,3))
      .addFollower(new ToY(50))
      .addFollower(new ApplySteer(-40,1))
      .addFollower(new StraightenUp(-130,3))
      .addFollower(new ToY(50))
      .addFollower(new ReturnTo(toTarget));

    return new Kite(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 6,
                        scale, 50, 50,
                        0, 0, toTarget); 
  }

  /**
   * Uses the same legs, start point and heading 45 as newTestTBuggy, but builds a SideBuggy of
   * size 2 instead.
   */
  private Buggy newTestSBuggy(ColorScheme cs, int x, int y) {
    Leg toTarget = new ToX(x-30);
    toTarget
      .addFollower(new ApplySteer(45,3))
      .addFollower(new StraightenUp(-45,3))
      .addFollower(new ApplySteer(-45,3))
      .addFollower(new ApplySteer(-20,3))
      .addFollower(new ToHeading(90))
      .addFollower(new ApplySteer(-6,3))
      .addFollower(new ToHeading(70))
      .addFollower(new ApplySteer(-12,3))
      .addFollower(new ToHeading(15))
      .addFollower(new ApplySteer(-45,3))
      .addFollower(new StraightenUp(-60,3))
      .addFollower(new ToOblivion());

    return new SideBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 2,
                        scale, x, y,
                        45, 0, toTarget); 
  }

  private Buggy newTestTBuggy(ColorScheme cs, int x, int y) {
    Leg toTarget = new ToX(x-30);
    toTarget
      .addFollower(new ApplySteer(45,3))
      .addFollower(new StraightenUp(-45,3))
      .addFollower(new ApplySteer(-45,3))
      .addFollower(new ApplySteer(-20,3))
      .addFollower(new ToHeading(90))
      .addFollower(new ApplySteer(-6,3))
      .addFollower(new ToHeading(70))
      .addFollower(new ApplySteer(-12,3))
      .addFollower(new ToHeading(15))
      .addFollower(new ApplySteer(-45,3))
      .addFollower(new StraightenUp(-60,3))
      .addFollower(new ToOblivion());

    return new TopBuggy(backGC, backBuffer, backSize,
                        createImage(backSize.width, backSize.height), cs, 1,
                        scale, x, y,
                        45, 0, toTarget); 
  }

  /**
   * Nothing is drawn here; the flag makes the next frame of the animation thread copy the whole
   * back buffer.
   */
  public void paint(Graphics g) {
    totalRefresh = true;
  }

  public void run() {
    // The animation loop.
    g=getGraphics();
    try {
      Thread me = Thread.currentThread();
      // Lowest priority, so the animation gives way to other work in the browser.
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
      while (theThread == me) {
        mypaint(g);
        // Yield to other threads, then pause to limit the frame rate.
        try {
          // The pauses give at least 50 ms between frames, so at most 20 frames a second.
          Thread.sleep(0);
          Thread.sleep(50);
        }catch (InterruptedException e) {}
      }
    }
    catch (Exception e) {
      g.setColor(Color.black);
      g.drawString("Sorry, this applet will not work on your browser.",
               0,50);
      g.drawString("The following may assist the Webmaster:." ,10,75);
      g.drawString(String.valueOf(e),10,90);
      e.printStackTrace();
    }
  }

  public void start() {
    // Each call makes a new thread; an older one sees theThread change and leaves its loop.
    theThread = new Thread(this);
    theThread.start();
  }

  public void stop() {
    // The loop compares this field with its own thread each pass, so clearing it ends the
    // animation after the current frame.
    theThread = null;
  }
}
