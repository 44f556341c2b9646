/*
 * Stand-in for a host: the sound device. Registered with Java Sound (META-INF/services) so that
 * the soft synthesizer can open a line on a machine that has no sound device. See README.
 */
package sounddevice;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class StandInMixerProvider extends MixerProvider {

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {StandInMixer.INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == StandInMixer.INFO) {
            return StandInMixer.INSTANCE;
        }
        throw new IllegalArgumentException("Mixer not supported: " + info);
    }
}
