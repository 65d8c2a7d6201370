// A stand-in for the sound card, for machines that have none: it hands Java Sound one mixer,
// SoundCardMixer, so that Minim gets its lines. It is on the test class path only.
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SoundCardMixerProvider extends MixerProvider {

  static final SoundCardMixer mixer = new SoundCardMixer();

  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] { mixer.getMixerInfo() };
  }

  public Mixer getMixer(Mixer.Info info) {
    if (mixer.getMixerInfo().equals(info)) return mixer;
    throw new IllegalArgumentException("not the stand-in sound card: " + info);
  }
}
