/**
 * One part of a drawing, painted by draw(); SideBuggy orders its parts with these.
 */
interface Drawable {
	/**
	 * draw() takes no Graphics, so each part must already hold whatever it paints on.
	 */
	void draw();
}
