package zenrevio;

import java.io.File;

public class GetFolderSize {

    // Total bytes of the files below the folder at path
    public long GetDirsize(String path) {
        return getFileSize(new File(path));
    }

    // A file's own length; for a folder, the total of the files below it
    public long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }
}
