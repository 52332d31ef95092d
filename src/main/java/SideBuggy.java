/*
 * Paints a side view of a rider with three wheels, one in front and a left and a right one behind
 * on an axle, and returns the screen area to repaint. Each part's local points go through mat,
 * bMat or fMat, but the vertical placement comes from fixed heights above groundy rather than from
 * the matrix. Parts are shaded circles chained by fillToCircle, which joins each circle to the one
 * recorded by the previous fillCircle or fillToCircle, so those calls must run in order. The
 * heading picks which side is painted first.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Side view of the biker riding a bycicle
 */
class SideBuggy extends Buggy {
	/**
	 * Convenience variable, the height of the ground in the display in screen coordinates;
	 */
	private int groundy;
	/**
	 * The last used circle radius. Used by fillToCircle(float[] pts)
	 */
	private double lastRadius;
	/**
	 * Centre of the last circle drawn by fillCircle; fillToCircle reads it with lastRadius to join
	 * the next circle.
	 */
	private float lastCx;
	private float lastCy;
	/**
	 * Start angle in degrees of the brighter half arc in fillCircle.
	 */
	private final int lightAngle = 45;
	/**
	 * Bounds from the previous draw, merged into the returned rectangle so the vacated area is
	 * repainted too.
	 */
	private Rectangle oldBounds;

	/**
	 * Matrix order: rotate by heading, scale by size (s times 0.3), move to posx, posy, then scale
	 * everything by scale, so posx and posy are in unscaled units.
	 */
	public SideBuggy(Graphics g, Image backImage, Dimension gSize, Image eraseImage, ColorScheme cs, float s, float scale, int posx, int posy,
			float heading, float speed, Leg leg) {
		super(g, backImage, gSize, eraseImage, cs, scale, posx, posy, heading, speed, leg);
		bodyCenty = 38;
		rotationCenty = 50;
		fWheelCenty = 0;
		size = (float) (s * 0.3);
		mat.rotate(heading, 0, 0);
		mat.scale(size, size);
		mat.translate(posx, posy);
		mat.scale(scale, scale);
		groundy = (int) (75 * scale);
	}

	boolean mirrored;

	public Rectangle draw() {
		// Scratch buffer shared by every part; each transform overwrites it before use.
		final float[] pts = new float[100]; // enough for all purposes
		// True for headings from 0 up to 180 (mod 360); it chooses which of each left/right pair
		// is painted first.
		mirrored = MyMath.mod(heading, 360.0) < 180;

		/* Wheel size */
		final int wheelSize = (int) (16 * size * scale);

		float[] frontWheel = { 1, 8, -1, 8, 1, -8, -1, -8 };
		float[] lWheel = { -24, 42, -22, 42, -24, 58, -22, 58 };
		float[] rWheel = { 24, 42, 22, 42, 24, 58, 22, 58 };
		// The cent values are heights of part centres above groundy in screen pixels; with size
		// 0.3 and scale 1, centhead is 10.5.
		float centax = 8 * size * scale;
		float[] lAxel = { -20, 50, -21, 50 };
		float[] rAxel = { 20, 50, 21, 50 };

		float centhead = 35 * size * scale;
		final float[] head = { 0, 38, 5, 38 };

		float centbody = 26 * size * scale;
		final float[] body = { 0, 39, 5, 39 };

		float centbelt = 16 * size * scale;
		final float[] belt = { 0, 38, 4, 38 };

		float centshou = 26 * size * scale;
		final float[] lShou = { 6, 38, 9, 38 };
		final float[] rShou = { -6, 38, -9, 38 };

		float centarms = 18 * size * scale;
		final float[] lArms = { 8, 38, 10, 38 };
		final float[] rArms = { -8, 38, -10, 38 };

		float centhand = 22 * size * scale;
		final float[] lHand = { 9, 26, 10, 26 };
		final float[] rHand = { -9, 26, -10, 26 };

		float centhips = 10 * size * scale;
		final float[] lHips = { -3, 38, -7, 38 };
		final float[] rHips = { 3, 38, 7, 38 };

		float centknee = 16 * size * scale;
		final float[] lKnee = { -8, 22, -9, 19 };
		final float[] rKnee = { 8, 22, 9, 19 };

		float centfoot = 8 * size * scale;
		final float[] lFoot = { -7, 6, -9, 6 };
		final float[] rFoot = { 7, 6, 9, 6 };

		float centstep = 14 * size * scale;
		final float[] lStep = { -10, 1, -8, 1 };
		final float[] rStep = { 10, 1, 8, 1 };

		final Drawable backWheel = new Drawable() {
			public void draw() {
				g.setColor(cs.wheel);
				mat.transform(frontWheel, pts);
				drawOval(pts, wheelSize, wheelSize);
			}
		};

		final Drawable lBackWheel = new Drawable() {
			public void draw() {
				g.setColor(cs.wheel);
				mat.transform(lWheel, pts);
				drawOval(pts, wheelSize, wheelSize);
			}
		};

		final Drawable rBackWheel = new Drawable() {
			public void draw() {
				g.setColor(cs.wheel);
				mat.transform(rWheel, pts);
				drawOval(pts, wheelSize, wheelSize);
			}
		};
		final Drawable centralAxel = new Drawable() {
			public void draw() {
				g.setColor(cs.frame);
				mat.transform(lAxel, pts);
				fillCircle(pts, centax);
				mat.transform(rAxel, pts);
				fillToCircle(pts, centax);
			}
		};
		final Drawable body1 = new Drawable() {
			public void draw() {
				bMat.transform(body, pts);
				fillCircle(pts, centbody);
				mat.transform(belt, pts);
				fillToCircle(pts, centbelt);
			}
		};

		final Drawable larm = new Drawable() {
			public void draw() {
				bMat.transform(lShou, pts);
				fillCircle(pts, centshou);
				bMat.transform(lArms, pts);
				fillToCircle(pts, centarms);
				bMat.transform(lHand, pts);
				fillToCircle(pts, centhand);
			}
		};
		final Drawable rarm = new Drawable() {
			public void draw() {
				bMat.transform(rShou, pts);
				fillCircle(pts, centshou);
				bMat.transform(rArms, pts);
				fillToCircle(pts, centarms);
				bMat.transform(rHand, pts);
				fillToCircle(pts, centhand);
			}
		};

		final Drawable backleg = new Drawable() {
			public void draw() {
				g.setColor(cs.trouser);
				mat.transform(lHips, pts);
				fillCircle(pts, centhips);
				mat.transform(lKnee, pts);
				fillToCircle(pts, centknee);
				fMat.transform(lFoot, pts);
				fillToCircle(pts, centfoot);
				fMat.transform(lStep, pts);
				fillToCircle(pts, centstep);
			}
		};
		final Drawable frontleg = new Drawable() {
			public void draw() {
				g.setColor(cs.trouser);
				mat.transform(rHips, pts);
				fillCircle(pts, centhips);
				mat.transform(rKnee, pts);
				fillToCircle(pts, centknee);
				fMat.transform(rFoot, pts);
				fillToCircle(pts, centfoot);
				fMat.transform(rStep, pts);
				fillToCircle(pts, centstep);
			}
		};
		final Drawable upperbody = new Drawable() {
			public void draw() {
				g.setColor(cs.helmet);
				mat.transform(head, pts);
				fillCircle(pts, centhead);
				g.setColor(cs.torso);
				if (mirrored) {
					larm.draw();
					body1.draw();
					rarm.draw();
				} else {
					rarm.draw();
					body1.draw();
					larm.draw();
				}
			}
		};
		final Drawable legs = new Drawable() {
			public void draw() {
				if (mirrored) {
					backleg.draw();
					backWheel.draw();
					frontleg.draw();
				} else {
					frontleg.draw();
					backWheel.draw();
					backleg.draw();
				}
			}
		};
		final Drawable chassis = new Drawable() {
			public void draw() {
				if (mirrored) {
					lBackWheel.draw();
					upperbody.draw();
					centralAxel.draw();
					rBackWheel.draw();
				} else {
					rBackWheel.draw();
					upperbody.draw();
					centralAxel.draw();
					lBackWheel.draw();
				}
			}
		};
		// frm under 180 means a heading from 270 through 90 (mod 360): heading 0 gives frm 90 and
		// paints the legs behind the chassis, while heading 180 gives 270 and reverses that order.
		double frm = MyMath.mod(heading + 90, 360.0);
		if (frm < 180) {
			legs.draw();
			chassis.draw();
		} else {
			chassis.draw();
			legs.draw();
		}
		/* Screen position of the local origin */
		float[] origin = new float[2];
		// Mapping (0,0) yields the offsets; dividing by scale undoes the final scale from the
		// constructor.
		mat.transform(origin, pts);
		posx = (int) (pts[0] / scale);
		posy = (int) (pts[1] / scale);
		Rectangle b = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		if (oldBounds != null) {
			b.add(oldBounds);
		}
		oldBounds = bounds;
		return b;
	}

	/**
	 * Width is the x extent of the four points and the top sits size above groundy, so with both
	 * sizes equal the oval rests on the ground.
	 */
	final void drawOval(float[] pts, int height, int size) {
		int minx = (int) Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
		int maxx = (int) Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
		g.fillOval(minx, groundy - size, maxx - minx, height);
	}

	/**
	 * Draw a circle centered around the first point, its radius being the distance between the two points
	 */
	final void fillCircle(float pts[], float centy) {
		// Moves both points vertically so the first sits at centy above the ground, and the second
		// keeps its offset from the first.
		pts[3] += (groundy - centy - pts[1]); // align lower pts to boot position
		// With groundy 75, centy 10.5, pts[1] 40 and pts[3] 42, pts[3] becomes 66.5 and pts[1]
		// 64.5, so the gap of 2 is kept.
		pts[1] = (groundy - centy);
		lastRadius = Math.sqrt((pts[2] - pts[0]) * (pts[2] - pts[0]) + (pts[3] - pts[1]) * (pts[3] - pts[1]));
		lastCx = pts[0];
		lastCy = pts[1];
		// The darker arc spans 129 to 317 degrees and the brighter one -45 to 135,
		// counterclockwise from three o'clock; the brighter one is drawn second and wins the small
		// overlaps.
		Color old = g.getColor();
		g.setColor(old.darker());
		g.fillArc((int) (pts[0] - lastRadius), (int) (pts[1] - lastRadius), (int) (lastRadius * 2),
				(int) (lastRadius * 2), 129, 188);
		g.setColor(old.brighter());
		g.fillArc((int) (pts[0] - lastRadius), (int) (pts[1] - lastRadius), (int) (lastRadius * 2),
				(int) (lastRadius * 2), -lightAngle, 180);
		g.setColor(old);
	}

	/**
	 * Draw an area from the last recorded circle to the circle of the given points, centred centy above the ground.
	 */
	final void fillToCircle(float pts[], float centy) {
		float[] poly = new float[8];
		// Saves the previous circle before fillCircle overwrites lastCx, lastCy and lastRadius.
		float lx = lastCx;
		float ly = lastCy;
		double lr = lastRadius;
		fillCircle(pts, centy);
		// Direction of the link as atan(dx/dy); for the axle both centres share a height, so dy is
		// 0 and the angle is plus or minus 90 degrees.
		double angle = Math.atan((lastCx - lx) / (lastCy - ly));
		double sa = Math.sin(angle);
		double ca = Math.cos(angle);
		// Compares the link with the light: angle 0 gives f 135, so the first quad is darker and
		// the second brighter, matching the arcs.
		double f = 135 - angle * 180 / Math.PI;
		f = MyMath.mod(f, 360);
		Color old = g.getColor();
		// First quad: the side point of the old circle, its centre, the new centre and the new
		// side point, offset perpendicular to the link.
		poly[0] = (float) (lx - ca * lr);
		poly[1] = (float) (ly + sa * lr);
		poly[2] = lx;
		poly[3] = ly;
		poly[4] = lastCx;
		poly[5] = lastCy;
		poly[6] = (float) (lastCx - ca * lastRadius);
		poly[7] = (float) (lastCy + sa * lastRadius);
		g.setColor(f > 180 ? old.brighter() : old.darker());
		fillPolygon(poly, 4);

		// The second quad covers the opposite side, from each centre to the point offset the other
		// way.
		poly[0] = lx;
		poly[1] = ly;
		poly[2] = (float) (lx + ca * lr);
		poly[3] = (float) (ly - sa * lr);
		poly[4] = (float) (lastCx + ca * lastRadius);
		poly[5] = (float) (lastCy - sa * lastRadius);
		poly[6] = lastCx;
		poly[7] = lastCy;
		g.setColor(f < 180 ? old.brighter() : old.darker());
		fillPolygon(poly, 4);
		g.setColor(old);
	}

	/**
	 * Takes x from the transformed outline but fixes every y: the first five points sit on groundy
	 * and the sixth 40*size*scale+1 above it, matching the flattening in fillCircle.
	 */
	@Override
	protected float[] getBoundary() {
		float[] base = { -26, 58, 26, 58, 26, 42, -26, 42, 10, -8, -10, -8 };
		float[] r = new float[base.length];
		mat.transform(base, r);
		r[9] = r[7] = r[5] = r[3] = r[1] = groundy;
		r[11] = groundy - (int) (40 * size * scale) - 1;
		return r;
	}
}
