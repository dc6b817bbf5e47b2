package gsc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Creates the folder and an empty file in it; true when the file exists afterwards.
     */
    public static boolean createFile(String dir, String fileName) {
        File folder = new File(dir);
        // The result is ignored: an existing folder is fine, and a failure shows up as a false
        // return below.
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            // Opening an existing file cuts it to zero bytes.
            new FileOutputStream(file).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.exists();
    }
}
