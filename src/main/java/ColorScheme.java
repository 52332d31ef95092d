import java.awt.Color;

/**
* This class holds the colour schemes for the buggy.
* <p>
* Constructs a colour scheme for a buggy which can be used by all types of buggies.
*
*/
class ColorScheme {
  /**
   * The tracks colour is shared by both schemes; the kite colours fill the hull and the ribs.
   */
  public Color wheel, frame, trouser, torso, helmet, tracks, kite, kiteDark;

  public ColorScheme(Color wheel, Color frame, Color trouser, Color torso,
                     Color helmet, Color tracks, Color kite, Color kiteDark) {
    this.wheel = wheel;
    this.frame = frame;
    this.trouser = trouser;
    this.torso = torso;
    this.helmet = helmet;
    this.tracks = tracks;
    this.kite = kite;
    this.kiteDark = kiteDark;
  }
}
