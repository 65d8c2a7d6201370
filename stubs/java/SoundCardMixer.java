// A stand-in for the sound card: one mixer whose lines are a SourceDataLine (output) and a
// TargetDataLine (line-in), both SoundCardLine, for 44.1 kHz 16-bit PCM, mono or stereo.
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

public class SoundCardMixer implements Mixer {

  static final AudioFormat[] formats = {
    new AudioFormat(44100, 16, 1, true, false),
    new AudioFormat(44100, 16, 2, true, false)
  };
  static final DataLine.Info sourceInfo = new DataLine.Info(SourceDataLine.class, formats,
      AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
  static final DataLine.Info targetInfo = new DataLine.Info(TargetDataLine.class, formats,
      AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
  static final Mixer.Info info = new Mixer.Info("Stand-in sound card", "ball_MI",
      "Plays to the file soundcard.out and records from the WAV file soundcard.in", "1.0") {};

  public Mixer.Info getMixerInfo() { return info; }

  public Line.Info[] getSourceLineInfo() { return new Line.Info[] { sourceInfo }; }

  public Line.Info[] getTargetLineInfo() { return new Line.Info[] { targetInfo }; }

  public Line.Info[] getSourceLineInfo(Line.Info wanted) {
    return wanted.matches(sourceInfo) ? getSourceLineInfo() : new Line.Info[0];
  }

  public Line.Info[] getTargetLineInfo(Line.Info wanted) {
    return wanted.matches(targetInfo) ? getTargetLineInfo() : new Line.Info[0];
  }

  public boolean isLineSupported(Line.Info wanted) {
    return wanted.matches(sourceInfo) || wanted.matches(targetInfo);
  }

  //Each call gives a new line, as a card mixes any number of them
  public Line getLine(Line.Info wanted) {
    if (wanted.matches(sourceInfo)) return new SoundCardLine(sourceInfo);
    if (wanted.matches(targetInfo)) return new SoundCardLine(targetInfo);
    throw new IllegalArgumentException("the stand-in sound card has no " + wanted);
  }

  public int getMaxLines(Line.Info wanted) {
    return isLineSupported(wanted) ? AudioSystem.NOT_SPECIFIED : 0;
  }

  /**
   * This always returns an empty array, because open lines are not tracked here, whereas a real
   * Mixer lists the source lines currently open on it.
   */
  public Line[] getSourceLines() { return new Line[0]; }

  public Line[] getTargetLines() { return new Line[0]; }

  public void synchronize(Line[] lines, boolean maintainSync) {
    throw new IllegalArgumentException("the stand-in sound card does not synchronize lines");
  }

  public void unsynchronize(Line[] lines) {
    throw new IllegalArgumentException("the stand-in sound card does not synchronize lines");
  }

  public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

  public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }

  public void open() { }

  public void close() { }

  /**
   * open and close do nothing and isOpen is fixed at true, unlike a Java Sound Mixer, whose isOpen
   * reports whether it has been opened.
   */
  public boolean isOpen() { return true; }

  public Control[] getControls() { return new Control[0]; }

  public boolean isControlSupported(Control.Type control) { return false; }

  public Control getControl(Control.Type control) {
    throw new IllegalArgumentException("the stand-in sound card has no controls");
  }

  /**
   * Listeners are dropped, so no OPEN or CLOSE LineEvents ever reach them, unlike Java Sound,
   * which notifies registered listeners.
   */
  public void addLineListener(LineListener listener) { }

  public void removeLineListener(LineListener listener) { }
}
