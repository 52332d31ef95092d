import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Buggy as seen from above.
 */

class TopBuggy extends Buggy {
   float[] buggy;
   float[] frontWheel;
   float[] leftWheel;
   float[] rightWheel;
   float[] trouser;
   float[] torso;
   float[] head;

   float[] frontTrack;
   float[] leftTrack;
   float[] rightTrack;

   float[] ftp;
   float[] rtp;
   float[] ltp;

   private Rectangle oldBounds;

   public TopBuggy(Graphics g, Image backImage, Dimension gSize, Image eraseImage, ColorScheme cs,
                   float size, float scale, int x, int y, float heading, float speed, Leg script) {
      super(g, backImage, gSize, eraseImage, cs, scale, x, y, heading, speed, script);

      // Outline points are x,y pairs in model units, with the front of the buggy toward negative
      // y.
      buggy = new float[] {0,-8, .5f,-8, .5f,-3, 2,-3, 3,3, 5,3, 5,4, -5,4, -5,3, -3,3,
                              -2,-3, -.5f,-3, -.5f,-8};
      frontWheel = new float[] {1,-10, .5f,-11, -.5f,-11, -1,-10, -1,-7, -.5f,-6, .5f,-6, 1,-7};
      leftWheel = new float[] {5,5, 5.5f,6, 6.5f,6, 7,5, 7,2, 6.5f,1, 5.5f,1, 5,2};
      rightWheel = new float[] {-5,5, -5.5f,6, -6.5f,6, -7,5, -7,2, -6.5f,1, -5.5f,1, -5,2};

// Outline of both legs. The feet (points 0-3 and 8-11) follow the front wheel,
// the rest follows the body.
      trouser = new float[] {1,-7, 2,-9, 3,-9, 2,-7, 2,0, 1,1, -1,1, -2,1,
                                 -2,-7, -3,-9, -2,-9, -1,-7, 0,-1};

// The head is drawn as a helmet circle over the torso.
      torso = new float[] {2,-1, 2,-3, 3,-3, 3,0, 2,1, -2,1, -3,0, -3,-3, -2,-3, -2,-1};
      head = new float[] {0,-.5f, 1.5f,0};

      frontTrack = new float[] {-.5f,-8.5f, .5f,-8.5f};
      leftTrack = new float[] {5.5f,3.5f, 6.5f,3.5f};
      rightTrack = new float[] {-6.5f,3.5f, -5.5f,3.5f};

      ftp = new float[4];
      rtp = new float[4];
      ltp = new float[4];

      bodyCenty = 0;
      rotationCenty = 0;
      // Front wheel pivots at y -8.5, the centre of frontWheel and of frontTrack.
      fWheelCenty = -8.5;
      this.size = size;

      // Rotate before scaling
      mat.rotate(heading, 0, 0);
      mat.scale(size, size);
      mat.translate(x, y);
      mat.scale(scale, scale);
   }

   public Rectangle draw() {
      // Shared scratch buffer; trouser needs 26 floats, the largest outline here.
      float p[] = new float[100]; // Big enough for the biggest object

      g.setColor(cs.wheel);
      fMat.transform(frontWheel, p);
      this.fillPolygon(p, frontWheel.length/2);
      mat.transform(rightWheel, p);
      this.fillPolygon(p, rightWheel.length/2);
      mat.transform(leftWheel, p);
      this.fillPolygon(p, leftWheel.length/2);

      g.setColor(cs.frame);
      mat.transform(buggy, p);
      this.fillPolygon(p, buggy.length/2);

      g.setColor(cs.trouser);
      // Offsets count floats and lengths count points, so 0,4 covers floats 0-7 and 24,1 the last
      // point.
      fMat.transform(trouser, p, 0, 4); // Use front matrix for the first foot
      mat.transform(trouser, p, 8, 4);  // Use body matrix for the middle 4 points
      fMat.transform(trouser, p, 16, 4); // Use front matrix for the second foot
      mat.transform(trouser, p, 24, 1);
      this.fillPolygon(p, trouser.length/2);

      g.setColor(cs.torso);
      bMat.transform(torso, p);     // Use back matrix for drawing torso & head
      this.fillPolygon(p, torso.length/2);

      g.setColor(cs.helmet);
      bMat.transform(head, p);
      this.fillCircle(p);

      float[] c = new float[2];
      // Transforming the origin gives the screen position, which is divided back by scale into
      // posx and posy.
      mat.transform(c, p);    // Transform from point (0,0)
      posx = (int) (p[0] / scale);
      posy = (int) (p[1] / scale);

// Calculate boundary rectangle, covering both the current and the previous bounds
      Rectangle newBounds = (Rectangle) bounds.clone();
      if (oldBounds != null)
         newBounds.add(oldBounds);
      oldBounds = bounds;
      return newBounds;
   }

   private void drawTrack(float[] wheelTrack, float[] pts) {
      float[] p = new float[8]; // Big enough for a polygon
      mat.transform(wheelTrack, p);
      // A zero first x marks no previous track yet, so the first call only records the ends.
      if (pts[0] != 0) {
         p[4] = pts[2];
         p[5] = pts[3];
         p[6] = pts[0];
         p[7] = pts[1];
         // Skid jitters one end of the track segment; its sign picks which end.
         if (this.skid > 0)
            p[5] += 10 * skid * Math.random() * scale;
         else if (this.skid < 0)
            p[7] += 10 * (-skid) * Math.random() * scale;
         fillPolygon(p, 4);
      }
      pts[0] = p[0];
      pts[1] = p[1];
      pts[2] = p[2];
      pts[3] = p[3];
   }

   public void erase() {
      super.erase();
      g.setColor(cs.tracks);

      drawTrack(frontTrack, ftp);
      drawTrack(leftTrack, ltp);
      drawTrack(rightTrack, rtp);
   }

   protected float[] getBoundary() {
      // Hull spans both wheels and the raised front wheel, wider than the body outline.
      float[] b = new float[] {4,-11.5f, 7,1, 7,6, 5, 6, -5,6, -7,6, -7,1, -4,-11.5f};
      float[] p = new float[b.length];
      mat.transform(b, p);
      return p;
   }
}
