/*
 * Draws a strip of untitled coloured blocks, one per chapter, each block as wide as its share of
 * the track's duration. updateChapters rebuilds the chapter-to-label map and the child labels.
 * resizeChapters turns start times, the track length from setMaximum (in frames) and the panel
 * width into label widths, and it runs again on every resize, move or show. setCurrentChapter
 * recolours the blocks to highlight one of them. No widths are computed until maximum is positive.
 */
package pl.kl.tools.podcast.player.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.player.data.UnitTool;

public class ChaptersBar extends JPanel {

    /**
     * Track length in frames; while it is zero, resizeChapters does nothing.
     */
    private int maximum = 0;

    /**
     * A TreeMap, so keys and values iterate in Chapter's natural order; resizeChapters relies on
     * the two views lining up to pair each length with its label. Chapters that compare equal
     * collapse into one entry.
     */
    private Map<Chapter, JLabel> controls;

    private Color chapterColor = new Color(80, 80, 80);

    private Color activeChapterColor = new Color(80, 99, 80);

    private static final int HORIZONTAL_GAP = 2;

    public ChaptersBar() {
        // Labels are separated horizontally by HORIZONTAL_GAP with no vertical gap; resizeChapters
        // subtracts these gaps from the usable width.
        super(new FlowLayout(FlowLayout.LEFT, HORIZONTAL_GAP, 0));
        setPreferredSize(new Dimension(100, 20));
        setOpaque(true);
        addComponentListener(createComponentListener());
    }

    private ComponentListener createComponentListener() {
        return new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                resizeChapters();
            }

            public void componentMoved(ComponentEvent e) {
                resizeChapters();
            }

            public void componentShown(ComponentEvent e) {
                resizeChapters();
            }
        };
    }

    public void updateChapters(Collection<Chapter> chapters) {
        // Clearing both the map and the child components keeps the two in step, so no stale label
        // stays on screen.
        getControls().clear();
        removeAll();
        if (chapters != null && chapters.size() > 0) {
            List<Chapter> list = new ArrayList<>();
            list.addAll(chapters);
            // fill the gap before the first chapter with an untitled one
            if (list.get(0).getStartTime() > 0) {
                Chapter fakeChapter = new Chapter();
                fakeChapter.setStartTime(0);
                fakeChapter.setTitle("");
                list.add(0, fakeChapter);
            }
            for (Chapter chapter : list) {
                JLabel chapterLabel = new JLabel("");
                chapterLabel.setToolTipText(chapter.getTitle());
                chapterLabel.setOpaque(true);
                chapterLabel.setBackground(getChapterColor());
                getControls().put(chapter, chapterLabel);
                add(chapterLabel);
            }
        }
        invalidate();
        // Widths are recomputed at once; if maximum is still zero, the new labels keep their
        // default size until a later call.
        resizeChapters();
    }

    /**
     * Each length is a start time minus the sum of the previous lengths, measured from time 0, and
     * the last chapter runs to the track end. For example, starts 0, 1000 and 3000 with max 5000
     * give lengths 1000, 2000 and 2000. With a panel 507 px wide and three labels, w = 507 - 6 - 1
     * = 500 and unit = 0.1, giving widths 100, 200 and a final 500 - 300 = 200.
     */
    public void resizeChapters() {
        if (getControls().size() > 0 && getMaximum() > 0) {
            List<Integer> lengths = new ArrayList<>();
            List<Chapter> chapters = new ArrayList<>();
            chapters.addAll(getControls().keySet());
            int sum = 0;
            // The frame count is converted with UnitTool so that it is in the same unit as the
            // chapter start times.
            int max = UnitTool.countTimeFromFrames(getMaximum());
            for (int i = 1; i < chapters.size(); i++) {
                int current = chapters.get(i).getStartTime() - sum;
                lengths.add(current);
                sum += current;
            }
            lengths.add(max - sum);

            List<JLabel> labels = new ArrayList<>();
            labels.addAll(getControls().values());
            int w = getWidth() - HORIZONTAL_GAP * labels.size() - 1;
            double unit = (double) w / max;
            sum = 0;
            for (int i = 0; i < labels.size(); i++) {
                int width = (int) Math.round(lengths.get(i) * unit);
                if (i == labels.size() - 1) {
                    // The last label takes whatever width remains, so rounding errors never make
                    // the total differ from w.
                    width = w - sum;
                }
                labels.get(i).setPreferredSize(new Dimension(width, 8));
                sum += width;
            }
            // The revalidate is needed so FlowLayout applies the new preferred sizes; setting them
            // alone does not move the labels.
            revalidate();
            repaint();
        }
    }

    public void setCurrentChapter(Chapter chapter) {
        // Every label is reset, so at most the chapters equal to the argument are highlighted; if
        // none matches, all labels show the normal colour.
        for (Chapter cp : getControls().keySet()) {
            JLabel label = getControls().get(cp);
            if (cp.equals(chapter)) {
                label.setBackground(getActiveChapterColor());
            } else {
                label.setBackground(getChapterColor());
            }
        }
    }

    public int getMaximum() {
        return maximum;
    }

    /**
     * Setting the maximum does not resize anything; call resizeChapters afterwards.
     */
    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /**
     * The map is created lazily, so callers always get a non-null map.
     */
    private Map<Chapter, JLabel> getControls() {
        if (this.controls == null) {
            this.controls = new TreeMap<>();
        }
        return this.controls;
    }

    public Color getChapterColor() {
        return chapterColor;
    }

    public void setChapterColor(Color chapterColor) {
        this.chapterColor = chapterColor;
    }

    public Color getActiveChapterColor() {
        return activeChapterColor;
    }

    public void setActiveChapterColor(Color activeChapterColor) {
        this.activeChapterColor = activeChapterColor;
    }
}
