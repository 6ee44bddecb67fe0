package app.tree;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import app.config.Settings;
import app.ftp.FtpException;

/**
 * The folders and files of the saved versions, under the store's current
 * directory; a relative path is taken from there.
 */
class VersionSource {

   private File resolve(String path) {
      File file = new File(path);
      return file.isAbsolute() ? file : new File(Settings.getCurrentDir(), path);
   }

   private Vector list(String path, boolean folders) throws FtpException {
      File[] files = resolve(path).listFiles();
      if (files == null) {
         throw new FtpException(path);
      }
      Arrays.sort(files);
      Vector names = new Vector();
      for (int i = 0; i < files.length; i++) {
         if (files[i].isDirectory() == folders) {
            names.add(files[i].getName());
         }
      }
      return names;
   }

   Vector listDirectories(String path) throws FtpException {
      return list(path, true);
   }

   Vector listFiles(String path) throws FtpException {
      return list(path, false);
   }

   /** The paths, below the given one, of the files with the name */
   Vector findFiles(String name, String path) throws FtpException {
      Vector found = new Vector();
      find(resolve(path), name, "", found);
      return found;
   }

   private void find(File dir, String name, String prefix, Vector found) throws FtpException {
      File[] files = dir.listFiles();
      if (files == null) {
         throw new FtpException(dir.getPath());
      }
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++) {
         String path = prefix + files[i].getName();
         if (files[i].isDirectory()) {
            find(files[i], name, path + "/", found);
         } else if (files[i].getName().equals(name)) {
            found.add(path);
         }
      }
   }

   /** Deletes the version with all it holds */
   void delete(String name) throws FtpException {
      remove(resolve(name));
   }

   private void remove(File file) throws FtpException {
      File[] files = file.listFiles();
      for (int i = 0; files != null && i < files.length; i++) {
         remove(files[i]);
      }
      if (!file.delete()) {
         throw new FtpException(file.getPath());
      }
   }

   /** Moves the versions named from first to last (in name order) into the folder of the path */
   void move(String path, String first, String last) throws FtpException {
      File target = resolve(path);
      target.mkdirs();
      Vector names = listDirectories(Settings.getCurrentDir());
      for (int i = 0; i < names.size(); i++) {
         String name = (String) names.elementAt(i);
         if (name.compareTo(first) >= 0 && name.compareTo(last) <= 0 && !resolve(name).equals(target)) {
            rename(name, path + "/" + name);
         }
      }
   }

   /** Renames the version to the new name */
   void rename(String name, String newName) throws FtpException {
      if (!name.equals(newName) && !resolve(name).renameTo(resolve(newName))) {
         throw new FtpException(name);
      }
   }
}
