package be.altara.biogazelle.qbaseplus.xstream.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class makes it possible to read/write an XML in a specified location.
 *
 */
public class IOUtil {
    /**
     * Private constructor to ensure that this class only gets used through its static methods.
     *
     */
    private IOUtil() {
        super();
    }

    /**
     * Deletes a file specified by the given path.
     *
     * @param url
     *        The path to the file to be deleted.
     *        <code>url</code> != <code>null</code>;
     * @return <code>true</code> if the underlying file is deleted or it doesn't exist;<br>
     *         <code>false</code> when the deletion failed for some reason.
     */
    public static boolean deleteFile(String url) {
        File file = new File(url);
        if (!file.exists()) {
            // A non-existing file is deleted by definition.
            return true;
        }
        // This is only checked when assertions are enabled. Without them, a directory path reaches
        // delete, which removes only an empty directory.
        assert !file.isDirectory();
        return file.delete();
    }

    /**
     * Creates a directory specified by the given path.
     *
     * @param url
     *        The path where to create the directory.
     *        <code>url</code> != <code>null</code>;
     * @return <code>true</code> if the underlying directory is created or it already exists;<br>
     *         <code>false</code> when the creation failed for some reason.
     */
    public static boolean createDirectory(String url) {
        File dir = new File(url);
        if (!dir.exists()) {
            // mkdir creates only the last path element, so a missing parent directory makes this
            // return false.
            return dir.mkdir();
        }
        return true;
    }

    /**
     * Renames a file, specified by the given path, to another path.
     *
     * @param oldName
     *        The path to the file to be renamed.
     *        <code>oldName</code> != <code>null</code>;
     * @param newName
     *        The path where the renamed file should be located.
     *        <code>newName</code> != <code>null</code>;
     * @return True if the file has been renamed,<br>
     *         False otherwise.
     * @param override
     *        Whether to overwrite the destination file or not.
     *        If <code>override</code> is true, an existing file with <code>newName</code>
     *        is deleted before renaming.
     *
     */
    public static boolean renameFile(String oldName, String newName, Boolean override) {
        // override is a Boolean and is unboxed here, so null throws NullPointerException. The
        // result of deleteFile is ignored. If the old file cannot be deleted, renameTo decides the
        // outcome, and its behaviour on an existing target depends on the platform.
        if (override) {
            deleteFile(newName);
        }
        File oldFile = new File(oldName);
        File newFile = new File(newName);
        return oldFile.renameTo(newFile);
    }

    /**
     * Renames a file, specified by the given path, to another path.
     *
     * @param oldName
     *        The path to the file to be renamed.
     *        <code>oldName</code> != <code>null</code>;
     * @param newName
     *        The path where the renamed file should be located.
     *        <code>newName</code> != <code>null</code>;
     * @return True if the file has been renamed,<br>
     *         False otherwise.
     *
     */
    public static boolean renameFile(String oldName, String newName) {
        // With false, an existing file at newName is not deleted first.
        return renameFile(oldName, newName, false);
    }

    /**
     * Checks whether a file, specified by the given path, exists or not.
     *
     * @param url
     *        The path to the file to be checked.
     *        <code>url</code> != <code>null</code>.
     * @return True if the file exists,<br>
     *         False otherwise.
     *
     */
    public static boolean exists(String url) {
        File file = new File(url);
        return file.exists();
    }

    /**
     * Strips the absolute path of <code>parent</code> from the absolute path of <code>child</code>.
     * This method is used to compute the relative file path when zipping up an experiment.
     *
     * @param parent
     *        The directory being compressed.
     *        <code>parent</code> != <code>null</code>;
     * @param child
     *        The file in the directory to be compressed.
     *        <code>child</code> != <code>null</code>;
     * @return The relative path between the given <code>parent</code> and <code>child</code>.
     */
    public static String getRelativePath(File parent, File child) {
        assert parent != null;
        assert child != null;
        // Example: parent /data/exp and child /data/exp/sub/a.xml give "sub/a.xml". A child
        // outside parent comes back as its full absolute path.
        return child.getAbsolutePath().replace(parent.getAbsolutePath().concat(File.separator), "");
    }

    /**
     * Compresses an entire directory including its sub-directories.
     *
     * This method will write all files of the provided directory to the given zip stream.
     *
     * @param parent
     *        The root directory to be compressed.
     *        <code>parent</code> != <code>null</code>;
     * @param directory
     *        The directory being compressed in this recursive method.
     *        <code>directory</code> != <code>null</code>;
     * @param zos
     *        The zip output stream onto which this directory is compressed.
     *        <code>zos</code> != <code>null</code>;
     *
     */
    public static void zipDirectory(File parent, File directory, ZipOutputStream zos)
        throws FileNotFoundException, IOException {
        // Each recursive call gets its own buffer, reused for every file in this directory.
        byte[] buffer = new byte[4096];

        // An empty directory has no entries and adds nothing to the archive, so empty directories
        // do not appear in the zip.
        String[] entries = directory.list();
        for (int i = 0; i < entries.length; i++) {
            File file = new File(directory, entries[i]);
            if (file.isDirectory()) {
                File filePath = new java.io.File(file.getPath());
                zipDirectory(parent, filePath, zos);
            }
            else {
                FileInputStream fis = new FileInputStream(file);
                try {
                    // Entry names are relative to the root, so the root directory's own name is
                    // not stored in the archive.
                    ZipEntry zipEntry = new ZipEntry(getRelativePath(parent, file));
                    // putNextEntry closes the previous entry before starting this one.
                    zos.putNextEntry(zipEntry);
                    int bytesRead;
                    // read may fill only part of the buffer, so only bytesRead bytes are written.
                    // A return of -1 marks the end of the file.
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, bytesRead);
                    }
                }
                finally {
                    // The file is closed even when writing to the zip stream fails.
                    fis.close();
                }
            }
        }
    }

    /**
     * Compresses an entire directory including its sub-directories.
     *
     * This method will generate a zip file with all files of the provided directory.
     *
     * @param dirName
     *        The name of the directory to be compressed.
     *        <code>dirName</code> != <code>null</code>;
     * @param zipName
     *        The name of the resulting compressed file.
     *        <code>zipName</code> != <code>null</code>;
     * @throws IllegalArgumentException
     *        If <code>dirName</code> is not a directory.
     * @throws IOException
     *        If the compression failed for some reason.
     *
     */
    public static void zipDirectory(String dirName, String zipName)
        throws IllegalArgumentException, IllegalArgumentException, IOException {
        File directory = new File(dirName);
        // The check runs before the zip file is created, so an invalid dirName leaves no output
        // file behind.
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException("Given parameter is not a directory: ".concat(dirName));
        }
        else {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipName));
            try {
                // The level is set before any entry is written, so it applies to every entry.
                zos.setLevel(Deflater.BEST_COMPRESSION);
                // The root is passed both as the base for relative names and as the first
                // directory to walk.
                zipDirectory(directory, directory, zos);
            }
            finally {
                // Closing writes the zip central directory. Without it the archive cannot be read.
                // This runs even when zipping fails, which leaves a partial archive at zipName.
                zos.close();
            }
        }
    }

    /**
     * Creates an XML input stream for a file, specified by the given path.
     *
     * @param url
     *        The path to the file to be put in an input stream.
     *        <code>url</code> != <code>null</code>;
     * @return The input stream of the file's content.
     * @throws FileNotFoundException
     *         If the file isn't found.
     *
     */
    public static InputStream createInputStream(String url) throws FileNotFoundException {
        return new FileInputStream(new File(url));
    }

    /**
     * Creates a buffered reader for an XML input stream.
     *
     * @param in
     *        The input stream to be used.
     *        <code>in</code> != <code>null</code>;
     * @return The buffered reader for the given input stream.
     *
     */
    public static BufferedReader createBufferedReader(InputStream in) {
        try {
            // UTF-8 is named explicitly so reading does not depend on the platform default
            // encoding.
            return new BufferedReader(new InputStreamReader(in, "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            // Never happens, because UTF-8 is always supported!
        }
        // This is reached only if UTF-8 were unsupported, and every Java platform must support it.
        return null;
    }

    /**
     * Creates an XML output stream for a file, specified by the given path.
     *
     * @param url
     *        The path to the file which should be filled with the content of the output stream.
     *        <code>url</code> != <code>null</code>;
     * @return The output stream to the file specified by the given path.
     * @throws FileNotFoundException
     *         If the file isn't found.
     *
     */
    public static OutputStream createOutputStream(String url) throws FileNotFoundException {
        return new FileOutputStream(new File(url));
    }

    /**
     * Creates a buffered print writer for an XML output stream.
     *
     * @param out
     *        The output stream to be used.
     *        <code>out</code> != <code>null</code>;
     * @return The print writer for the given output stream.
     * @throws FileNotFoundException
     *         If the file isn't found.
     */
    public static PrintWriter createPrintWriter(OutputStream out) throws FileNotFoundException {
        try {
            // The PrintWriter does not flush automatically. Output stays buffered until the caller
            // flushes or closes it.
            return new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            // Never happens, because UTF-8 is always supported!
        }
        return null;
    }

    /**
     * Skips the first three lines of the xml file, i.e. the header lines preceding the content.
     *
     * @param xmlReader
     *        The reader of the xml file.
     *        <code>xmlReader</code> != <code>null</code>;
     * @throws IOException
     *         If an I/O problem has occurred when skipping the lines.
     */
    public static void skipXmlTag(BufferedReader xmlReader) throws IOException {
        // The three header lines are discarded unchecked. At end of stream readLine returns null
        // without error, so a shorter file goes unnoticed here.
        xmlReader.readLine();
        xmlReader.readLine();
        xmlReader.readLine();
    }
}
