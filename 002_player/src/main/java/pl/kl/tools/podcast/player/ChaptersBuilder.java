/*
 * Starts the player: it reads an optional properties file from the working directory, installs the
 * FlatLaf Darcula look and feel, and then builds and shows the player window on the Swing event
 * thread. When exactly one argument is given, that file is loaded into the window first.
 */
package pl.kl.tools.podcast.player;

import com.formdev.flatlaf.FlatDarculaLaf;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import pl.kl.tools.podcast.player.gui.Mp3PlayerFrame;

public class ChaptersBuilder {

    public static final String VERSION = "1.0";

    public static void main(final String[] args) throws Exception {
        loadFromFile();
        // The look and feel is installed before any component is created, so the frame built later
        // picks it up.
        UIManager.setLookAndFeel(new FlatDarculaLaf());
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                Mp3PlayerFrame frame = new Mp3PlayerFrame();
                // The file is preloaded only when there is exactly one argument; zero or several
                // arguments open an empty player.
                if (args.length == 1) {
                    frame.loadFile(new File(args[0]));
                }
                frame.setVisible(true);
            }
        });
    }

    /**
     * When the file does not exist, this returns an empty Properties; a read failure propagates
     * out of main as an IOException.
     */
    private static Properties loadFromFile() throws IOException {
        Properties properties = new Properties();
        File file = new File("./chaptersbuilder.properties");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            }
        }
        return properties;
    }
}
