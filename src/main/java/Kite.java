import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
* Kite Class draws a kite, which turns in the sky, driven by a script of legs.
* <p>
* The kite is drawn from a hull shape filled with the kite colour and a set of
* rib shapes filled with the dark kite colour.  The shapes are float arrays of
* x, y coordinate pairs, transformed by a matrix which holds the kite's
* position, heading and size.  getBoundary() returns the transformed hull.
*/
class Kite extends AnimatedThing {
  private Matrix2D mat = new Matrix2D();
  float[] kiteShape;
  float[][] ribShape;
  private Rectangle oldBounds;

  public Kite(Graphics g, Image backbuffer, Dimension backSize, Image eraseImage,
  ColorScheme cs, float size, float scale, int x, int y, float heading, float speed, Leg leg) {

    super(g, backbuffer, backSize, eraseImage, cs, scale, x, y, heading, speed, leg);

    kiteShape = new float[]{-50,0, -45,-10, -40,-13, -30,-17, -20,-19,
    -10,-20, 0,-20, 10,-20, 20,-19, 30,-17, 40,-13, 45,-10, 50,0, 50,7, 45,11, 40,15,
    30,18, 20,19, 10,20, 0,20, -10,20, -20,19, -30,18, -40,15, -45,11, -50,7};
    // Hull - filled with kite colour.
    ribShape = new float[][]{
        {-49,-1, -45,-9, -40,-12, -40,15, -45,11, -45,-3},
        {-39,-7, -39,-12, -30,-16, -30,18, -35,16, -35,-9},
        {-29,-11,-29,-16,-20,-18,-20,19, -25,18, -25,-12},
        {-19,-14,-19,-18,-10,-19,-10,20, -15,19, -15,-15},
        {-9,-15,-9,-19,0,-19,0,20, -5,20, -5,-15},
        {1,-15,1,-19,10,-19,10,20, 5,20, 5,-15},
        {11,-15,11,-19,20,-18,20,19, 15,19, 15,-14},
        {21,-13,21,-18,30,-16,30,18, 25,18, 25,-12},
        {31,-10,31,-16,40,-12,40,15, 35,16, 35,-8},
        {41,-7,41,-12,49,0,49,7, 45,11, 45,-3}};

    // Shape coordinates are rotated, shrunk by size/8, moved to the start point, then scaled to
    // pixels.
    mat.rotate(heading,0,0);
    mat.scale(size/8,size/8);
    mat.translate(x,y);
    mat.scale(scale,scale);
  }

  public Rectangle draw() {
    // Buffer of 100 floats holds up to 50 points; the hull has 27, so a larger shape would
    // overflow it.
    float[] p = new float[100];

    g.setColor(cs.kite);
    mat.transform(kiteShape, p);
    fillPolygon(p, kiteShape.length/2);

    g.setColor(cs.kiteDark);
    for (int i=0 ; i<ribShape.length ; i++) {
      mat.transform(ribShape[i], p);
      fillPolygon(p, ribShape[i].length/2);
    }

    float[] pos = new float[2];
    // Transforming the origin gives the kite centre, which is divided back into scene units for
    // the speed sum.
    mat.transform(pos, p);
    posx = (int) (p[0] / scale);
    posy = (int) (p[1] / scale);

    Rectangle rect = new Rectangle(bounds.x, bounds.y, bounds.width,
                                   bounds.height);
    // The returned rectangle covers last and current bounds so the old image is also repainted.
    if (oldBounds != null)
      rect.add(oldBounds);
    oldBounds = bounds;
    return rect;
  }

  protected float[] getBoundary() {
    float[] p = new float[kiteShape.length];
    mat.transform(kiteShape, p);
    return p;
  }

  public boolean step() {
    script = script.step(this);
    if (script == null) return false;

    // The speed depends on the kite's distance r from the bar:
    // speed = 5*cos(r*pi/90);
    int kitex = 50, kitey = 75, bardist = 45;
    // Distance from the bar at (50,75), from the exact position rather than the whole units in
    // posx and posy: at r 0 speed is 5, at r 45 it is 0, beyond that it turns negative.
    float x = mat.xo / scale, y = mat.yo / scale;
    float rsq = (kitex - x) * (kitex - x) + (kitey - y) * (kitey - y);
    double r = Math.sqrt(rsq);
    speed = (float) (5.0 * Math.cos(r * Math.PI / (2.0f * bardist)));

    // At or below the bar's height, with the heading in the other half-turn,
    // the kite flies backwards.
    if (posy >= kitey && MyMath.mod(heading + 90.0f, 360.0) > 180.0)
      speed = -speed;
    // Steering turns the heading by a twentieth of its value each step: a steer of 40 gives 2
    // degrees.
    float turn = steer / 20.0f;
    heading += turn;

    trueHeading = (speed >= 0) ? heading : heading + 180;

    Matrix2D tmp = new Matrix2D();
    tmp.rotate(turn,0,0);
    // The step is a local move of skid sideways and speed forward, with y pointing down.
    tmp.translate((float) skid, -speed);
    mat.mult2(tmp);
    return true;
  }
}
