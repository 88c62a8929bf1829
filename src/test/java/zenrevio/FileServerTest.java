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
        dbform.getDeleteFileSize("127.0.0.1", "a.txt-alice");
        dbform.getDeleteFileSize("127.0.0.1", "b.txt-../../evil");
    }

    // Connects to the server, sends the header and bytes, and closes its side
    private static Socket send(int port, String header, byte[] data) throws Exception {
        for (int i = 0; ; i++) {
            try {
                Socket s = new Socket("127.0.0.1", port);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeUTF(header);
                out.write(data);
                s.shutdownOutput();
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
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Window dialog = Ui.window("Input");
        Ui.all(dialog, JTextField.class).get(0).setText(String.valueOf(port));
        Ui.click(Ui.button(dialog, "OK"));

        byte[] data = new byte[5000];
        new Random(3).nextBytes(data);
        send(port, "a.txt-alice", data).close();
        // read through dbform, which leaves its connections open: its one static connection field is shared with the server
        long packetCount = 0;
        for (int i = 0; i < 100 && packetCount == 0; i++) {
            Thread.sleep(100);
            packetCount = dbform.getFileSize("127.0.0.1", "a.txt-alice");
        }
        assertArrayEquals(data, Files.readAllBytes(new File(root, "alice/a.txt").toPath()));
        Matcher packets = Pattern.compile("Receive Total packet\\(KB\\) :(\\d+)").matcher(FileServer.textArea.getText());
        assertTrue(packets.find());
        assertEquals(Long.parseLong(packets.group(1)), packetCount);
        assertEquals(data.length, dbform.getAvilableSize("127.0.0.1", "a.txt-alice"));

        try (Socket s = send(port, "b.txt-../../evil", new byte[]{1, 2, 3})) {
            s.setSoTimeout(10000);
            assertEquals(-1, s.getInputStream().read());
        }
        assertFalse(new File(root, "../../evil").exists());
        assertEquals(0, dbform.getFileSize("127.0.0.1", "b.txt-../../evil"));
    }
}
