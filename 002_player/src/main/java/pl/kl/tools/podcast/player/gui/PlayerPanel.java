package pl.kl.tools.podcast.player.gui;

import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.Mp3File;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.player.data.UnitTool;
import pl.kl.tools.podcast.player.thread.CheckWorker;
import pl.kl.tools.podcast.player.thread.PlayListener;
import pl.kl.tools.podcast.player.thread.PlayRunnable;
import pl.kl.tools.quicktools.utils.FileUtilities;

/**
 * This panel contains widgets for playing the Mp3 file.
 */
public class PlayerPanel extends JPanel {

	public static final ImageIcon PLAY_ICON = new ImageIcon(PlayerPanel.class.getResource("transport/play.png"));
	
	public static final ImageIcon PAUSE_ICON = new ImageIcon(PlayerPanel.class.getResource("transport/pause.png"));
	
	public static final ImageIcon MARKER_ICON = new ImageIcon(PlayerPanel.class.getResource("transport/marker.png"));

	public static final ImageIcon NEXT_ICON = new ImageIcon(PlayerPanel.class.getResource("transport/next.png"));

	public static final ImageIcon PREV_ICON = new ImageIcon(PlayerPanel.class.getResource("transport/prev.png"));

	public static final ImageIcon FWD_ICON = new ImageIcon(PlayerPanel.class.getResource("transport/fwd.png"));

	public static final ImageIcon BWD_ICON =  new ImageIcon(PlayerPanel.class.getResource("transport/bwd.png"));

	public static final ImageIcon TICK_ICON =  new ImageIcon(PlayerPanel.class.getResource("transport/tick.png"));

	/**
	 * Panel containing transport buttons (play, pause, next, previous, skip forward, etc.)
	 */
	private JPanel transportPanel;
	
	/**
	 * Panel containing position slider, chapters bar and status label.
	 */
	private JPanel linePanel;
	
	/**
	 * Panel holding transport buttons next to time.
	 */
	private JPanel timePanel;
	
	/**
	 * Big label with position having format HH:MM:SS. 
	 */
	private JLabel timeLabel;
	
	/**
	 * Label with information regarding the current sound player status and scanning file.
	 */
	private JLabel infoLabel;
	
	/**
	 * Slider with play time and position.
	 */
	private JSlider positionSlider;

	/**
	 * Set of markers (chapters) shown in the chapters bar.
	 */
	private Set<Chapter> markers;
	
	/**
	 * The panel that draws chapter markers.
	 */
	private ChaptersBar chaptersBar;
	
	/**
	 * Action used in button bar buttons.
	 */
	private Action playPauseAction;

	/**
	 * Action used in button bar buttons.
	 */
	private Action nextAction;
	
	/**
	 * Action used in button bar buttons.
	 */
	private Action previousAction;

	/**
	 * Action used in button bar buttons.
	 */
	private Action skipForwardAction;
	
	/**
	 * Action used in button bar buttons.
	 */
	private Action skipBackwardAction;
	
	/**
	 * Action making Playing Speed back to normal - 1.0.
	 */
	private Action speedFactorAction;
	
	/**
	 * Action increasing Playing Speed to 1.5.
	 */
	private Action speedFactor15Action;
	
	/**
	 * Action increasing Playing Speed to 2.0.
	 */
	private Action speedFactor20Action;
	
	/**
	 * The file to be played.
	 */
	private File file;

	/**
	 * The runnable class that plays file.
	 */
	private PlayRunnable playRunnable;

	/**
	 * Flag true if the file is being scanned.
	 */
	private boolean scanning = false; 

	/** 
	 * Speed factor for playing.
	 */
	private double speedFactor = 1.0;
	
	/**
	 * Period of time in seconds that fast forward and backward button skips.
	 */
	private int skipPeriod = 10;
	
	/**
	 * The color of time when the player is on.
	 */
	private Color timeBackgroundOnColor = new Color(80, 90, 80);
	
	/**
	 * The color of time when theplayer is off.
	 */
	private Color timeBackgroundOffColor = new Color(60, 64, 60);

	/**
	 * The color of time digits.
	 */
	private Color timeFontColor = new Color(30, 35, 30);
	
	/**
	 * Color of the status font.
	 */
	private Color statusFontColor = new Color(160, 160, 160);

	/**
	 * Color of the frames around time. 
	 */
	private Color framesColor = new Color(120, 120, 120);
	
	/**
	 * Constructor where the entire panel is build before use.
	 */
	public PlayerPanel() {
		super(new BorderLayout());
		
		this.chaptersBar = new ChaptersBar();
		this.infoLabel = new JLabel();
		this.infoLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.infoLabel.setForeground(getStatusFontColor());
		this.timeLabel = new JLabel("00:00:00");
		this.timeLabel.setFont(loadFont());
		// This applies the default frame color as the time label border.
		setFramesColor(getFramesColor());
		this.timeLabel.setBackground(getTimeBackgroundOffColor());
		this.timeLabel.setForeground(getTimeFontColor());
		this.timeLabel.setOpaque(true);
		this.timeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.timeLabel.setPreferredSize(new Dimension(130, 16));
		// A default JSlider spans 0 to 100. The real maximum is set only when a scan reports the
		// frame count, and updateGui below resets the value to 0.
		this.positionSlider = new JSlider();
		this.transportPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
		this.linePanel = new JPanel(new BorderLayout());
		this.linePanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		this.timePanel = new JPanel(new BorderLayout(0, 0));
		
		this.transportPanel.add(createButton(getPreviousAction()));
		this.transportPanel.add(createButton(getSkipBackwardAction()));
		this.transportPanel.add(createButton(getPlayPauseAction()));
		this.transportPanel.add(createButton(getSkipForwardAction()));
		this.transportPanel.add(createButton(getNextAction()));

		JPanel groupingPanel = new JPanel(new BorderLayout(8, 0));
		groupingPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
		this.timePanel.add(transportPanel, BorderLayout.WEST);
		groupingPanel.add(timeLabel, BorderLayout.WEST);
		groupingPanel.add(timePanel);
		
		JPanel distancePanel = new JPanel(new BorderLayout());
		distancePanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		distancePanel.add(this.chaptersBar);
		this.linePanel.add(this.positionSlider, BorderLayout.NORTH);
		this.linePanel.add(distancePanel);
		this.linePanel.add(infoLabel, BorderLayout.SOUTH);
		
		this.add(groupingPanel, BorderLayout.NORTH);
		this.add(linePanel, BorderLayout.SOUTH);
		
		this.positionSlider.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				Point p = e.getPoint();
				BasicSliderUI ui = (BasicSliderUI) positionSlider.getUI();
				// The value is taken from the release point through the slider UI, so the playback
				// jump matches where the mouse let go.
				int value = ui.valueForXPosition(p.x);
				// stop returns true only if something was playing. Playback restarts at the
				// clicked position only in that case, and a stopped player just keeps the new
				// slider value.
				boolean stopped = stop();
				if (stopped) {
					play(value);
				}
			}
			
		});
		
		this.positionSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The slider counts frames, so the label converts them to milliseconds before
				// formatting as HH:MM:SS.
				int frames = positionSlider.getValue();
				timeLabel.setText(FileUtilities.timeFromTag(UnitTool.countTimeFromFrames(frames), true));
				updateInfo();
			}
			
		});
		
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem(getSpeedFactorAction());
		item.setSelected(true);
		popup.add(item);
		popup.add(new JMenuItem(getSpeedFactor15Action()));
		popup.add(new JMenuItem(getSpeedFactor20Action()));
		this.timeLabel.setComponentPopupMenu(popup);
		
		updateGui();
	}
	
	public JButton createButton(Action action) {
		JButton button = new JButton(action);
		button.setPreferredSize(new Dimension(32, 32));
		return button;
	}
	/**
	 * Stop playing.
	 * @return true if player was stopped, otherwise was stopped already
	 */
	public boolean stop() {
		// A non-null runnable is what marks the player as playing. Clearing it here makes the next
		// play or pause press start playback again.
		if (playRunnable != null) {
			playPauseAction.putValue(Action.SMALL_ICON, PLAY_ICON);
			playRunnable.stopNow();
			playRunnable = null;
			updateInfo();
			return true;
		}
		return false;
	}

	private void play(int position) {
		if (file != null) {
			positionSlider.setValue(position);
			playRunnable = new PlayRunnable(file, position);
			playRunnable.setSpeedFactor(getSpeedFactor());
			playRunnable.setListener(new PlayListener() {

				@Override
				public void playing(int frameNumber) {
					// The play thread reports frames off the event thread, so the slider update is
					// handed to the Swing event queue.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							positionSlider.setValue(frameNumber);
						}
					});
				}

				@Override
				public void stop() {
					PlayerPanel.this.stop();
				}
				
			});
			playPauseAction.putValue(Action.SMALL_ICON, PAUSE_ICON);

			Thread thread = new Thread(playRunnable);
			thread.start();
		}

	}

	private void skipTo(int frames, boolean asc) {
		Chapter target = getChapterToSkip(frames, asc);
		if (target != null) {
			boolean stopped = stop();
			// The slider is moved and the chapter highlighted even when stopped. Playback resumes
			// at the chapter start only if it was running.
			int newFrames = UnitTool.countFramesFromTime(target.getStartTime());
			positionSlider.setValue(newFrames);
			chaptersBar.setCurrentChapter(target);
			if (stopped) {
				play(newFrames);
			}
		}
	}
	
	private void skip(int currentPosition, int seconds) {
		boolean stopped = stop();
		// The skip length is in seconds and is converted to milliseconds before conversion to
		// frames. For example, 10 s becomes 10000 ms. A negative period moves backward.
		int newFrames = currentPosition + UnitTool.countFramesFromTime(seconds*1000);
		// The slider keeps its value within its minimum and maximum.
		positionSlider.setValue(newFrames);
		if (stopped) {
			play(newFrames);
		}
	}
	/**
	 * Returns the chapter to skip to for given frames and ascending or descending order, 
	 * returns null if there is no chapter to skip to.
	 * @param frames current position
	 * @param asc next or previous
	 * @return chapter to skip to for given frames and ascending or descending order, 
	 * returns null if there is no chapter to skip to
	 */
	private Chapter getChapterToSkip(int frames, boolean asc) {
		int valueInMilliseconds = UnitTool.countTimeFromFrames(frames);
		Chapter returnMarker = null;
		List<Chapter> sorted = new ArrayList<Chapter>();
		sorted.addAll(getMarkers());
		if (!asc) {
			Collections.reverse(sorted);
			if (sorted.size() > 0) {
				// Descending, the default is the earliest chapter, so a position before every
				// chapter still resolves to the first one rather than null. An empty set leaves
				// null in both directions.
				returnMarker = sorted.get(sorted.size()-1);
			}
		}
		// The loop relies on the set's natural order of Chapter running by ascending start time.
		// Ascending, it returns the first chapter starting strictly after the position, or null if
		// none does. Descending, it returns the last chapter starting at or before the position.
		for (Chapter marker : sorted) {
			if (asc && marker.getStartTime() > valueInMilliseconds) {
				return marker; 
			}
			if (!asc && marker.getStartTime() <= valueInMilliseconds) {
				return marker;
			}
		}
		return returnMarker;
	}
	
	/**
	 * Updates UI - bars and panels.
	 */
	private void updateGui() {
		getPlayPauseAction().setEnabled(file != null);
		// Next and previous need at least one chapter as well as a file.
		getNextAction().setEnabled(file != null && !getMarkers().isEmpty());
		getPreviousAction().setEnabled(file != null && !getMarkers().isEmpty());
		positionSlider.setEnabled(file != null);
		if (file == null) {
			positionSlider.setValue(0);
			timeLabel.setBackground(getTimeBackgroundOffColor());
		} else {
			timeLabel.setBackground(getTimeBackgroundOnColor());
		}
		updateInfo();
	}
	
	/**
	 * Updates information text in PlayerPanel just below the position slider.
	 */
	private void updateInfo() {
		// The chapter shown is the one at or before the slider position, or the first chapter if
		// the position is before all of them.
		Chapter chapter = getChapterToSkip(positionSlider.getValue(), false);
		String title = "";
		if (chapter != null) {
			title = " " + chapter.getTitle();
			chaptersBar.setCurrentChapter(chapter);
		} 
		if (playRunnable != null) {
			updateStatus(String.format("Playing%s...", title)); 
		} else {
			updateStatus(String.format("Stopped.%s", title));
		}
		// Skip backward needs a position above 0, and skip forward needs a position below the
		// slider maximum.
		getSkipBackwardAction().setEnabled(positionSlider.getValue() > 0 && file != null);
		getSkipForwardAction().setEnabled(positionSlider.getValue() < positionSlider.getMaximum() && file != null);
	}
	
	/**
	 * Replaces a file for playing with a new one.
	 * It scans a new file and calculates max slider value, so may take a while. 
	 * @param mp3File File to be played
	 */
	public void updateFile(File mp3File) {
		// Everything is reset and file is set to null before the scan, so transport controls stay
		// disabled until the scan reports a length.
		stop();
		positionSlider.setValue(0);
		chaptersBar.setMaximum(0);
		chaptersBar.updateChapters(null);
		file = null;
		updateGui();
		if (mp3File != null && mp3File.exists() && mp3File.isFile()) {
			// The status is written before the scanning flag is raised, because updateStatus
			// ignores every message while scanning. Setting the flag first would hide this text.
			updateStatus(String.format("Scanning %s...", mp3File.getName()));
			setScanning(true);
			CheckWorker worker = new CheckWorker(mp3File, new PlayListener() {

				@Override
				public void playing(int frameNumber) {
					/*
					 * Set slider's maximum from the number of frames found by the scan.
					 */
					file = mp3File;
					// A frame count of zero or less means the scan found nothing playable, so file
					// goes back to null and the controls stay disabled.
					if (frameNumber <= 0) {
						file = null;
					} else {
						positionSlider.setMaximum(frameNumber);
						chaptersBar.setMaximum(frameNumber);
						chaptersBar.resizeChapters();
					}
					// The flag must drop before updateGui, or the refreshed status would be
					// suppressed.
					setScanning(false);
					updateGui();
				}

				@Override
				public void stop() {
					setScanning(false);
				}
				
			});
			
			worker.execute();
		}
	} 
	
	/**
	 * Adds a control to transport buttons panel.
	 * @param component The swing component to be added
	 */
	public void addControl(JComponent component) {
		// Added components go after the five transport buttons, in the order added.
		this.transportPanel.add(component);
	}
	
	/**
	 * Returns the current time position in milliseconds.
	 * @return the current time position in milliseconds
	 */
	public int getCurrentPosition() {
		return UnitTool.countTimeFromFrames(this.positionSlider.getValue());	
	}
	
	/**
	 * Sets a new time position in milliseconds.
	 * @param positionInMillis new time position in milliseconds
	 */
	public void setCurrentPosition(int positionInMillis) {
		this.positionSlider.setValue(UnitTool.countFramesFromTime(positionInMillis));
	}
	
	/**
	 * Returns list of markers in this panel chapter bar.
	 * @return the markers of this panel.
	 */
	private Set<Chapter> getMarkers() {
		// The set is created on first use. Chapters that compare equal are kept only once.
		if (markers == null) {
			markers = new TreeSet<Chapter>();
		}
		return markers;
	}

	/**
	 * Updates chapters from given list of chapters.
	 * @param chapters the list of chapters to be set as chapters of this panel
	 */
	public void updateChapters(Collection<Chapter> chapters) {
		getMarkers().clear();
		// A null collection just leaves the chapters empty.
		if (chapters != null) {
			getMarkers().addAll(chapters);
		}
		chaptersBar.updateChapters(getMarkers());
		chaptersBar.revalidate();
		chaptersBar.repaint();
		updateGui();
	}
	
	/**
	 * Loads TTF font for display of time buffers.
	 * @return TTF font for display of time buffers
	 */
	private Font loadFont() {
		InputStream is = PlayerPanel.class.getResourceAsStream("transport/digit.ttf");
		try {
			return Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(24f);
		} catch (FontFormatException | IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This fallback is used when the bundled TTF cannot be read or parsed.
		return new Font("Arial", Font.PLAIN, 30);
	}

	public Color getTimeBackgroundOnColor() {
		return timeBackgroundOnColor;
	}

	public void setTimeBackgroundOnColor(Color timeBackgroundOnColor) {
		this.timeBackgroundOnColor = timeBackgroundOnColor;
		updateGui();
	}

	public Color getTimeBackgroundOffColor() {
		return timeBackgroundOffColor;
	}

	public void setTimeBackgroundOffColor(Color timeBackgroundOffColor) {
		this.timeBackgroundOffColor = timeBackgroundOffColor;
		updateGui();
	}

	public Color getTimeFontColor() {
		return timeFontColor;
	}

	public void setTimeFontColor(Color timeFontColor) {
		this.timeFontColor = timeFontColor;
		this.timeLabel.setForeground(getTimeFontColor());
	}

	public Color getStatusFontColor() {
		return statusFontColor;
	}

	public void setStatusFontColor(Color statusFontColor) {
		this.statusFontColor = statusFontColor;
		this.infoLabel.setForeground(getStatusFontColor());
	}
	
	public Color getFramesColor() {
		return framesColor;
	}

	public void setFramesColor(Color framesColor) {
		this.framesColor = framesColor;
		this.timeLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(getFramesColor(), 1),
				BorderFactory.createEmptyBorder(0, 16, 0, 16)
				));
	}
	
	/**
	 * Updates status message, shows it using info label below progress bar.
	 * @param message The message to be shown in info label.
	 */
	private void updateStatus(String message) {
		if (!isScanning()) {
			this.infoLabel.setText(message);
		} 
	}

	/**
	 * Returns the flag indicating if a scanning process is running (true) or not.
	 * @return the flag indicating if a scanning process is running.
	 */
	public synchronized boolean isScanning() {
		return scanning;
	}

	/**
	 * Sets the flag indicating if a scanning process is running (true) or not.
	 * @param scanning the flag indicating if a scanning process is running.
	 */
	public synchronized void setScanning(boolean scanning) {
		this.scanning = scanning;
	}

	/**
	 * Returns the action for default, normal speed.
	 * @return the action for default, normal speed.
	 */
	private Action getSpeedFactorAction() {
		if (speedFactorAction == null) {
			speedFactorAction = new AbstractAction("x 1.0", TICK_ICON) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A shift-click asks for a custom factor. Input outside 1.0 to 2.0 or
					// unparsable input is ignored, and the old factor stays. In every case the
					// tick moves to this item.
					if ((e.getModifiers() & ActionEvent.SHIFT_MASK) == ActionEvent.SHIFT_MASK) {
						String value = JOptionPane.showInputDialog(PlayerPanel.this, "Enter speed factor (1.0-2.0):", getSpeedFactor());
						if (value != null) {
							try {
								Double dbl = Double.parseDouble(value);
								if (dbl >= 1.0 && dbl <= 2.0) {
									setSpeedFactor(dbl);
								}
							} catch (NumberFormatException e1) {
								// do nothing
							}
						}
					} else { 
						setSpeedFactor(1.0);
					}
					speedFactor15Action.putValue(SMALL_ICON, null);
					speedFactor20Action.putValue(SMALL_ICON, null);
					speedFactorAction.putValue(SMALL_ICON, TICK_ICON);
				}
			};
		}
		return speedFactorAction;
	}
	
	/**
	 * Returns the action for action for speed factor 1.5.
	 * @return the action for action for speed factor 1.5.
	 */
	public Action getSpeedFactor15Action() {
		if (speedFactor15Action == null) {
			speedFactor15Action = new AbstractAction("x 1.5") {
				@Override
				public void actionPerformed(ActionEvent e) {
					setSpeedFactor(1.55);
					speedFactor15Action.putValue(SMALL_ICON, TICK_ICON);
					speedFactor20Action.putValue(SMALL_ICON, null);
					speedFactorAction.putValue(SMALL_ICON, null);
				}
			};
		}
		return speedFactor15Action;
	}
	
	/**
	 * Returns the action for action for speed factor 2.0.
	 * @return the action for action for speed factor 2.0.
	 */
	public Action getSpeedFactor20Action() {
		if (speedFactor20Action == null) {
			speedFactor20Action = new AbstractAction("x 2.0") {
				@Override
				public void actionPerformed(ActionEvent e) {
					setSpeedFactor(2.0);
					speedFactor15Action.putValue(SMALL_ICON, null);
					speedFactor20Action.putValue(SMALL_ICON, TICK_ICON);
					speedFactorAction.putValue(SMALL_ICON, null);
				}
			};
		}
		return speedFactor20Action;
	}
	
	public double getSpeedFactor() {
		return speedFactor;
	}

	public void setSpeedFactor(double speedFactor) {
		// Changing the factor stops playback. The new factor is used only when play starts again,
		// since play passes it to a new runnable.
		stop();
		this.speedFactor = speedFactor;
	}

	public Action getSkipForwardAction() {
		if (skipForwardAction == null) {
			skipForwardAction = new AbstractAction("", FWD_ICON) {
				@Override
				public void actionPerformed(ActionEvent e) {
					skip(positionSlider.getValue(), getSkipPeriod());
				}
			};
			skipForwardAction.putValue(Action.SHORT_DESCRIPTION, "Skip forward");
		}
		return skipForwardAction;
	}

	public Action getSkipBackwardAction() {
		if (skipBackwardAction == null) {
			skipBackwardAction = new AbstractAction("", BWD_ICON) {
				@Override
				public void actionPerformed(ActionEvent e) {
					skip(positionSlider.getValue(), - getSkipPeriod());
				}
			};
			skipBackwardAction.putValue(Action.SHORT_DESCRIPTION, "Skip backward");
		}
		return skipBackwardAction;
	}
	
	public Action getPlayPauseAction() {
		if (playPauseAction == null) {
			playPauseAction = new AbstractAction("", PLAY_ICON) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// This toggles: a running player is stopped, and a stopped one starts from the
					// slider position.
					boolean stopped = stop();
					if (!stopped) {
						play(positionSlider.getValue());
					}
				}
			};
			playPauseAction.putValue(Action.SHORT_DESCRIPTION, "Play/Pause");
		}
		return playPauseAction;
	}

	public Action getNextAction() {
		if (nextAction == null) {
			nextAction = new AbstractAction("", NEXT_ICON) {
				@Override
				public void actionPerformed(ActionEvent e) {
					skipTo(positionSlider.getValue(), true);
				}
			};
			nextAction.putValue(Action.SHORT_DESCRIPTION, "Next");
		}
		return nextAction;
	}
	
	public Action getPreviousAction() {
		if (previousAction == null) {
			previousAction = new AbstractAction("", PREV_ICON) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Stepping back 100 frames before searching means that just after a chapter
					// starts, Previous goes to the chapter before it instead of restarting the
					// current one. It is clamped so the search never starts below frame 0.
					skipTo(Math.max(positionSlider.getValue()-100, 0), false);
				}
			};
			previousAction.putValue(Action.SHORT_DESCRIPTION, "Previous");
		}
		return previousAction;
	}

	public int getSkipPeriod() {
		return skipPeriod;
	}

	public void setSkipPeriod(int skipPeriod) {
		// Only 6 to 30 seconds is accepted. Any other value is dropped silently, and the current
		// period stays.
		if (skipPeriod > 5 && skipPeriod < 31) {
			this.skipPeriod = skipPeriod;
		}
	}

	/**
	 * The whole file is parsed again on every call. The result is -1 when no file is loaded or
	 * when parsing fails.
	 */
	public long getMp3LengthInMillis() {
		if (this.file != null) {
			try {
				Mp3File mp3File = new Mp3File(this.file);
				return mp3File.getLengthInMilliseconds();
			} catch (BaseException | IOException e) {
				return -1;
			}
		}
		return -1;
	}
}
