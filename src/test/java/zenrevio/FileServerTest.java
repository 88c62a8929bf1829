/*
 * Starts FileServer on a background thread over a temporary storage folder, answers its port
 * dialog, and uploads over sockets with a writeUTF header followed by raw bytes. The test expects
 * the part after the last '-' to be the directory. It checks where uploads land and what dbform
 * records for them. It also checks that headers pointing outside the folder, or without a
 * directory, are refused while the server keeps serving, and that a client dropping mid-transfer
 * does not stop later uploads. close clears the dbform rows the uploads may leave.
 */
package zenrevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        Ui.closeAll();
        // The same headers that dbformTest clears with getDeleteFileSize; each is cleared even if
        // the test never reached its upload.
        for (String name : new String[]{"my-a.txt-alice", "b.txt-../../evil", "d.txt-bob/docs"}) {
            dbform.getDeleteFileSize("127.0.0.1", name);
        }
    }

    // Connects to the server and sends the header and bytes; when done, closes its side
    private static Socket send(int port, String header, byte[] data, boolean done) throws Exception {
        // Makes up to 51 attempts, 100 ms apart (about 5 s), because the server thread may not be
        // listening yet.
        for (int i = 0; ; i++) {
            try {
                Socket s = new Socket("127.0.0.1", port);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeUTF(header);
                out.write(data);
                if (done) {
                    // Half-closing marks the end of the upload's bytes while the socket can still
                    // read the server's close.
                    s.shutdownOutput();
                }
                // Later reads fail after 10 s instead of hanging the test.
                s.setSoTimeout(10000);
                return s;
            } catch (java.net.ConnectException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void storesAnUploadAndRejectsAPathOutOfTheFolder() throws Exception {
        File root = tmp.newFolder("a", "store");
        // Set before the server starts; the test expects uploads under this folder.
        System.setProperty("zenrevio.storage", root.getPath());
        Thread server = new Thread(() -> {
            try {
                FileServer.main(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.setDaemon(true);
        server.start();
        int port;
        // Asks the OS for a free port and releases it at once, so the server can bind to that
        // port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The server asks for its port in an "Input" dialog, which the test fills in and confirms.
        Window dialog = Ui.window("Input");
        Ui.all(dialog, JTextField.class).get(0).setText(String.valueOf(port));
        Ui.click(Ui.button(dialog, "OK"));

        byte[] data = new byte[5000];
        new Random(3).nextBytes(data);
        // the server closes the connection once the upload is recorded; the file name holds a '-'
        try (Socket s = send(port, "my-a.txt-alice", data, true)) {
            // -1 means the server closed its side after recording the upload.
            assertEquals(-1, s.getInputStream().read());
        }
        assertArrayEquals(data, Files.readAllBytes(new File(root, "alice/my-a.txt").toPath()));
        Matcher packets = Pattern.compile("Receive Total packet\\(KB\\) :(\\d+)").matcher(FileServer.textArea.getText());
        assertTrue(packets.find());
        assertEquals(Long.parseLong(packets.group(1)), dbform.getFileSize("127.0.0.1", "my-a.txt-alice"));
        // The available size holds the exact byte count, here 5000.
        assertEquals(data.length, dbform.getAvilableSize("127.0.0.1", "my-a.txt-alice"));

        // a path out of the folder, and a header with no directory, are refused; the server goes on
        for (String header : new String[]{"b.txt-../../evil", "plain.txt"}) {
            try (Socket s = send(port, header, new byte[]{1, 2, 3}, true)) {
                assertEquals(-1, s.getInputStream().read());
            }
        }
        // root is tmp/a/store, so ../../evil would resolve to tmp/evil, which is still inside the
        // temporary folder.
        assertFalse(new File(root, "../../evil").exists());
        assertEquals(0, dbform.getFileSize("127.0.0.1", "b.txt-../../evil"));

        // a client that sends nothing, or drops mid-transfer, ends only its own upload
        new Socket("127.0.0.1", port).close();
        try (Socket s = send(port, "c.txt-carol", data, false)) {
            // Waits up to 10 s for the server to create the file, so the drop happens
            // mid-transfer.
            for (int i = 0; i < 100 && !new File(root, "carol/c.txt").exists(); i++) {
                Thread.sleep(100);
            }
            // A linger of 0 makes close send a reset instead of a normal end of stream.
            s.setSoLinger(true, 0);
        }
        // a directory of several levels is made
        try (Socket s = send(port, "d.txt-bob/docs", data, true)) {
            assertEquals(-1, s.getInputStream().read());
        }
        // bob/docs is two levels deep; the stored file shows both levels were created.
        assertArrayEquals(data, Files.readAllBytes(new File(root, "bob/docs/d.txt").toPath()));
    }
}
