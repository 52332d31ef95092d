import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
* The class to animate.
*
*/
abstract class AnimatedThing {
	/**
	* Position.
	*/
	public int posx, posy;
	/**
	* Steering position wrt body.
	*/
	public float steer;
	/**
	* Steering change rate.
	*/
	public float steerRate;
	/**
	* Orientation.
	*/
	public float heading;
	/**
	* Relative heading (turned by 180 degrees if vehicle drives backwards).
	*/
	public float trueHeading;
	/**
	* Speed in the forward driving direction.
	*/
	public float speed;
	/**
	* Sliding speed perpendicular to driving direction.
	*/
	public double skid=0;
	/**
	* Bounding box of last drawing. Used for erasing.
	*/
	public Rectangle bounds;
	/**
	* Wether the vehicle currently drives backwards.
	*/
	public boolean reverse=false;      

	/**
	* The background image. Mostly for erasing.
	*/
	protected Image backImage;
	/**
	* Graphics to draw the animation.
	*/
	protected Graphics g;
	/**
	* Size of animation image.
	*/
	protected Dimension gSize;
	/**
	* Erasing image.
	*/
	protected Image eraseImage;
	/**
	* Graphics reference to erase image.
	*/
	protected Graphics eraser;
	/**
	* Colors used for drawing.
	*/
	protected ColorScheme cs;
	/**
	* Scaling factor.
	*/
	protected float scale;
	/**
	* Current scripts.
	*/
	protected Leg script;

	/**
	* Constructor.
	*/
	protected AnimatedThing (Graphics g, Image backImage, Dimension gSize, Image eraseImage, ColorScheme cs, float scale, int posx, int posy, float heading, float speed, Leg script) {
		this.g = g;
		this.posx = posx; this.posy = posy;
		this.heading = heading;
		// A negative speed means driving backwards, so the direction of travel is the heading
		// turned by 180 degrees.
		this.trueHeading = (speed>=0) ? heading : heading+180;
		this.speed = speed;
		this.eraseImage = eraseImage;
		// The eraser graphics is created once here and reused by every later createEraser call.
		eraser = eraseImage.getGraphics();
		this.backImage = backImage;
		this.gSize = gSize;
		this.script = script;
		this.scale = scale;
		this.cs = cs;
	}

	/**
	* Alters steering position.
	*/
	public void changeSteer (float delta) {
		steer += delta;
	}

	/**
	* Calculates the boundary of the next image and prepares the erase image for that area.
	*/
	public void createEraser () {
		// The boundary array holds x,y pairs; the first pair starts the rectangle and each later
		// pair grows it, so an odd trailing value is ignored.
		float [] b=getBoundary();
		for (int i=0; i<b.length/2; i++) {
			int x=(int)b[i*2];
			int y=(int)b[i*2+1]; 

			if (i==0) {
				bounds = new Rectangle();
				bounds.setLocation(x,y);
			} else {
				bounds.add(x,y);
			}
		}
		// Clipping to the image size keeps the copied area inside the background image; a shape
		// fully outside gives an empty rectangle and nothing is copied.
		bounds = bounds.intersection(new Rectangle(gSize));
		// The background is copied at the same coordinates into the erase image, so erase later
		// restores exactly the area the next drawing covers.
		eraser.drawImage(backImage, bounds.x, bounds.y, bounds.x+bounds.width, bounds.y+bounds.height,
		                 bounds.x, bounds.y,bounds.x+bounds.width, bounds.y+bounds.height,null);
	}

	/**
	* draws the object
	*/
	public abstract Rectangle draw ();

	/**
	* Erases the previous object.
	*/
	public void erase () {
		// This relies on createEraser having run first; until then bounds is null.
		g.drawImage(eraseImage, bounds.x, bounds.y, bounds.x+bounds.width, bounds.y+bounds.height,
		            bounds.x, bounds.y, bounds.x+bounds.width, bounds.y+bounds.height,null);
	}

	/**
	* fills a circle
	*/
	protected void fillCircle (float [] drawPoints) {
		// The first point is the centre and the second a point on the rim, so the radius is their
		// distance, e.g. (0,0) and (3,4) give r=5.
		double r=Math.sqrt((drawPoints[2]-drawPoints[0])*(drawPoints[2]-drawPoints[0])+(drawPoints[3]-drawPoints[1])*(drawPoints[3]-drawPoints[1]));
		g.fillOval((int)(drawPoints[0]-r),(int)(drawPoints[1]-r), (int)(r*2), (int)(r*2));
	}

	/**
	* fills a polygon
	*/
	protected void fillPolygon (float [] drawPoints, int vertices) {
		int [] ix = new int [vertices];
		int [] iy = new int [vertices];
		for (int i=0; i<ix.length; i++) {
			// Coordinates are truncated toward zero, not rounded.
			ix[i] = (int)(drawPoints[i*2]);
			iy[i] = (int)(drawPoints[i*2+1]);
		}
		g.fillPolygon(ix,iy,vertices);
	}

	/**
	* Provides the coordinates of the object.
	*/
	protected abstract float[] getBoundary ();

	/**
	* Step routine.
	*/
	public abstract boolean step ();

}
