/*
 * Logging contract with separate methods for ordinary messages and warnings.
 */
package pl.kl.tools.podcast.mp3chapters.utils;

public interface ILog {
    void print(String content);
    void warn(String content);
}
