/*
 * Converts between frame counts and milliseconds using one shared, mutable rate of FRAMERATE
 * frames per second.
 */
package pl.kl.tools.podcast.player.data;

public class UnitTool {

    public static Double FRAMERATE = 38.28;

    public static int countTimeFromFrames(int frames) {
        // For example, 100 frames gives 100 / 38.28 * 1000 = 2612.33, which rounds to 2612 ms.
        return (int) Math.round(frames / FRAMERATE * 1000);
    }

    public static int countFramesFromTime(int time) {
        return (int) Math.round(time * FRAMERATE / 1000);
    }
}
