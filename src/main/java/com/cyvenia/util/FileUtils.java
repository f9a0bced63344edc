/*
 * Builds and checks paths under the app's external Documents directory, in two areas: a hidden
 * .SampleZip folder for archives and a Sites folder with one subfolder per site id. The getDataDir
 * methods create their folder on demand. doesPathExists and doesZipExists test entries inside
 * those folders. unzip extracts a password-protected archive through zip4j, and the delete methods
 * clear site content.
 */
package com.cyvenia.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;
import net.lingala.zip4j.ZipFile;

@SuppressWarnings({"ResultOfMethodCallIgnored", "HardCodedStringLiteral", "DefaultFileTemplate", "LogConditional", "ThrowInsideCatchBlockWithoutCause"})
public class FileUtils {

    // Returns the .SampleZip folder, creating it and any missing parents first; doesZipExists
    // looks for archives in this same folder.
    public static File getDataDir(Context context) {
        String externalViducatePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/.SampleZip";
        File appClustersDirectory = new File(externalViducatePath);
        if (!appClustersDirectory.exists()) {
            appClustersDirectory.mkdirs();
        }

        return appClustersDirectory;
    }

    // Works like the other getDataDir but per site, e.g. siteId "12" gives .../Documents/Sites/12.
    public static File getDataDir(Context context, String siteId) {
        String externalViducatePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/Sites/" + siteId;
        File appClustersDirectory = new File(externalViducatePath);
        if (!appClustersDirectory.exists()) {
            appClustersDirectory.mkdirs();
        }

        return appClustersDirectory;
    }

    // Deletes everything in the Sites folder, each site's folder with all it holds; the Sites
    // folder itself stays.
    public static void deleteAllDownloadedFiles(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/Sites/");
        if(dir.isDirectory())
        {
            String[] children = dir.list();
            if(children.length > 0){
                for(int i = 0; i < children.length; i++)
                {
                    // Deletes recursively, so each site folder goes along with its nested
                    // contents.
                    FilesKt.deleteRecursively(new File(dir, children[i]));
                }
            }
        }
        dir.delete();
   }

    // Only the site folder's direct children are deleted: File.delete removes files and empty
    // folders, so a subfolder with content stays, and the site folder itself is kept.
    public static void deleteSiteFiles(Context context, String siteId) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/Sites/" + siteId);
        if(dir.exists() && dir.isDirectory())
        {
            String[] children = dir.list();
            if(children.length > 0){
                for(int i = 0; i < children.length; i++)
                {
                    new File(dir, children[i]).delete();
                }
            }
        }
    }

    //Checks whether a path exists inside the site's folder
    public static boolean doesPathExists(Context context, String siteId,  String pathStr) {
        // pathStr is joined after a slash, so it is read relative to the site's folder.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/Sites/" + siteId + "/" + pathStr;
        File file = new File(path);
        return file.exists();
    }

    public static boolean doesZipExists(Context context, String zipFileHref)
    {
        String ZipPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/.SampleZip/" + zipFileHref;
        File file = new File(ZipPath);
        return file.exists();
    }

    // Every exception, including the RuntimeException from createDir, is logged and swallowed, so
    // callers get no signal of success.
    public static void unzip(String filePath, String destinationDirectory, String siteId) {
        File scanFile = new File(filePath);

        try {
            unzipEntry(destinationDirectory, filePath, siteId);
        } catch (Exception e) {
            Log.e("Unzip zip", "Unzip exception", e);
        }
    }

    private static void unzipEntry(String destinationDirectory, String zipFileLocation, String siteId) throws IOException{
        final File destinationFile = new File(zipFileLocation);

        // A directory path is not extracted; this branch only makes sure
        // destinationDirectory/siteId exists.
        if (destinationFile.isDirectory()) {
            createDir(new File(destinationDirectory, siteId));
        } else {
            // The archive password is a fixed prefix followed by the site id
            ZipFile zipFile = new ZipFile(zipFileLocation, ("<ZIP_PASSWORD_PREFIX>" + siteId).toCharArray());

            // Entries are written straight into destinationDirectory, not into a siteId subfolder.
            zipFile.extractAll(destinationDirectory);
        }
    }

    private static void createDir(File dir) {
        if (dir.exists()) {
            return;
        }

        Log.v("ZIP E", "Creating dir " + dir.getName());

        // A failed mkdirs becomes a RuntimeException, which unzip catches and logs.
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }
}
