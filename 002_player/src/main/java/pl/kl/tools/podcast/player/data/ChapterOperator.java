/*
 * Enumerates three comparison kinds for chapters: greater, less and equal.
 */
package pl.kl.tools.podcast.player.data;

public enum ChapterOperator {

    GREATER, LESS, EQUAL
}
