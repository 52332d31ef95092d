/*
 * Checks Matrix2D by sending single points through transform, and checks that MyMath.mod folds
 * negative values into range.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class Matrix2DTest {
  private static float[] apply(Matrix2D m, float x, float y) {
    float[] p = new float[2];
    m.transform(new float[] {x, y}, p);
    return p;
  }

  @Test
  public void rotateTurnsAboutThePivot() {
    Matrix2D m = new Matrix2D();
    // About the origin, (1, 0) turns to (0, 1); about (1, 1), point (2, 1) lies 1 to the right and
    // turns to 1 below, giving (1, 2).
    m.rotate(90, 0, 0);
    assertArrayEquals(new float[] {0, 1}, apply(m, 1, 0), 1e-6f);
    m = new Matrix2D();
    m.rotate(90, 1, 1);
    assertArrayEquals(new float[] {1, 2}, apply(m, 2, 1), 1e-6f);
  }

  @Test
  public void multAndMult2ApplyInOppositeOrders() {
    Matrix2D move = new Matrix2D(), grow = new Matrix2D();
    move.translate(1, 0);
    grow.scale(2);
    Matrix2D a = (Matrix2D) move.clone();
    // mult moves (1, 0) to (2, 0), then doubles it to (4, 0); mult2 doubles it to (2, 0), then
    // moves it to (3, 0).
    a.mult(grow);
    assertArrayEquals("move, then grow", new float[] {4, 0}, apply(a, 1, 0), 0);
    Matrix2D b = (Matrix2D) move.clone();
    b.mult2(grow);
    assertArrayEquals("grow, then move", new float[] {3, 0}, apply(b, 1, 0), 0);
    Matrix2D c = (Matrix2D) move.clone();
    c.scale(2, 3);
    assertArrayEquals("scale grows the offset too", new float[] {4, 3}, apply(c, 1, 1), 0);
  }

  @Test
  public void transformWritesOnlyTheGivenPairsInPlace() {
    Matrix2D m = new Matrix2D();
    m.translate(10, 20);
    float[] p = {1, 1, 2, 2, 3, 3};
    // Only the pair starting at index 2 changes, and source and destination may be the same array.
    m.transform(p, p, 2, 1);
    assertArrayEquals(new float[] {1, 1, 12, 22, 3, 3}, p, 0);
  }

  @Test
  public void modFoldsNegativesUp() {
    assertEquals(10, MyMath.mod(370, 360), 0);
    assertEquals(330, MyMath.mod(-30, 360), 0);
    // A whole negative turn gives 360, not 0.
    assertEquals(360, MyMath.mod(-360, 360), 0);
  }
}
