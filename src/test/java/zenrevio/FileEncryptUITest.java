/*
 * Round-trips a random file through the encrypt and decrypt windows, driving them only through
 * their fields and buttons. It checks that decryption writes the file back only under the key that
 * encrypted it.
 */
package zenrevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileEncryptUITest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        Ui.closeAll();
    }

    /**
     * JPasswordField is a subclass of JTextField and is added after the path field, so index 0 is
     * the path and index 1 is the key.
     */
    private static void run(Window w, String action, String path, String key) throws Exception {
        List<JTextField> fields = Ui.all(w, JTextField.class);
        fields.get(0).setText(path);
        fields.get(1).setText(key);
        Ui.click(Ui.button(w, action));
    }

    @Test
    public void decryptGivesBackWhatEncryptMadeOnlyWithTheKey() throws Exception {
        File file = tmp.newFile("data.bin");
        byte[] data = new byte[4000];
        // Seed 7 gives the same data on every run.
        new Random(7).nextBytes(data);
        Files.write(file.toPath(), data);

        new DSA();
        run(Ui.window("File Encrypt"), "Encrypt", file.getPath(), "k3y");
        File enc = new File(file.getPath() + ".enc");
        assertTrue(enc.isFile());
        assertFalse(Arrays.equals(data, Files.readAllBytes(enc.toPath())));
        // The plain file is deleted, so the decrypt that strips ".enc" is the only way it can
        // reappear.
        assertTrue(file.delete());

        security.main(new String[0]);
        Window dec = Ui.window("File Decrypt");
        run(dec, "Decrypt", enc.getPath(), "wrong");
        assertFalse(file.exists());
        run(dec, "Decrypt", enc.getPath(), "");
        assertFalse(file.exists());
        run(dec, "Decrypt", enc.getPath(), "k3y");
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }
}
