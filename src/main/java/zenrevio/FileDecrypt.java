package zenrevio;

import javax.crypto.Cipher;

// The window of FileEncryptUI, turned to decrypt what it encrypted
public class FileDecrypt extends FileEncryptUI {

    public FileDecrypt() {
        super("File Decrypt", "Decrypt", Cipher.DECRYPT_MODE);
    }
}
