/*
 * The main window: it places a PlayerPanel at the bottom and adds a marker button to it. Each
 * press creates a chapter at the panel's current position, titled "Chapter " plus the formatted
 * time. The chapter goes into the frame's sorted set, and the whole set is then pushed back to the
 * panel. loadFile hands a file straight to the panel.
 */
package pl.kl.tools.podcast.player.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.quicktools.utils.FileUtilities;

public class Mp3PlayerFrame extends JFrame {

    private PlayerPanel playerPanel;

    /**
     * A TreeSet ordered by Chapter's natural order; a chapter that compares equal to one already
     * present is not added again.
     */
    private Set<Chapter> chapters = new TreeSet<>();

    public Mp3PlayerFrame() {
        super("Mp3 Player 1.0");
        // Closing the window ends the JVM.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setBounds(0, 0, 500, 500);
        // Passing null centres the window on the screen.
        setLocationRelativeTo(null);
        playerPanel = new PlayerPanel();
        add(playerPanel, BorderLayout.SOUTH);

        playerPanel.addControl(playerPanel.createButton(new AbstractAction("", PlayerPanel.MARKER_ICON) {

            @Override
            public void actionPerformed(ActionEvent e) {
                int current = playerPanel.getCurrentPosition();
                Chapter chapter = generateChapter(current, "Chapter " + FileUtilities.timeFromTag(current, true));
                chapters.add(chapter);
                playerPanel.updateChapters(chapters);
            }
        }));

    }

    public void loadFile(File file) {
        playerPanel.updateFile(file);
    }

    private Chapter generateChapter(int startTime, String label) {
        Chapter chapter = new Chapter();
        chapter.setTitle(label);
        chapter.setStartTime(startTime);
        return chapter;
    }
}
