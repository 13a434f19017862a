package pl.kl.tools.podcast.player.thread;

import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Scans an mp3 file for its number of MPEG frames and hands it to the listener on the event thread
 * (0 if the file cannot be read).
 */
public class CheckWorker extends SwingWorker<Integer, Void> {

    private final File file;

    private final PlayListener listener;

    public CheckWorker(File file, PlayListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground() throws Exception {
        return new Mp3File(file).getFrameCount();
    }

    @Override
    protected void done() {
        int frames = 0;
        try {
            frames = get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        listener.playing(frames);
    }
}
