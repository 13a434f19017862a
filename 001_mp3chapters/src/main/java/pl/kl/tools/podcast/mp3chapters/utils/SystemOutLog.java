/*
 * Writes ordinary messages to standard output and warnings to standard error, one line each.
 */
package pl.kl.tools.podcast.mp3chapters.utils;

public class SystemOutLog implements ILog {
    @Override
    public void print(String content) {
        System.out.println(content);
    }

    @Override
    public void warn(String content) {
        System.err.println(content);
    }
}
