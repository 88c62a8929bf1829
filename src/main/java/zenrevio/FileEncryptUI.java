/*
 * Encrypts or decrypts one chosen file with a typed key in a small Swing window and writes the
 * result beside the file. The constructor fixes the cipher mode and the action button's text.
 * Browse fills the path field from a file chooser. The action button reads the path and key,
 * checks them, passes the file's bytes through crypt and writes what comes back, reporting the
 * outcome in the bottom label. FileDecrypt reuses the whole window in decrypt mode, and crypt's
 * decrypt branch expects exactly the IV-then-ciphertext layout that its encrypt branch produces.
 */
package zenrevio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFileChooser;

public class FileEncryptUI extends javax.swing.JFrame {

    private static final int IV_LENGTH = 12;
    /**
     * Either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, set once by the constructor; it picks
     * both crypt's branch and the output file name.
     */
    private final int mode;

    /**
     * Creates new form FileEncryptUI
     */
    public FileEncryptUI() {
        this("File Encrypt", "Encrypt", Cipher.ENCRYPT_MODE);
    }

    protected FileEncryptUI(String title, String action, int mode) {
        this.mode = mode;
        // Must run before the button text is set, because it is what creates jButton2.
        initComponents();
        setTitle(title);
        jButton2.setText(action);
    }

    public void start() {
        setVisible(true);
    }

    // AES-GCM under the first 16 bytes of the SHA-256 of the key; the random IV leads the encrypted bytes
    static byte[] crypt(int mode, byte[] data, String key) throws GeneralSecurityException {
        // Any key length maps to a 32-byte digest, and the spec below keeps bytes 0 to 15, so the
        // cipher is AES-128 whatever was typed.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec spec = new SecretKeySpec(hash, 0, 16, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (mode == Cipher.DECRYPT_MODE) {
            // The first 12 bytes of the input are read back as the IV, with a 128-bit tag. An
            // input shorter than 12 bytes makes this constructor throw IllegalArgumentException,
            // which the caller reports as a wrong key.
            cipher.init(mode, spec, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // GCM checks the trailing 16-byte tag before returning any plaintext. A different key
            // or altered bytes throw AEADBadTagException, which is a GeneralSecurityException.
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        }
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call, so encrypting the same file twice gives different bytes;
        // GCM needs an IV that is never reused under one key.
        new SecureRandom().nextBytes(iv);
        cipher.init(mode, spec, new GCMParameterSpec(128, iv));
        // The returned bytes are the ciphertext with the 16-byte tag appended.
        byte[] body = cipher.doFinal(data);
        // The output is the IV (12 bytes), then the ciphertext, then the tag (16 bytes), so a
        // 4000-byte file becomes 4028 bytes.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jPasswordField1 = new javax.swing.JPasswordField();
        jButton2 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();

        // Closing disposes only this window and does not end the JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With a null layout, every component is placed by the setBounds calls below.
        getContentPane().setLayout(null);

        jLabel1.setText("File");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(20, 20, 60, 25);
        getContentPane().add(jTextField1);
        jTextField1.setBounds(80, 20, 260, 25);

        jButton1.setText("Browse");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1);
        jButton1.setBounds(350, 20, 90, 25);

        jLabel2.setText("Key");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(20, 60, 60, 25);
        getContentPane().add(jPasswordField1);
        jPasswordField1.setBounds(80, 60, 260, 25);

        // jButton2 gets no text here; the constructor sets it to the action name afterwards.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton2);
        jButton2.setBounds(350, 60, 90, 25);
        getContentPane().add(jLabel3);
        jLabel3.setBounds(20, 100, 420, 25);

        setSize(new java.awt.Dimension(470, 180));
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        JFileChooser chooser = new JFileChooser();
        // Cancelling leaves the path field as it was.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            jTextField1.setText(chooser.getSelectedFile().getPath());
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        String path = jTextField1.getText();
        String key = new String(jPasswordField1.getPassword());
        // This check runs first, so a missing path or a folder never reaches the cipher.
        if (!new File(path).isFile()) {
            jLabel3.setText("No file at " + path + ": nothing written");
        } else if (key.isEmpty()) {
            // An empty key is refused here, before hashing, even though SHA-256 would accept it.
            jLabel3.setText("Enter a key: nothing written");
        } else {
            // For example, encrypting "a.txt" writes "a.txt.enc". Decrypting "a.txt.enc" strips
            // the 4 characters and writes "a.txt", while decrypting "a.bin" writes "a.bin.dec".
            String out = mode == Cipher.ENCRYPT_MODE ? path + ".enc"
                    : path.endsWith(".enc") ? path.substring(0, path.length() - 4) : path + ".dec";
            try {
                // The whole file is read into memory and crypt finishes before anything is
                // written, so a failed decrypt leaves no output file.
                byte[] data = crypt(mode, Files.readAllBytes(new File(path).toPath()), key);
                // Files.write replaces any existing file at out.
                Files.write(new File(out).toPath(), data);
                jLabel3.setText("Written " + out);
            } catch (GeneralSecurityException | IllegalArgumentException ex) {
                // the cipher refuses the key, or bytes that it did not encrypt
                jLabel3.setText("Wrong key: nothing written");
            } catch (IOException ex) {
                // Read or write errors are shown as the exception's text.
                jLabel3.setText(ex.toString());
            }
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPasswordField jPasswordField1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
}
