/*
 * Starts the ball_MI sketch through its own main, finds its component among the open frames, and
 * waits until it has drawn a few frames. Robot tests then click and type on the real screen and
 * poll with waitFor until pixels read through s.get, or the sketch's fields, show the result. The
 * tests that use paused stop the animation loop first, so only the test thread calls mousePressed,
 * update and display. The reflection helpers reach each ball class's fields and display method by
 * name, whatever their access. Sound is checked by reading back the raw PCM in OUT and estimating
 * its pitch with played.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import ddf.minim.Minim;
import processing.core.PConstants;

/**
 * Runs the sketch as ball_MI.main does, full screen under Xvfb at 1366x768, with the stand-in
 * sound card of stubs/ writing what is played to OUT. The jobs are driven with a Robot, as a user
 * does; the rules they rest on through the sketch's own handlers while its loop is paused.
 */
public class ball_MITest {

  /**
   * The output line appends raw little-endian PCM here when soundcard.out names this path, so
   * start deletes it first and each test reads only its own sound.
   */
  static final File OUT = new File("target/soundcard-out.raw");
  /**
   * Robot.mousePress takes these InputEvent masks, while press takes Processing's PConstants.LEFT
   * and RIGHT instead.
   */
  static final int LEFT_BUTTON = InputEvent.BUTTON1_DOWN_MASK, RIGHT_BUTTON = InputEvent.BUTTON3_DOWN_MASK;

  ball_MI s;
  Robot robot;

  /**
   * The property must be set before main runs, because the output line reads soundcard.out only
   * when it opens. Frame.getFrames also returns frames that earlier tests disposed, so only a
   * displayable frame is taken.
   */
  ball_MI start() throws Exception {
    OUT.delete();
    System.setProperty("soundcard.out", OUT.getPath());
    robot = new Robot();
    robot.mouseMove(1300, 740);
    ball_MI.main(new String[0]);
    for (Frame f : Frame.getFrames())
      for (Component c : ((JFrame) f).getContentPane().getComponents())
        if (f.isDisplayable() && c instanceof ball_MI) s = (ball_MI) c;
    // Waiting for more than two frames means setup has finished and draw has run, so images,
    // samples, toggles and balls all exist.
    waitFor("the first frames", () -> s.frameCount > 2);
    return s;
  }

  //Start the sketch and pause its loop, so the test thread alone calls its handlers
  ball_MI paused() throws Exception {
    // The sleep lets a draw that is already running finish before the test starts changing shared
    // state.
    start().noLoop();
    Thread.sleep(200);
    return s;
  }

  @After
  public void release() {
    // soundcard.in is cleared here because only one test sets it, while start sets soundcard.out
    // again for each test.
    System.clearProperty("soundcard.in");
    // s is still null when start failed before it found the sketch, so there is nothing to
    // release.
    if (s == null) return;
    s.stop();
    s.dispose();
    s.frame.dispose();
  }

  static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
    // Polls every 20 ms for up to 15 s, and checks the condition before each timeout check, so a
    // condition that becomes true late still passes.
    for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20))
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
  }

  void click(int x, int y, int button) {
    robot.mouseMove(x, y);
    robot.mousePress(button);
    robot.mouseRelease(button);
    // Parks the mouse again so that the cursor image the sketch draws at the mouse stays clear of
    // the pixels the tests sample.
    robot.mouseMove(1300, 740);
  }

  /**
   * Sets the sketch's mouse fields by hand, then calls the handler on the test thread, with no
   * event queue involved.
   */
  void press(int x, int y, int button) {
    s.mouseX = x;
    s.mouseY = y;
    s.mouseButton = button;
    s.mousePressed();
  }

  /**
   * The order is groups 1 to 5, so index g matches sound(g+1) and num(g+1).
   */
  static Object[][] groups(ball_MI s) {
    return new Object[][] { s.m1, s.m2, s.m3, s.m4, s.m5 };
  }

  /**
   * getDeclaredField sees only fields declared on the object's own class. Int fields such as num1
   * and float fields both come back as float.
   */
  static float get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return ((Number) f.get(o)).floatValue();
  }

  static void set(Object o, String name, Object value) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, value);
  }

  /**
   * Unwrapping the cause lets a NullPointerException thrown inside display reach the caller
   * unchanged, and ballTurnsWithinHalfRAndRingsWithinR catches it.
   */
  static void display(Object ball) throws Exception {
    Method m = ball.getClass().getDeclaredMethod("display");
    m.setAccessible(true);
    try {
      m.invoke(ball);
    } catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
  }

  //The pitch of what the stand-in played: zero crossings over its frames that are not silent
  static double played() {
    ByteBuffer b;
    try {
      b = ByteBuffer.wrap(Files.readAllBytes(OUT.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
    int frames = 0, crossings = 0;
    short last = 0;
    // Each stereo frame is 4 bytes, with the left 16-bit sample first, and only the left sample is
    // read. Zero samples are skipped, so silence between plays neither counts as frames nor breaks
    // a run of one sign.
    for (int i = 0; i + 4 <= b.limit(); i += 4) {
      short left = b.getShort(i);
      if (left == 0) continue;
      // The frames++ > 0 test stops the first non-silent sample from being compared with the
      // initial 0.
      if (frames++ > 0 && (left < 0) != (last < 0)) crossings++;
      last = left;
    }
    // A cycle has two zero crossings. For example, 52 crossings over 4410 frames give 26 cycles in
    // 0.1 s, which is 260 Hz. Fewer than 2000 frames (about 45 ms) give 0, so waitFor keeps
    // polling.
    return frames < 2000 ? 0 : crossings / 2.0 * 44100 / frames;
  }

  @Test
  public void startOpensFullScreenAndLoadsEverything() throws Exception {
    start();
    JFrame frame = (JFrame) s.frame;
    assertTrue(frame.isUndecorated());
    assertEquals(new java.awt.Rectangle(0, 0, 1366, 768), frame.getBounds());
    assertEquals(new Color(0x666666), frame.getContentPane().getBackground());
    // A count of 1 means the sketch is the content pane's only component.
    assertEquals("no stop button", 1, frame.getContentPane().getComponentCount());
    assertEquals(1366, s.width);
    assertEquals(768, s.height);
    assertTrue(s.ic.width > 0 && s.logo.width > 0);
    for (ddf.minim.AudioSample sample : new ddf.minim.AudioSample[] { s.sound1, s.sound2, s.sound3, s.sound4, s.sound5 })
      assertEquals(2048, sample.bufferSize());
    assertEquals(s.width, s.in.bufferSize());
    assertEquals(Minim.STEREO, s.in.type());
    // The toggle coordinates are floats, so they are rounded before they are compared.
    assertTrue(Math.round(s.mt.T1X) == 50 && Math.round(s.nt.T1X) == 449 && Math.round(s.ct.X) == 1027 && Math.round(s.mt.Y) == 80);
    for (Object[] group : groups(s)) {
      assertEquals(10, group.length);
      for (Object ball : group) {
        // Every ball of every group spawns at the screen centre.
        assertEquals(s.width / 2, get(ball, "X"), 0);
        assertEquals(s.height / 2, get(ball, "Y"), 0);
      }
    }
  }

  @Test
  public void lineInRightChannelIsDrawnAcrossTheScreen() throws Exception {
    // A steady line-in: -0.25 on the left, 0.25 on the right, so the squares sit 50 px below
    // mid-height.
    AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
    byte[] pcm = new byte[44100 * 4];
    ByteBuffer b = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < pcm.length; i += 4)
      b.putShort(i, (short) -8192).putShort(i + 2, (short) 8192);
    File wav = new File("target/line-in.wav");
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, 44100), AudioFileFormat.Type.WAVE, wav);
    System.setProperty("soundcard.in", wav.getPath());
    start();
    // 434 is 768 / 2 + 50. Checking pixels near both ends of the screen shows the trace spans the
    // full width.
    waitFor("squares along y = 434", () -> s.get(5, 434) == s.color(120) && s.get(1345, 434) == s.color(120));
  }

  @Test
  public void moduleToggleShowsAndMovesItsGroup() throws Exception {
    start();
    // (60, 90) is 10 px inside the module toggle's first box, which starts at T1X 50 and Y 80.
    click(60, 90, LEFT_BUTTON);
    waitFor("S1 on, filled black", () -> s.mt.state1 == 1 && s.get(55, 95) == s.color(0));
    waitFor("group 1 moving", () -> {
      for (ball_MI.module1 ball : s.m1)
        if (ball.X != s.width / 2 || ball.Y != s.height / 2) return true;
      return false;
    });
    // Group 1 has already moved at this point, so a group 2 ball still at the centre shows that
    // its switched-off group is left alone.
    assertEquals("group 2 is off and stays", s.width / 2, s.m2[0].X, 0);
    click(60, 90, LEFT_BUTTON);
    waitFor("S1 off, filled grey", () -> s.mt.state1 == 0 && s.get(55, 95) == s.color(120));
  }

  @Test
  public void ballAtAnEdgeBouncesAndPlaysItsSample() throws Exception {
    start();
    // Stopping every other ball means only ball 0 can reach an edge and play a sample.
    for (ball_MI.module1 other : s.m1)
      other.amX = other.amY = 0;
    ball_MI.module1 ball = s.m1[0];
    // This puts the ball one pixel inside the bounce limit width - R/2, and amX 5 carries it past
    // that limit on the next frame.
    ball.X = s.width - ball.R / 2 - 1;
    ball.amX = 5;
    click(60, 90, LEFT_BUTTON);
    waitFor("the ball to turn back", () -> ball.amX == -5);
    waitFor("a sample played", () -> played() > 0);
    assertEquals("the pitch of sound1", 262, played(), 25);
  }

  @Test
  public void digitKeySetsTheCountOfASelectedGroup() throws Exception {
    start();
    // (460, 90) falls on the count toggle's first box, whose T1X is 449.
    click(460, 90, LEFT_BUTTON);
    waitFor("count toggle S1 on", () -> s.nt.state1 == 1);
    robot.keyPress(KeyEvent.VK_3);
    robot.keyRelease(KeyEvent.VK_3);
    waitFor("num1 = 3", () -> s.num1 == 3);
    assertEquals(10, s.num2);
    click(60, 90, LEFT_BUTTON);
    waitFor("group 1 moving", () -> s.m1[0].X != s.width / 2 || s.m1[1].X != s.width / 2 || s.m1[2].X != s.width / 2);
    // Only the first num1 balls move, so balls 3 to 9 stay at the centre.
    for (int i = 3; i < 10; i++)
      assertEquals("ball " + i + " is not shown", s.width / 2, s.m1[i].X, 0);
  }

  @Test
  public void colourToggleSwitchesDarkAndLight() throws Exception {
    start();
    // (1037, 90) falls on the colour toggle, whose X is 1027. (700, 200) below is a background
    // pixel away from the toggles.
    click(1037, 90, LEFT_BUTTON);
    waitFor("the dark scheme", () -> s.mainCW == 0 && s.mainCB == 255 && s.get(700, 200) == s.color(0));
    click(1037, 90, LEFT_BUTTON);
    waitFor("the light scheme", () -> s.mainCW == 255 && s.mainCB == 0 && s.get(700, 200) == s.color(255));
  }

  @Test
  public void rightClickRespawnsAtTheCentreAndHitTestsToo() throws Exception {
    start();
    Object[][] old = new Object[5][];
    // clone copies the references, so a respawn that replaces the balls shows up as a different
    // object.
    for (int g = 0; g < 5; g++) old[g] = groups(s)[g].clone();
    click(60, 90, RIGHT_BUTTON);
    // The right click both flips S1 and respawns the balls, and the last ball of group 5 being
    // replaced shows the respawn is done.
    waitFor("S1 flipped and the balls respawned", () -> s.mt.state1 == 1 && s.m5[9] != old[4][9]);
    Object[][] now = groups(s);
    for (int g = 0; g < 5; g++)
      for (int i = 0; i < 10; i++)
        assertNotSame("group " + (g + 1) + " ball " + i, old[g][i], now[g][i]);
    // Even after the respawn, group 2 is switched off and its new ball stays at the centre.
    assertEquals(s.width / 2, s.m2[0].X, 0);
  }

  @Test
  public void cursorImageFollowsTheMouseAndLogoShows() throws Exception {
    start();
    robot.mouseMove(700, 300);
    waitFor("icursor.png at the mouse", () -> s.get(705, 305) == s.color(255, 0, 0));
    waitFor("logo.png at the bottom left", () -> s.get(100, 700) == s.color(120));
    assertEquals(Cursor.CUSTOM_CURSOR, s.getCursor().getType());
  }

  @Test
  public void stopReleasesTheSoundAndPauses() throws Exception {
    start();
    s.stop();
    // The first sleep lets audio and a draw already under way settle. Neither the file size nor
    // the frame count may then change over the next 500 ms.
    Thread.sleep(500);
    long size = OUT.length();
    int frames = s.frameCount;
    Thread.sleep(500);
    assertEquals("nothing more is played", size, OUT.length());
    assertEquals("no more frames", frames, s.frameCount);
  }

  @Test
  public void toggleHitTestIsStrict() throws Exception {
    paused();
    // With T2X 100 and Y 80, a press at (110, 90) toggles the box on and off. Presses exactly on
    // its edges at x = 100, x = 120, y = 80 or y = 100, or outside at x = 130, leave it off.
    s.mt.T2X = 100;
    s.mt.Y = 80;
    press(110, 90, PConstants.LEFT);
    assertEquals(1, s.mt.state2, 0);
    press(110, 90, PConstants.LEFT);
    assertEquals(0, s.mt.state2, 0);
    for (int[] p : new int[][] { { 100, 90 }, { 120, 90 }, { 110, 80 }, { 110, 100 }, { 130, 90 } }) {
      press(p[0], p[1], PConstants.LEFT);
      assertEquals("a click at " + p[0] + "," + p[1], 0, s.mt.state2, 0);
    }
    // Each of these presses flips only its own toggle, so the module toggle's S1 stays 0.
    press(460, 90, PConstants.LEFT);
    press(1037, 90, PConstants.LEFT);
    assertTrue(s.nt.state1 == 1 && s.ct.state == 1 && s.mt.state1 == 0);
  }

  @Test
  public void digitKeysSetOnlySelectedCounts() throws Exception {
    paused();
    for (int g = 1; g <= 5; g++) {
      set(s.nt, "state" + g, 1f);
      // nt.update reads keyCode directly with no key event. The key '0' gives 10, and '1' to '9'
      // give their digit.
      for (int key = '0'; key <= '9'; key++) {
        s.keyCode = key;
        s.nt.update();
        assertEquals("group " + g + " key " + (char) key, key == '0' ? 10 : key - '0', get(s, "num" + g), 0);
      }
      // A key that is not a digit leaves the count at 9, the value from the last digit pressed.
      s.keyCode = 'A';
      s.nt.update();
      assertEquals(9, get(s, "num" + g), 0);
      set(s.nt, "state" + g, 0f);
      // Once toggle g is off, '1' changes nothing: groups up to g keep 9 and the later groups keep
      // 10.
      s.keyCode = '1';
      s.nt.update();
      for (int other = 1; other <= 5; other++)
        assertEquals("group " + other, other <= g ? 9 : 10, get(s, "num" + other), 0);
    }
  }

  @Test
  public void colourSchemesColourBallsAndToggles() throws Exception {
    paused();
    s.mt.state1 = 1;
    s.nt.state1 = 1;
    for (int state = 1; state >= 0; state--) {
      // State 1 is the dark scheme, with a black background and a white foreground; state 0 is the
      // reverse.
      float back = state == 1 ? 0 : 255, fore = 255 - back;
      s.ct.state = state;
      s.ct.update();
      assertTrue(s.mainCW == back && s.mainCB == fore && s.ct.F == fore);
      s.mt.update();
      s.nt.update();
      // Second boxes are switched off, so they stay grey (120) in both schemes.
      assertTrue(s.mt.T1F == fore && s.nt.T1F == fore && s.mt.T2F == 120 && s.nt.T2F == 120);
      s.background(s.mainCW);
      ball_MI.module1 ball = s.m1[0];
      ball.X = s.width / 2;
      ball.Y = s.height / 2;
      ball.display();
      // Samples a pixel 4 px inside the ball's top edge, R/2 above its centre.
      assertEquals("the ball", s.color(fore), s.get((int) ball.X, (int) (ball.Y - ball.R / 2 + 4)));
      boolean label = false;
      // The label is drawn in the background colour, so the test looks for any such pixel from R/4
      // left of and above the centre down to 5 px below it.
      for (int x = (int) (ball.X - ball.R / 4); x < ball.X + ball.R / 4; x++)
        for (int y = (int) (ball.Y - ball.R / 4); y < ball.Y + 5; y++)
          label |= s.get(x, y) == s.color(back);
      assertTrue("its label", label);
    }
  }

  @Test
  public void ballTurnsWithinHalfRAndRingsWithinR() throws Exception {
    paused();
    String[] samples = { "sound1", "sound2", "sound3", "sound4", "sound5" };
    for (int g = 0; g < 5; g++) {
      Object ball = groups(s)[g][0];
      float r = get(ball, "R");
      set(ball, "Y", s.height / 2f);
      set(ball, "amY", 0f);
      set(ball, "amX", 3f);
      set(ball, "X", s.width - r / 2 + 1);
      Object sample = ball_MI.class.getDeclaredField(samples[g]).get(s);
      set(s, samples[g], null);
      try {
        display(ball);
        fail("group " + (g + 1) + " did not trigger " + samples[g]);
      } catch (NullPointerException e) {
        // it triggered its own sample, which is missing
      } finally {
        set(s, samples[g], sample);
      }
      set(ball, "X", s.width - r / 2 + 1);
      display(ball);
      assertEquals("group " + (g + 1) + " turns", -3, get(ball, "amX"), 0);
      set(ball, "X", s.width - r / 2 - 1);
      set(ball, "amX", 3f);
      display(ball);
      assertEquals("group " + (g + 1) + " goes on", 3, get(ball, "amX"), 0);
      int ring = s.color(get(ball, "BR"), get(ball, "BG"), get(ball, "BB"));
      // The pixel r to the left of the centre should show the ring only when the ball is closer
      // than R to the right edge. At width - r + 1 it should, and at width - r - 8 it should not.
      for (float x : new float[] { s.width - r + 1, s.width - r - 8 }) {
        s.background(s.mainCW);
        set(ball, "X", x);
        display(ball);
        boolean rung = s.get((int) (x - r), s.height / 2) == ring;
        assertEquals("group " + (g + 1) + " ring at " + x, x > s.width - r, rung);
      }
    }
  }

  @Test
  public void onlyRightClickReplacesTheFirstNumBalls() throws Exception {
    paused();
    // With every count at 3, a left press at (700, 600) away from the toggles replaces no balls,
    // and a right press replaces exactly indices 0 to 2.
    s.num1 = s.num2 = s.num3 = s.num4 = s.num5 = 3;
    Object[][] old = new Object[5][];
    for (int g = 0; g < 5; g++) old[g] = groups(s)[g].clone();
    press(700, 600, PConstants.LEFT);
    for (int g = 0; g < 5; g++)
      assertArrayEquals(old[g], groups(s)[g]);
    press(700, 600, PConstants.RIGHT);
    for (int g = 0; g < 5; g++)
      for (int i = 0; i < 10; i++)
        assertEquals("group " + (g + 1) + " ball " + i, i >= 3, old[g][i] == groups(s)[g][i]);
  }
}
