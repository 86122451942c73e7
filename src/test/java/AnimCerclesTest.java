/*
 * Tests the animated applet by hosting it as a browser would. Each test lists a page of name/value
 * pairs, and the applet helper turns them into a stub's getParameter answers, puts the applet in a
 * displayable Frame and calls init. Tests then either check the fields init parsed, or call start
 * and poll the off-screen image until a colour appears before inspecting the frames kept in
 * fondEcran. Only one applet and frame exist at a time, because the helper closes the previous
 * pair and the @After close stops and disposes the last one.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/**
 * Joins the applet as a host does: a stub answers getParameter from the page's name/value pairs,
 * the applet sits in a displayable Frame, then init(), start() and stop(). Needs a display (Xvfb).
 */
public class AnimCerclesTest {
  private Frame frame;
  private AnimCercles applet;

  /**
   * Arguments alternate name, value, so an odd count throws at page[i + 1]; a repeated name keeps
   * its last value, and names not given make the stub return null.
   */
  private AnimCercles applet(String... page) {
    final Map<String, String> params = new HashMap<String, String>();
    for (int i = 0; i < page.length; i += 2) {
      params.put(page[i], page[i + 1]);
    }
    // Tests that call this twice would otherwise leave the first applet's thread and frame
    // running.
    if (applet != null) {
      close();
    }
    applet = new AnimCercles();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { return params.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    frame = new Frame();
    frame.add(applet);
    // Creates native peers without showing the frame, so the applet is already displayable when
    // init runs.
    frame.addNotify();
    applet.init();
    return applet;
  }

  /** A 200x200 page of white and black rings, red text, step 20: rings are 10 pixels wide. */
  private AnimCercles animated(String bgType) throws InterruptedException {
    applet("width", "200", "height", "200", "bgType", bgType, "step", "20",
        "bgColor", "white", "fgColor", "black", "textColor", "red", "text", "WWW");
    applet.start();
    // Red appears only once the animation thread has drawn the text, so this waits for at least
    // one drawn frame.
    waitFor(applet.offscreenImg, Color.red);
    return applet;
  }

  private static int rgb(Image image, int x, int y) {
    // The mask drops the alpha byte, so pixels compare as plain 24-bit RGB; the cast requires a
    // BufferedImage.
    return ((BufferedImage) image).getRGB(x, y) & 0xffffff;
  }

  private static boolean holds(Image image, Color color) {
    BufferedImage b = (BufferedImage) image;
    for (int x = 0; x < b.getWidth(); x++) {
      for (int y = 0; y < b.getHeight(); y++) {
        if (rgb(b, x, y) == (color.getRGB() & 0xffffff)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Compares only row y = 100 across x 0 to 199, so both images must be at least 200 by 101.
   */
  private static boolean differ(Image a, Image b) {
    for (int x = 0; x < 200; x++) {
      if (rgb(a, x, 100) != rgb(b, x, 100)) {
        return true;
      }
    }
    return false;
  }

  private static void waitFor(Image image, Color color) throws InterruptedException {
    // Polls up to 100 times at 50 ms, about five seconds, before the assertion fails.
    for (int i = 0; i < 100 && !holds(image, color); i++) {
      Thread.sleep(50);
    }
    assertTrue("no " + color + " drawn", holds(image, color));
  }

  @After
  public void close() {
    // Stopping first ends the animation thread before its frame goes away.
    applet.stop();
    frame.dispose();
  }

  @Test
  public void namedAndRgbColoursAreRead() {
    applet("textColor", "Orange", "bgColor", "10:20:30", "fgColor", "CYAN");
    assertEquals(Color.orange, applet.textColor);
    assertEquals(new Color(10, 20, 30), applet.bgColor);
    assertEquals(Color.cyan, applet.fgColor);
    assertEquals(new Color(10, 20, 30), applet.getBackground());
  }

  @Test
  public void unknownAndMissingColoursFallBack() {
    // "1:2" lacks a third part, so it is rejected like the unknown name; rejected values give
    // yellow text and foreground but a lightGray background, while absent ones give lightGray for
    // all three.
    applet("textColor", "purple", "bgColor", "purple", "fgColor", "1:2");
    assertEquals(Color.yellow, applet.textColor);
    assertEquals(Color.lightGray, applet.bgColor);
    assertEquals(Color.yellow, applet.fgColor);
    applet();
    assertEquals(Color.lightGray, applet.textColor);
    assertEquals(Color.lightGray, applet.bgColor);
    assertEquals(Color.lightGray, applet.fgColor);
  }

  @Test
  public void numbersAreReadOrFallBackToTheirDefaults() {
    // The non-numeric height and the empty size fall back to 100 and 20; parameters not given keep
    // their defaults.
    applet("width", "250", "height", "tall", "size", "", "step", "7");
    assertEquals(250, applet.width);
    assertEquals(100, applet.height);
    assertEquals(20, applet.size);
    assertEquals(7, applet.step);
    assertEquals(25, applet.cornerX);
    assertEquals(25, applet.cornerY);
    assertEquals(10, applet.timeSleep);
    assertEquals(1, applet.playBack);
    assertEquals("Foxglove Labs !", applet.text);
  }

  @Test
  public void wordsAreCaseInsensitiveWithDefaults() {
    applet("bgType", "roundRECT", "font", "courier", "style", "italicBold");
    assertEquals("RoundRect", applet.bgType);
    assertEquals(new Font("Courier", Font.BOLD + Font.ITALIC, 20), applet.f);
    applet("bgType", "rect", "font", "HELVETICA", "style", "bold");
    assertEquals("Rect", applet.bgType);
    assertEquals(new Font("Helvetica", Font.BOLD, 20), applet.f);
    applet("bgType", "Star", "font", "Gothic", "style", "thin");
    assertEquals("Oval", applet.bgType);
    assertEquals(new Font("TimesRoman", Font.PLAIN, 20), applet.f);
    applet();
    assertEquals("Oval", applet.bgType);
    assertEquals(new Font("TimesRoman", Font.PLAIN, 20), applet.f);
  }

  @Test
  public void textIsCentredOnItsBaseline() {
    applet("width", "400", "height", "120", "text", "Centre", "size", "30");
    FontMetrics m = applet.getFontMetrics(applet.f);
    assertEquals((400 - m.stringWidth("Centre")) / 2, applet.x);
    // The baseline sits at the top margin plus the ascent, so the box of ascent plus descent is
    // centred vertically.
    assertEquals((120 - m.getAscent() - m.getDescent()) / 2 + m.getAscent(), applet.y);
  }

  @Test
  public void sixFramesOfAlternatingShiftedShapes() throws InterruptedException {
    int white = 0xffffff, black = 0;
    animated("Oval");
    // Frame 0: max = 282, sizes 288 (bgColor, the largest), 268, ... 188 (fgColor), 168 (bgColor).
    assertEquals(white, rgb(applet.fondEcran[0], 0, 0));
    // x = 189 is radius 89, inside the 188 shape (radius 94) but outside the 168 one (radius 84),
    // so it shows fgColor; radius 79 lies inside the 168 shape and shows bgColor.
    assertEquals(black, rgb(applet.fondEcran[0], 100 + 89, 100));
    assertEquals(white, rgb(applet.fondEcran[0], 100 + 79, 100));
    // Radius 111 on the diagonal lies in the Oval of 228 (fgColor), but only in the Rect of 288.
    assertEquals(black, rgb(applet.fondEcran[0], 100 + 79, 100 + 79));
    // Every frame must differ from the one before it along row 100.
    for (int i = 1; i < 6; i++) {
      assertTrue("frame " + i, differ(applet.fondEcran[i - 1], applet.fondEcran[i]));
    }
    // The reference is kept because the next call closes this applet and replaces fondEcran.
    Image oval = applet.fondEcran[0];
    animated("RECT");
    // Offset 79,79 falls inside the innermost 168 square, so Rect shows bgColor where Oval showed
    // fgColor.
    assertEquals(white, rgb(applet.fondEcran[0], 100 + 79, 100 + 79));
    assertEquals(black, rgb(applet.fondEcran[0], 100 + 89, 100));
    assertNotEquals(rgb(oval, 100 + 79, 100 + 79), rgb(applet.fondEcran[0], 100 + 79, 100 + 79));
  }

  @Test
  public void animationShowsFramesAndTextThroughPaint() throws InterruptedException {
    animated("Oval");
    assertTrue(holds(applet.offscreenImg, Color.black));
    BufferedImage screen = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    // Painting onto a separate image must bring both the red text and the black rings.
    applet.paint(screen.getGraphics());
    assertTrue(holds(screen, Color.red));
    assertTrue(holds(screen, Color.black));
  }

  @Test
  public void stopEndsTheThreadAndStartAnimatesAgain() throws InterruptedException {
    animated("Oval");
    Thread first = applet.runner;
    applet.stop();
    // The bounded join keeps a thread that never ends from hanging the test.
    first.join(5000);
    assertFalse(first.isAlive());
    assertNull(applet.runner);
    // Painting everything green means red can only return if the new thread redraws.
    applet.offscreenG.setColor(Color.green);
    applet.offscreenG.fillRect(0, 0, 200, 200);
    applet.start();
    assertTrue(applet.runner.isAlive());
    waitFor(applet.offscreenImg, Color.red);
  }
}
