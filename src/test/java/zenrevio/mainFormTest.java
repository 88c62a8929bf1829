/*
 * Opens the main Security window over prepared remote server rows and checks its menu. Storage
 * Servers opens a single internal frame listing each active server once, and Encrypt File and
 * Decrypt File open the two file windows.
 */
package zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Test;

public class mainFormTest {

    @After
    public void close() {
        Ui.closeAll();
    }

    @Test
    public void menuOpensServerListAndFileWindows() throws Exception {
        dbform.insertRemoteServer("127.0.4.1", 7001, 1);
        // The duplicate insert checks that the list shows each IP only once.
        dbform.insertRemoteServer("127.0.4.1", 7001, 1);
        dbform.insertRemoteServer("127.0.4.2", 7002, 1);
        // This server is inactive, so it must not be listed.
        dbform.insertRemoteServer("127.0.4.3", 7003, 0);
        try {
            Main.main(new String[0]);
            Window main = Ui.window("Security");
            Ui.click(Ui.button(main, "Storage Servers"));
            JInternalFrame[] frames = Ui.all(main, JDesktopPane.class).get(0).getAllFrames();
            assertEquals(1, frames.length);
            // The single frame is a StorageServer, and its first JList holds the IPs it shows.
            ListModel model = Ui.all((StorageServer) frames[0], JList.class).get(0).getModel();
            List<Object> shown = new ArrayList<>();
            for (int i = 0; i < model.getSize(); i++) {
                shown.add(model.getElementAt(i));
            }
            assertEquals(1, Collections.frequency(shown, "127.0.4.1"));
            assertEquals(1, Collections.frequency(shown, "127.0.4.2"));
            assertFalse(shown.contains("127.0.4.3"));

            Ui.click(Ui.button(main, "Encrypt File"));
            Ui.window("File Encrypt");
            Ui.click(Ui.button(main, "Decrypt File"));
            Ui.window("File Decrypt");
        } finally {
            // The numeric range from .1 to .3 removes all four rows, the duplicate included.
            dbform.deleteRemoteServers("127.0.4.1", "127.0.4.3");
        }
    }
}
