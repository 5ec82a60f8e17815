/*
 * Opens an output file in the desktop browser, and falls back to logging the file's absolute path
 * when browsing is unsupported or fails.
 */
package aquilo.util;

import java.awt.Desktop;
import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows an output file in the system's browser.
 */
public final class WebBrowser {

    private static final Logger logger = LoggerFactory.getLogger(WebBrowser.class);

    public static void open(File file) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(file.toURI());
                return;
            }
        } catch (Exception ex) {
            // After a failure the warning is logged and control falls through to the path log
            // below.
            logger.warn(ex.getMessage(), ex);
        }
        logger.info("Written to {}", file.getAbsolutePath());
    }

} // WebBrowser
