import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
* Does the browser's part as the applet's host: shows a BuggyAnim in a Frame
* and answers its Script parameter.
* <p>
* Usage: java BuggyAnimFrame [script [width height]], 400 x 300 pixels when
* no size is given.
*/
public class BuggyAnimFrame implements AppletStub {
  private final String script;

  BuggyAnimFrame(String script) {
    this.script = script;
  }

  public static void main(String[] args) {
    // Width and height are read only when both are given; a lone third argument is ignored and 400
    // x 300 is used.
    open(args.length > 0 ? args[0] : null,
         args.length > 2 ? Integer.parseInt(args[1]) : 400,
         args.length > 2 ? Integer.parseInt(args[2]) : 300).start();
  }

  /**
   * Shows a BuggyAnim of the given size in a Frame, then calls its init(), which needs a showing
   * applet since createImage returns null before that.
   */
  static BuggyAnim open(String script, int width, int height) {
    final BuggyAnim applet = new BuggyAnim();
    // The stub is set before init() so that the applet's getParameter calls reach this host.
    applet.setStub(new BuggyAnimFrame(script));
    // pack() sizes the frame around this preferred size.
    applet.setPreferredSize(new Dimension(width, height));

    Frame frame = new Frame("BuggyAnim");
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // stop() comes before destroy(), as a browser would call them, and both run before the VM
        // exits.
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    frame.pack();
    frame.setVisible(true);
    applet.init();
    return applet;
  }

  public String getParameter(String name) {
    // Only "Script" is answered. Any other name gets null, as does Script when no script was
    // given.
    return "Script".equals(name) ? script : null;
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  /**
   * Resize requests are ignored, so the frame keeps its packed size.
   */
  public void appletResize(int width, int height) {
  }
}
