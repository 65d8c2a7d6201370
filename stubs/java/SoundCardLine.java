// A stand-in for the sound card: a line of SoundCardMixer. As an output (SourceDataLine) it appends
// what it is given to the file that the system property soundcard.out names, raw PCM in the
// line's format, or drops it when none is set. As the line-in (TargetDataLine) it plays the WAV
// file that soundcard.in names, converted to the line's format and looped, or silence when none
// is set. Reads and writes take the format's real time, as a card's do.
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

public class SoundCardLine implements SourceDataLine, TargetDataLine {

  DataLine.Info info;
  AudioFormat format;
  int bufferSize;
  boolean open, running;
  //Frames written or read since start, and when the card's clock started
  long frames;
  long started;
  OutputStream out;
  byte[] input;

  SoundCardLine(DataLine.Info tempInfo) {
    info = tempInfo;
    format = info.getFormats()[0];
  }

  public void open(AudioFormat tempFormat, int tempBufferSize) throws LineUnavailableException {
    format = tempFormat;
    bufferSize = tempBufferSize;
    String name = System.getProperty(isLineIn() ? "soundcard.in" : "soundcard.out");
    try {
      if (name != null && isLineIn())
        input = AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(new File(name))).readAllBytes();
      if (name != null && !isLineIn())
        out = new FileOutputStream(name, true);
    } catch (Exception e) {
      throw new LineUnavailableException(name + ": " + e);
    }
    open = true;
    started = System.nanoTime();
  }

  public void open(AudioFormat tempFormat) throws LineUnavailableException {
    open(tempFormat, (int) tempFormat.getSampleRate() / 10 * tempFormat.getFrameSize());
  }

  public void open() throws LineUnavailableException {
    open(format);
  }

  public int write(byte[] b, int off, int len) {
    if (!open) return 0;
    len -= len % format.getFrameSize();
    // A card that ran dry stops its clock until it is given more.
    if (played() > frames) started = System.nanoTime() - (long) (frames * 1e9 / format.getSampleRate());
    if (out != null) {
      // The lines share one file, so each write goes in whole.
      synchronized (SoundCardLine.class) {
        try {
          out.write(b, off, len);
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
    pace(len, bufferSize / format.getFrameSize());
    return len;
  }

  public int read(byte[] b, int off, int len) {
    if (!open) return 0;
    len -= len % format.getFrameSize();
    long at = frames * format.getFrameSize();
    for (int i = 0; i < len; i++)
      b[off + i] = input == null || input.length == 0 ? 0 : input[(int) ((at + i) % input.length)];
    pace(len, 0);
    return len;
  }

  //Count the frames and wait until the card's clock is no more than room frames behind them
  void pace(int len, int room) {
    frames += len / format.getFrameSize();
    long wait = (long) ((frames - room) * 1000 / format.getSampleRate()) - (System.nanoTime() - started) / 1000000;
    if (wait > 0) {
      try {
        Thread.sleep(wait);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  boolean isLineIn() { return info.getLineClass() == TargetDataLine.class; }

  long played() { return (long) ((System.nanoTime() - started) / 1e9 * format.getSampleRate()); }

  public void start() {
    started = System.nanoTime();
    frames = 0;
    running = true;
  }

  public void stop() { running = false; }

  public void drain() { pace(0, 0); }

  public void flush() { }

  public void close() {
    open = false;
    running = false;
    try {
      if (out != null) out.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public boolean isOpen() { return open; }

  public boolean isRunning() { return running; }

  public boolean isActive() { return running; }

  public AudioFormat getFormat() { return format; }

  public int getBufferSize() { return bufferSize; }

  //Bytes that can be written or read without waiting
  public int available() {
    long ahead = isLineIn() ? played() - frames : bufferSize / format.getFrameSize() - (frames - played());
    return (int) Math.max(0, Math.min(bufferSize, ahead * format.getFrameSize()));
  }

  public int getFramePosition() { return (int) frames; }

  public long getLongFramePosition() { return frames; }

  public long getMicrosecondPosition() { return (long) (frames * 1e6 / format.getSampleRate()); }

  public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

  public Line.Info getLineInfo() { return info; }

  public Control[] getControls() { return new Control[0]; }

  public boolean isControlSupported(Control.Type control) { return false; }

  public Control getControl(Control.Type control) {
    throw new IllegalArgumentException("the stand-in sound card has no controls");
  }

  public void addLineListener(LineListener listener) { }

  public void removeLineListener(LineListener listener) { }
}
