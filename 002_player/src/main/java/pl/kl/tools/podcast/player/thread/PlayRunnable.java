/*
 * Decodes an mp3 frame by frame, skips the frames before startFrame and writes 16-bit
 * little-endian PCM to an output line that is opened on the first decoded frame. Each played frame
 * index goes to listener.playing, and listener.stop follows at the end unless stopNow was called.
 * The speed factor and the listener must be set before run, and listener calls need a non-null
 * listener.
 */
package pl.kl.tools.podcast.player.thread;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Plays an mp3 file from the given MPEG frame on the default sound output line,
 * faster by the speed factor (the line runs at the sample rate times the factor).
 */
public class PlayRunnable implements Runnable {

    private final File file;

    private final int startFrame;

    private double speedFactor = 1.0;

    private PlayListener listener;

    /**
     * Set by stopNow(): ends playing without telling the listener.
     */
    private volatile boolean stopped = false;

    public PlayRunnable(File file, int startFrame) {
        this.file = file;
        this.startFrame = startFrame;
    }

    public void setSpeedFactor(double speedFactor) {
        this.speedFactor = speedFactor;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void stopNow() {
        stopped = true;
    }

    @Override
    public void run() {
        SourceDataLine line = null;
        try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            Bitstream bitstream = new Bitstream(stream);
            Decoder decoder = new Decoder();
            Header header;
            // Skipped frames are still read and closed so the bitstream moves forward. stopped is
            // checked before each frame is read, and the counter counts from the first frame of
            // the file.
            for (int frame = 0; !stopped && (header = bitstream.readFrame()) != null; frame++) {
                if (frame >= startFrame) {
                    SampleBuffer samples = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    if (line == null) {
                        // The rate comes from the first decoded frame. For example, 44100 Hz at
                        // factor 1.5 opens the line at 66150 Hz, which plays faster at a higher
                        // pitch.
                        AudioFormat format = new AudioFormat((float) (samples.getSampleFrequency() * speedFactor),
                                16, samples.getChannelCount(), true, false);
                        line = AudioSystem.getSourceDataLine(format);
                        line.open(format);
                        line.start();
                    }
                    // Each short sample becomes two bytes with the low byte first, which matches
                    // bigEndian=false in the format.
                    byte[] bytes = new byte[samples.getBufferLength() * 2];
                    short[] buffer = samples.getBuffer();
                    for (int i = 0; i < samples.getBufferLength(); i++) {
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    line.write(bytes, 0, bytes.length);
                    listener.playing(frame);
                }
                bitstream.closeFrame();
            }
            // drain waits for the buffered audio to finish playing, and it is skipped after
            // stopNow so that stopping takes effect at once.
            if (line != null && !stopped) {
                line.drain();
            }
        } catch (Exception e) {
            // no output line, or a file that cannot be read or decoded: playing ends
            e.printStackTrace();
        } finally {
            // Closing the line in finally releases it after a decode or I/O error too.
            if (line != null) {
                line.close();
            }
        }
        // This is reached after normal end and after a caught exception, so the listener learns
        // that playback ended unless stopNow was called.
        if (!stopped) {
            listener.stop();
        }
    }
}
