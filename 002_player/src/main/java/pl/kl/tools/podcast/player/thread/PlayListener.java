package pl.kl.tools.podcast.player.thread;

/**
 * Listener of playing and scanning an mp3 file.
 */
public interface PlayListener {

    /**
     * Called as the given MPEG frame plays, or when scanning ends with the number of frames found.
     */
    void playing(int frameNumber);

    /**
     * Called when playing or scanning ends by itself.
     */
    void stop();
}
