import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
* Class for the eye-catcher.
*
*/
abstract class Buggy extends AnimatedThing {

/**
* Variables for force calculation.
*/
private double kiteDeg, kitePull, forceRight, forceForward, relWindSpeed, relWindDeg, totSpeed, totRad;
/**
* Vertical centers of body, rotation and front wheel.
*/
protected double bodyCenty, rotationCenty, fWheelCenty;
/**
* Size parameter.
*/
protected float size;
/**
* Matrices.
*/
protected Matrix2D mat = new Matrix2D(), fMat = new Matrix2D(), bMat = new Matrix2D();
/**
* Attitude.
*/
private double posture = 360;


	/**
	* Constructor.
	*/
	public Buggy (Graphics g, Image backImage, Dimension gSize, Image eraseImage, ColorScheme cs, float scale, int posx, int posy, float heading, float speed, Leg script) {
		super(g, backImage, gSize, eraseImage, cs, scale, posx, posy, heading, speed, script);
	}

	/**
	* Draws the kite pull and the resulting force vectors.
	*/
	public void drawKiteVector (int posx, int posy, int d) {

		g.setColor(Color.white);
		g.fillOval(posx, posy, d, d);

		g.setColor(Color.lightGray);
		for (int i=0; i<4; i++) {
			int x = i*d/2/4;
			g.fillOval(posx-x+d/2,posy-x+d/2,x*2,x*2);
		}

		double e = d*10;

		g.setColor(kitePull>=0 ? Color.black : Color.red);
		g.drawLine(posx+d/2, posy+d/2, (int)(posx+d/2+kitePull*e*Math.sin(kiteDeg*Math.PI/180)), (int)(posy+d/2-kitePull*e*Math.cos(kiteDeg*Math.PI/180)));

		g.setColor(forceForward>=0 ? Color.blue : Color.red);
		g.drawLine(posx+d/2, posy+d/2, (int)(posx+d/2+forceForward*e*Math.sin(heading*Math.PI/180)), (int)(posy+d/2-forceForward*e*Math.cos(heading*Math.PI/180)));

		g.setColor(forceRight>=0 ? Color.green : Color.pink);
		g.drawLine(posx+d/2, posy+d/2, (int)(posx+d/2+forceRight*e*Math.sin((heading+90)*Math.PI/180)), (int)(posy+d/2-forceRight*e*Math.cos((heading+90)*Math.PI/180)));
	}

	/**
	* Draws the relative wind vector.
	*/
	public void drawRelWindVector (int posx, int posy, int d) {

		g.setColor(Color.white);
		g.fillOval(posx, posy, d, d);

		g.setColor(Color.lightGray);
		for (int i=0; i<4; i++) {
			int x = i*d/2/4;
			g.fillOval(posx-x+d/2,posy-x+d/2,x*2,x*2);
		}

		double e = d/5;

		g.setColor(relWindSpeed>=0 ? Color.black : Color.red);
		g.drawLine(posx+d/2, posy+d/2, (int)(posx+d/2+relWindSpeed*e*Math.sin(relWindDeg*Math.PI/180)), (int)(posy+d/2-relWindSpeed*e*Math.cos(relWindDeg*Math.PI/180)));
	}

	/**
	* Stepping function.
	*/
	public boolean step () {

	double degToRad = Math.PI/180.;

			// The script may replace itself with the next leg; a null script ends the animation.
			script = script.step(this);
			if (script==null) {
				return false;
			}
			totSpeed=Math.sqrt(speed*speed+skid*skid);
			totRad = 0;
			if (totSpeed != 0) {
				// Travel direction is the true heading plus the skid angle; atan(skid/speed)
				// assumes speed is not zero, which holds only while there is no skid.
				totRad=trueHeading*degToRad + Math.atan(skid/speed);
			}
			double windSpeed=.5;
			// Law of cosines combining the vehicle's own motion with a constant wind of 0.5.
			relWindSpeed=Math.sqrt(totSpeed*totSpeed+windSpeed*windSpeed - 2*totSpeed*windSpeed*Math.cos(Math.PI-totRad));
			relWindDeg=180+Math.asin(totSpeed*Math.sin(Math.PI-totRad)/relWindSpeed)*180/Math.PI;
			double kiteOffset = 70;
			kiteDeg = MyMath.mod(((reverse) ? heading+180 : heading)-(relWindDeg-180),360);
			// The kite is held within 70 degrees either side of the relative wind; inside that
			// range it follows the driving direction.
			if (kiteDeg < 180-kiteOffset) {
				kiteDeg = relWindDeg-kiteOffset;
			} else if (kiteDeg > 180+kiteOffset) {
				kiteDeg = relWindDeg+kiteOffset;
			} else {
				kiteDeg = (reverse) ? heading+180 : heading;
			}

			// target position of kite, relative to relWind
			// wing area parallel to groung * curve depth * norm force coefficient
			// is a constant = 0.03. I assume this to be true for any angle (which
			// is wrong). Just want to somehow get a rectified angle dependence
			// for wing area projection and angle dependence for norm force coeff.
			// Becomes 0 at 90 degrees and at 0 degrees.
			double dif = (kiteDeg - relWindDeg)*Math.PI/180;
			// The pull is largest with the kite along the relative wind and zero when it points
			// opposite.
			kitePull=relWindSpeed*(1+Math.cos(dif));
			kitePull *= .03 ;
			forceForward = kitePull * Math.cos((kiteDeg-heading)*Math.PI/180);  // prallel to heading
			double kitePullRight = kitePull * Math.sin((kiteDeg-heading)*Math.PI/180);  // from right

			double centralForce = .0007;   // forces the drive to go into heading direction
			// The sideways force includes a term proportional to speed and steering that pushes
			// the vehicle toward its heading.
			forceRight = kitePullRight + speed*-steer*centralForce;

			speed += forceForward;
			// decay
			double speedDecay=.002;
			// Fixed decay toward zero; values within one decay step are set to exactly zero so
			// speed cannot oscillate around zero.
			if (speed>speedDecay) speed -= speedDecay;
			else if (speed<-speedDecay) speed += speedDecay;
			else speed = 0;
			double skidDecay=.07;
			skid += forceRight;
			if (skid>skidDecay) skid -= skidDecay;
			else if (skid<-skidDecay) skid += skidDecay;
			else skid = 0;

			// degeneration from skidding
			speed -= speed*Math.abs(skid/4);
			// Turning rate grows with both speed and steering, so a standing vehicle does not
			// turn.
			steerRate = (float)(speed*steer/8.5);
			heading += steerRate;
			trueHeading = (speed>=0) ? heading : heading+180;

			Matrix2D m=new Matrix2D();
			m.rotate(steerRate, 0, (float)(rotationCenty*size));
			m.translate((float)(skid/size), -speed/size);
			mat.mult2(m);

			fMat = new Matrix2D();
			fMat.rotate(steer,0,(float)fWheelCenty);
			fMat.mult(mat);

			bMat = new Matrix2D();
			// Body posture follows heading at two thirds of the angle, and below it is moved at
			// most 10 degrees per step so it lags smoothly behind.
			double postureNew = 360+2*(((heading >= 0) ? 360-heading%360f : -heading%360f)-180)/3;
			if (postureNew>posture && postureNew-posture>10) posture += 10 ;
			else if (posture>postureNew && posture-postureNew>10) posture -= 10 ;
			else posture = postureNew;
			bMat.rotate(posture,0,(float)bodyCenty);
			bMat.mult(mat);
		return true;

	}

}
