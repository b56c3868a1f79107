/*
 * Runs the fruits sketch in a temporary sketch folder that it fills with generated title images, a
 * backdrop and a sync.rocket file, then checks chosen pixels of the tenth frame. run() writes the
 * data, starts the sketch on its own thread and polls until the Sketch subclass has copied the
 * frame, and each test then reads pixels through pixel(). Each track carries one key at row 0 with
 * interpolation 0, so Moonlander.getValue returns that value on every row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

import processing.core.PApplet;

/**
 * Runs the sketch as main() does, with its own timeline of constant keys, titles of one colour
 * each and a backdrop whose rows from 700 down are white, and reads what it drew on its tenth frame.
 */
public class FruitsTest {

  /**
   * Title numbers indexed by currentScreen; screens 15 and 16 have no entry here, so the tests
   * expect black at the title spot for them.
   */
  static final int[] TITLES = {1, 18, 6, 7, 5, 10, 19, 11, 12, 20, 13, 14, 16, 21, 17};
  static final int BLACK = 0xFF000000;

  static class Sketch extends fruits {
    int draws;
    float frameRy;
    /**
     * Volatile because the animation thread writes it while the test thread polls it in run().
     */
    volatile int[] frame;

    public void draw() {
      super.draw();
      if (++draws == 10) {
        loadPixels();
        frameRy = ry;
        // Cloned so that later writes to pixels cannot alter the captured frame; noLoop then stops
        // further draws.
        frame = pixels.clone();
        noLoop();
      }
    }
  }

  static int titleColor(int title) {
    // Gives each title its own colour, e.g. title 10 gives (120, 135, 100); for every entry of
    // TITLES both computed channels stay within 0..255.
    return new Color(title * 12, 255 - title * 12, 100).getRGB();
  }

  static void write(BufferedImage image, Color color, int top, File file) throws Exception {
    Graphics graphics = image.getGraphics();
    graphics.setColor(color);
    // Fills from row top to the bottom; a new TYPE_INT_RGB image starts black, so bigspace.jpg is
    // black above row 700.
    graphics.fillRect(0, top, image.getWidth(), image.getHeight());
    ImageIO.write(image, file.getName().endsWith("png") ? "png" : "jpg", file);
  }

  static Sketch run(int screen, int light, int alpha, double rystep) throws Exception {
    File dir = Files.createTempDirectory("fruits").toFile();
    new File(dir, "data/titles").mkdirs();
    for (int title : TITLES) {
      write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), new Color(titleColor(title)), 0,
          new File(dir, String.format("data/titles/TEXTS-%02d.png", title)));
    }
    write(new BufferedImage(1920, 1440, BufferedImage.TYPE_INT_RGB), Color.WHITE, 700, new File(dir, "data/bigspace.jpg"));
    String[] names = {"currentScreen", "a", "b", "rystep"};
    double[] values = {screen, light, alpha, rystep};
    String tracks = "";
    // Builds one track per name with a single constant key, so the sketch reads the same value at
    // every row.
    for (int i = 0; i < names.length; i++) {
      tracks += "<track name=\"" + names[i] + "\"><key row=\"0\" value=\"" + values[i] + "\" interpolation=\"0\"/></track>";
    }
    Files.writeString(new File(dir, "data/sync.rocket").toPath(), "<tracks>" + tracks + "</tracks>");
    Sketch sketch = new Sketch();
    PApplet.runSketch(new String[] {"--sketch-path=" + dir, "fruits"}, sketch);
    // Polls every 50 ms for up to 60 seconds until the tenth draw has stored frame.
    for (long end = System.currentTimeMillis() + 60000; sketch.frame == null; Thread.sleep(50)) {
      assertTrue("no frame drawn", System.currentTimeMillis() < end);
    }
    sketch.getSurface().setVisible(false);
    return sketch;
  }

  static int pixel(int[] frame, int x, int y) {
    // Indexes row by row, assuming a frame 1280 pixels wide.
    return frame[y * 1280 + x];
  }

  @Test
  public void screenDrawsItsShapeAndTitle() throws Exception {
    for (int screen = 0; screen <= 16; screen++) {
      int[] frame = run(screen, 2, 255, 0).frame;
      assertEquals("title of screen " + screen, screen < 15 ? titleColor(TITLES[screen]) : BLACK, pixel(frame, 50, 50));
      // The shape counts as drawn when pixel (660, 360) differs from the backdrop pixel at (1270,
      // 360).
      assertEquals("shape of screen " + screen, screen < 12 || screen == 15, pixel(frame, 660, 360) != pixel(frame, 1270, 360));
      assertEquals("backdrop of screen " + screen, screen == 16, pixel(frame, 1270, 360) == BLACK);
    }
  }

  @Test
  public void lightModesLightTheShapeDifferently() throws Exception {
    int[] directional = run(15, 0, 255, 0.2).frame;
    int[] other = run(15, 1, 255, 0.2).frame;
    int[] lights = run(15, 7, 255, 0.2).frame;
    assertFalse(Arrays.equals(directional, other));
    assertFalse(Arrays.equals(other, lights));
    assertFalse(Arrays.equals(directional, lights));
  }

  @Test
  public void titleTakesTheAlphaOfTrackB() throws Exception {
    // With track b at 0 the title leaves its spot black.
    assertEquals(BLACK, pixel(run(12, 2, 0, 0).frame, 50, 50));
    assertEquals(titleColor(16), pixel(run(12, 2, 255, 0).frame, 50, 50));
  }

  @Test
  public void backdropMovesUpAsTheShapeSpins() throws Exception {
    Sketch sketch = run(12, 2, 255, 1);
    // With rystep 1 the test expects ry to reach 10 after ten draws.
    assertEquals(10, sketch.frameRy, 0);
    int edge = 0;
    // Walks down column 1270 until the blue channel reaches 64, finding the top of the white
    // backdrop; the expected row is 295, give or take 1.
    while ((pixel(sketch.frame, 1270, edge) & 0xFF) < 64) {
      edge++;
    }
    assertEquals(340 - 5 * 9, edge, 1);
  }
}
