/** Implements some often useful mathematical operations */
class MyMath {
    
    /** a % b is approached from 0 and limited on one side while
     *  MyMath.mod is defined for positive numbers and approaches
     *  these from both sides. */
	public static double mod(double a, double b) {
		// For negative a, the result is b minus the remainder, which lands in (0, b]. For example,
		// mod(-30, 360) is 330, and mod(-360, 360) gives 360 rather than 0.
		return a >= 0 ? a % b : b - (-a) % b;
	}

}
