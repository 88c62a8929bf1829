/*
 * Static helpers the UI tests share. all walks a component tree, and button picks one button by
 * its text from that walk. click presses a button on the event thread and waits, and window polls
 * until a window with a given title shows.
 */
package zenrevio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

// Finds and presses the parts of the program's windows, as a user would
class Ui {

    static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A JMenu keeps its items in a popup rather than as children, so its menu components are
        // walked instead; otherwise menu items would never be found.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                // Recurses into every container, including matches, so the search runs depth-first
                // in component order.
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // Fails the test with the missing button's text.
        throw new AssertionError("no button " + text);
    }

    static void click(AbstractButton b) throws Exception {
        // doClick runs on the event dispatch thread, and invokeAndWait returns only after the
        // listeners have finished.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    // The newest showing window with this title, waited for
    static Window window(String title) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, which is about 10 s.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = windows.length - 1; j >= 0; j--) {
                Window w = windows[j];
                // Only Frame and Dialog carry titles; other windows get null and never match.
                String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    static void closeAll() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }
}
