/*
 * Opens the real player window on the bundled episode and drives it as a user would: clicking
 * buttons, moving the slider, dispatching mouse events and choosing popup menu items, all on the
 * Swing event thread through onEdt. Results are read back from the slider position, the time and
 * status labels and, for playback, from the growth and header of the SOUND file. Every test starts
 * with open, which waits for the frame scan to end, and close stops and disposes the frame.
 */
package pl.kl.tools.podcast.player.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mpatric.mp3agic.Mp3File;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSliderUI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pl.kl.tools.podcast.player.data.UnitTool;

/**
 * Runs the player window (under Xvfb) with the sound device stand-in, stubs/asound.conf,
 * which writes what is played into SOUND at the rate a sound card plays it.
 */
class PlayerTest {

    /**
     * WAV file written by the audio output set up for these tests; its length shows that sound is
     * being produced and its header gives the sample rate.
     */
    private static final File SOUND = new File("/tmp/chapters-player.wav");

    /**
     * Set by open and used by every test; the slider and labels are located by searching the
     * component tree, not through accessors.
     */
    private Mp3PlayerFrame frame;

    private PlayerPanel panel;

    private JSlider slider;

    private JLabel time;

    private JLabel info;

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // The list carries the result out of the lambda, and a checked exception is wrapped so
        // that invokeAndWait reports it to the test thread.
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is evaluated on the event thread every 50 ms; after 10 seconds without
        // success the test fails with timed out.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition::getAsBoolean)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that also descends into matching containers, so nested components of the
     * same type are returned after their parent.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) found.add(type.cast(component));
            if (component instanceof Container) found.addAll(find((Container) component, type));
        }
        return found;
    }

    private File open(File mp3) throws Exception {
        onEdt(() -> {
            frame = new Mp3PlayerFrame();
            frame.loadFile(mp3);
            frame.setVisible(true);
            panel = find(frame.getContentPane(), PlayerPanel.class).get(0);
            slider = find(panel, JSlider.class).get(0);
            // The status label is the component in the SOUTH slot of the slider's parent; the time
            // label is the first label in the panel that has a popup menu.
            info = (JLabel) ((BorderLayout) slider.getParent().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
            time = find(panel, JLabel.class).stream().filter(l -> l.getComponentPopupMenu() != null).findFirst().get();
            return null;
        });
        // Loading starts a scan whose status begins with Scanning; waiting here keeps tests from
        // reading the slider before its maximum is set.
        waitFor(() -> !info.getText().startsWith("Scanning"));
        return mp3;
    }

    private File episode() throws Exception {
        return open(new File(getClass().getResource("/episode.mp3").toURI()));
    }

    private void click(AbstractButton button) throws Exception {
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    private JButton button(Object iconOrAction) throws Exception {
        // Buttons are matched by identity with either their Action or their icon, since the marker
        // button is found by its icon.
        return onEdt(() -> find(panel, JButton.class).stream()
                .filter(b -> b.getAction() == iconOrAction || b.getIcon() == iconOrAction).findFirst().get());
    }

    private void playing() throws Exception {
        waitFor(() -> info.getText().startsWith("Playing"));
    }

    private static int sampleRate() throws Exception {
        try (RandomAccessFile wav = new RandomAccessFile(SOUND, "r")) {
            // In a standard WAV header the sample rate is a little-endian int at byte 24, while
            // RandomAccessFile reads big-endian, hence the byte reversal.
            wav.seek(24);
            return Integer.reverseBytes(wav.readInt());
        }
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            panel.stop();
            frame.dispose();
            return null;
        });
    }

    @Test
    void opensAndScansFile() throws Exception {
        File mp3 = episode();
        // The slider counts MPEG frames, so its maximum must equal the frame count found by the
        // library.
        assertEquals(new Mp3File(mp3).getFrameCount(), (int) onEdt(slider::getMaximum));
        assertEquals("00:00:00", time.getText());
        assertEquals("Stopped.", info.getText());
    }

    @Test
    void playsAndPauses() throws Exception {
        episode();
        JButton play = button(panel.getPlayPauseAction());
        click(play);
        playing();
        long size = SOUND.length();
        // Playing is confirmed by new sound data, a slider past frame 10 and a time label that has
        // moved from zero.
        waitFor(() -> SOUND.length() > size && slider.getValue() > 10 && !"00:00:00".equals(time.getText()));
        click(play);
        assertEquals("Stopped.", info.getText());
        // Two readings 300 ms apart must match, showing that the position stops advancing while
        // paused.
        Thread.sleep(300);
        int paused = onEdt(slider::getValue);
        Thread.sleep(300);
        assertEquals(paused, (int) onEdt(slider::getValue));
    }

    @Test
    void seeksWhilePlaying() throws Exception {
        episode();
        click(button(panel.getPlayPauseAction()));
        playing();
        int target = onEdt(() -> {
            int x = slider.getWidth() * 3 / 4;
            // A mouse release at three quarters of the width is enough to seek; the expected value
            // comes from the slider's own UI for the same x.
            slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
            return ((BasicSliderUI) slider.getUI()).valueForXPosition(x);
        });
        waitFor(() -> slider.getValue() > target && info.getText().startsWith("Playing"));
    }

    @Test
    void skipsTenSeconds() throws Exception {
        episode();
        click(button(panel.getSkipForwardAction()));
        // Skipping forward from 0 lands exactly on the frame of 10 s, and skipping back from there
        // returns to frame 0.
        assertEquals(UnitTool.countFramesFromTime(10000), (int) onEdt(slider::getValue));
        click(button(panel.getSkipBackwardAction()));
        assertEquals(0, (int) onEdt(slider::getValue));
    }

    @Test
    void addsMarkersAndJumpsBetweenThem() throws Exception {
        episode();
        JButton marker = button(PlayerPanel.MARKER_ICON);
        // With no markers there is nothing to jump to, so Next starts disabled.
        assertFalse(panel.getNextAction().isEnabled());
        for (int frames : new int[] {100, 200}) {
            onEdt(() -> {
                slider.setValue(frames);
                return null;
            });
            click(marker);
        }
        ChaptersBar bar = find(panel, ChaptersBar.class).get(0);
        assertEquals(3, bar.getComponentCount()); // the gap before the first marker and two markers
        // The status names the current chapter by its start time: the marker just added at frame
        // 200 reads 00:00:05.
        assertEquals("Stopped. Chapter 00:00:05", info.getText());

        onEdt(() -> {
            slider.setValue(0);
            return null;
        });
        click(button(panel.getNextAction()));
        assertEquals(100, (int) onEdt(slider::getValue));
        assertEquals("Stopped. Chapter 00:00:02", info.getText());
        click(button(panel.getNextAction()));
        // From frame 200, Previous goes back to the marker at 100.
        click(button(panel.getPreviousAction()));
        assertEquals(100, (int) onEdt(slider::getValue));
    }

    @Test
    void playsFasterBySpeedFactor() throws Exception {
        episode();
        JButton play = button(panel.getPlayPauseAction());
        // rates is indexed by popup item: item 0 expects 44100 Hz, item 1 expects 1.55 times that
        // and item 2 expects 88200 Hz, so a faster speed shows as a higher rate in the WAV header;
        // the order 1, 2, 0 ends back at normal speed.
        int[] rates = {44100, (int) (44100 * 1.55), 88200};
        for (int item : new int[] {1, 2, 0}) {
            click((AbstractButton) time.getComponentPopupMenu().getComponent(item));
            click(play);
            playing();
            waitFor(() -> {
                try {
                    return sampleRate() == rates[item];
                } catch (Exception e) {
                    return false;
                }
            });
            click(play);
        }
    }

    @Test
    void opensEmptyWithoutFileOrWithUnreadableOne() throws Exception {
        File notMp3 = File.createTempFile("player", ".mp3");
        notMp3.deleteOnExit();
        // A null file, a missing one and an empty temporary file must all leave the player idle
        // with play and the slider disabled; close runs inside the loop so each frame is disposed
        // before the next opens.
        for (File file : new File[] {null, new File("missing.mp3"), notMp3}) {
            open(file);
            assertFalse(panel.getPlayPauseAction().isEnabled());
            assertFalse(onEdt(slider::isEnabled));
            assertEquals("Stopped.", info.getText());
            close();
        }
    }
}
