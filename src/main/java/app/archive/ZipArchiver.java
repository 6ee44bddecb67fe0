/*
 * Packs files into zip archives, unpacks them, reads single entries into memory, lists entry names
 * and rewrites an archive without chosen entries. storeFiles and fetchFile only queue a
 * FileWriteTask or FileFetchTask on DeferredRunner, while the static package wrappers at the end
 * let other classes of the package reach collectFiles, writeZip and unzip. The streaming and
 * listing methods each copy Flags.halt into a local at entry and check that copy between entries
 * and chunks, so a change to the flag during a call does not affect that call. Entry names are
 * compared only after VersionUtils reduces them, with getFirstSegment or getBeforeSeparator
 * depending on the method. Failures in the four reading and listing methods go to ErrorLogger and
 * are not rethrown.
 */
package app.archive;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.config.DeferredRunner;
import app.log.ErrorLogger;
import app.i18n.Messages;

public class ZipArchiver implements CacheService, CacheConstants {
	private DirectoryFilter filter = new DirectoryFilter(this, null); 
	/**
	 * Chunk size for every read and write loop below and the size of each BufferedOutputStream
	 * buffer.
	 */
	static final int BUFFER_SIZE = 1024;
	/**
	 * Filled once by the static block; slot 0 is the archive suffix in fetchContents, slot 1 the
	 * temporary file name in removeEntries and slot 2 a message key in collectFiles.
	 */
	private static String[] texts;

	// XOR-decoded string table, every string is decoded at least once
	static {
		// Three strings are built the same way, one after another, and stored in order into this
		// array.
		String[] decoded = new String[3];
		int idx = 0;
		char[] chs = "".toCharArray();
		int len = chs.length;
		// The condition is recomputed after each pass, so i stays 1 only while idx is below len
		// and the loop visits each character exactly once.
		for (int i = (len > idx) ? 1 : 0; i != 0; i = (len > idx) ? 1 : 0) {
			// The key repeats every five characters; for example idx 7 gives 7 % 5 = 2 and uses
			// the case 2 key.
			int n = (idx % 5);
			int k = -1;
			switch (n) {
			case 0:
				k = 'K';
				break;
			case 1:
				k = 0x1;
				break;
			case 2:
				k = 'h';
				break;
			case 3:
				k = 0xc;
				break;
			default:
				k = 'L';
				break;
			}
			// Each character is XORed with its key in place in the char array.
			chs[idx] = (char) (chs[idx] ^ k);
			idx++;
		}
		// Interning makes equal strings share one instance.
		decoded[0] = new String(chs).intern();
		// The second string restarts the index at zero, so its key cycle starts from case 0 again.
		idx = 0;
		chs = "".toCharArray();
		len = chs.length;
		for (int i = (len > idx) ? 1 : 0; i != 0; i = (len > idx) ? 1 : 0) {
			int n = (idx % 5);
			int k = -1;
			switch (n) {
			case 0:
				k = 'K';
				break;
			case 1:
				k = 0x1;
				break;
			case 2:
				k = 'h';
				break;
			case 3:
				k = 0xc;
				break;
			default:
				k = 'L';
				break;
			}
			chs[idx] = (char) (chs[idx] ^ k);
			idx++;
		}
		decoded[1] = new String(chs).intern();
		// The third string uses the same scheme, again starting at case 0.
		idx = 0;
		chs = "".toCharArray();
		len = chs.length;
		for (int i = (len > idx) ? 1 : 0; i != 0; i = (len > idx) ? 1 : 0) {
			int n = (idx % 5);
			int k = -1;
			switch (n) {
			case 0:
				k = 'K';
				break;
			case 1:
				k = 0x1;
				break;
			case 2:
				k = 'h';
				break;
			case 3:
				k = 0xc;
				break;
			default:
				k = 'L';
				break;
			}
			chs[idx] = (char) (chs[idx] ^ k);
			idx++;
		}
		decoded[2] = new String(chs).intern();
		// The array is published only after all three slots are set.
		texts = decoded;
	}

	/* ===============================================
	 * Queue a task that stores the given items
	 * ===============================================
	 */
	public void storeFiles(Vector itemNames, String source, String destination, String archiveName, boolean overwrite,
			ResultListener rl) {
		// files are collected from source and zipped to destination/archiveName; the sources are kept
		DeferredRunner.submit(new FileWriteTask(this, destination, source, itemNames, archiveName, false, rl));
	}

	/* ===============================================
	 * Queue a task that fetches a file
	 * ===============================================
	 */
	public void fetchFile(String archiveDir, String rootDir, String archiveName, boolean delete, final ResultListener rl) {
		// the archive archiveDir/archiveName is unpacked into rootDir
		DeferredRunner.submit(new FileFetchTask(this, rootDir, archiveDir, archiveName, delete, rl));
	}

	/* ==================================================
	 * Read the bytes of the entry named entryName + postfix
	 * ==================================================
	 */
	public byte[] readBytes(File archive, String entryName, String postfix) {
		// A local copy of the flag, so the whole read sees one value.
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ByteArrayOutputStream bos = null;
		BufferedOutputStream out = null;
		byte[] data = "".getBytes();
		try {
			// The name searched for is entryName followed by postfix.
			entryName = (new StringBuffer(entryName)).append("").append(postfix).toString();
			fis = new FileInputStream(archive);
			zis = new ZipInputStream(fis);
			ZipEntry ze = zis.getNextEntry();
			while (ze != null) {
				String zipName = ze.getName();
				// Stored names are reduced to their first segment before the comparison, so the
				// target must match that reduced form.
				zipName = VersionUtils.getFirstSegment(zipName);
				if (halt) return data;
				if (!halt) {
					// On a match the whole entry is copied into memory in BUFFER_SIZE chunks; read
					// returns -1 at the end of the current entry, not of the archive.
					if (entryName.equals(zipName)) {
						byte[] buf = new byte[BUFFER_SIZE];
						bos = new ByteArrayOutputStream();
						out = new BufferedOutputStream(bos, BUFFER_SIZE);
						int n = zis.read(buf, 0, BUFFER_SIZE);
						while (n != -1) {
							out.write(buf, 0, n);
							n = zis.read(buf, 0, BUFFER_SIZE);
							if (halt)break;
						}
						out.flush();
						out.close();
						data = bos.toByteArray();
						bos.close();
						// Only the first matching entry is read; later entries with the same
						// reduced name are ignored.
						break;
					} else {
						// closeEntry skips the unread data of a non-matching entry before the
						// stream moves on.
						zis.closeEntry();
						ze = zis.getNextEntry();
					}
				}
				if (halt)break;
			}
			zis.close();
			fis.close();
		} catch (Exception ex) {
			// Errors are logged and the method still returns, giving whatever data held, which is
			// the initial array if the failure came before a match.
			ErrorLogger.report(ex);
			try {
				if (!halt) {
					if (zis != null) zis.close();
				} else zis.close();
				if (!halt) {
					if (fis != null) fis.close();
				} else fis.close();
				if (!halt) {
					if (bos != null) bos.close();
				} else bos.close();
				if (!halt) {
					if (out != null) out.close();
				} else out.close();
			} catch (Exception exc) {
				// ignore
			}
		}
		// With no matching entry the initial array is returned unchanged.
		return data;
	}

	/* ===========================================================
	 * Deliver the contents of the requested entries
	 * ===========================================================
	 */
	public void fetchContents(String rootDir, String fileName, Vector keys, ContentCallback callback) {
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ByteArrayOutputStream bos = null;
		BufferedOutputStream out = null;
		try {
			// The archive path is rootDir, SEPARATOR, fileName and then the suffix from texts[0].
			File f = new File((new StringBuffer(rootDir)).append(SEPARATOR).append(fileName).append(texts[0]).toString());
			fis = new FileInputStream(f);
			zis = new ZipInputStream(fis);
			ZipEntry ze = zis.getNextEntry();
			while (ze != null) {
				String zipName = ze.getName();
				zipName = VersionUtils.getBeforeSeparator(zipName);
				if (halt) return;
				// A null keys vector selects every entry; otherwise only entries whose reduced
				// name is in keys are read, and a size of 0 marks an entry to skip.
				int bufSize = ((keys == null) || keys.contains(zipName)) ? BUFFER_SIZE : 0;
				if (!halt && (bufSize == 0)) {
					// getNextEntry closes the current entry itself, so a skipped entry is never
					// read.
					ze = zis.getNextEntry();
					if (halt) break;
					else continue;
				}
				byte[] buf = new byte[bufSize];
				bos = new ByteArrayOutputStream();
				out = new BufferedOutputStream(bos, BUFFER_SIZE);
				int n = zis.read(buf, 0, BUFFER_SIZE);
				while (n != -1) {
					out.write(buf, 0, n);
					n = zis.read(buf, 0, BUFFER_SIZE);
					if (halt)break;
				}
				out.flush();
				out.close();
				bos.close();
				// Closing a ByteArrayOutputStream has no effect, so its bytes are still available
				// here.
				byte[] data = bos.toByteArray();
				// The callback gets the full stored name, not the reduced one, once per selected
				// entry and in archive order.
				callback.deliver(ze.getName(), data);
				ze = zis.getNextEntry();
				if (halt)break;
			}
			zis.close();
			fis.close();
		} catch (Exception ex) {
			// Entries delivered before the failure stay delivered; the caller only sees the log
			// entry.
			ErrorLogger.report(ex);
			try {
				if (!halt) {
					if (zis != null) zis.close();
				} else zis.close();
				if (!halt) {
					if (fis != null) fis.close();
				} else fis.close();
				if (!halt) {
					if (bos != null) bos.close();
				} else bos.close();
				if (!halt) {
					if (out != null) out.close();
				} else out.close();
			} catch (Exception exc) {
				// ignore
			}
		}
	}

	/* =======================================================================
	 * Remove all entries with the specified names
	 * =======================================================================
	 */
	public void removeEntries(File archive, Vector items, ResultListener listener) {
		boolean halt = Flags.halt;
		String sourceName = archive.getName();
		String sourcePath = archive.getAbsolutePath();
		ZipInputStream zis = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ZipOutputStream zout = null;
		FileOutputStream fos = null;
		FilterOutputStream bos = null;
		File temp = null;
		boolean added = false;
		try {
			// The temporary file goes next to the archive: for /d/a.zip it is /d/ followed by
			// texts[1]; with no SEPARATOR in the path, lastIndexOf gives -1 and the prefix is
			// empty.
			String tempPath = (new StringBuffer(sourcePath.substring(0, sourcePath.lastIndexOf(SEPARATOR) + 1)))
					.append(texts[1]).toString();
			temp = new File(tempPath);
			// The original is moved aside first, so the rewritten archive can take its path; a
			// failed rename becomes an IOException that reaches onCopyError below.
			if (!archive.renameTo(temp)) throw new IOException("Cannot rename " + sourcePath + " to " + tempPath);
			File archFile = new File(sourcePath);
			boolean copied = false;
			try {
				fos = new FileOutputStream(archFile);
				bos = new BufferedOutputStream(fos);
				zout = new ZipOutputStream(bos);
				fis = new FileInputStream(temp);
				bis = new BufferedInputStream(fis);
				zis = new ZipInputStream(fis);
				ZipEntry ze = zis.getNextEntry();
				byte[] buf = new byte[BUFFER_SIZE];
				while (ze != null) {
					String zipName = ze.getName();
					// Names are reduced to their first segment before they are checked against
					// items.
					zipName = VersionUtils.getFirstSegment(zipName);
					if (halt) return;
					if (!halt) {
						// An entry is dropped when its reduced name is in items or when
						// getBeforeSeparator of that name is in items; every other entry is
						// copied.
						if (!items.contains(zipName)) {
							if (!halt) {
								// entries belonging to a listed item are dropped too
								if (items.contains(VersionUtils.getBeforeSeparator(zipName))) {
									ze = zis.getNextEntry();
									continue;
								}
							}
							if (halt)break;
							else{
								// The clone keeps name, time and size, and a compressed size of -1
								// lets ZipOutputStream compute the new value after recompressing,
								// since keeping the old one can make the write fail.
								ZipEntry next = (ZipEntry) ze.clone();
								next.setCompressedSize(-1);
								zout.putNextEntry(next);
								// Records that the new archive holds at least one entry; both the
								// close and the final delete depend on it.
								added = true;
								int n = zis.read(buf, 0, BUFFER_SIZE);
								while (n != -1) {
									zout.write(buf, 0, n);
									n = zis.read(buf, 0, BUFFER_SIZE);
									if (halt)break;
								}
								ze = zis.getNextEntry();
							}
						}else{
							ze = zis.getNextEntry();
						}
					}
					if(halt)break;
				}
				// Set only after the loop ends without an exception, so the cleanup below can tell
				// a finished copy from a broken one.
				copied = true;
			}finally{
				// an empty zip stream cannot be closed, so it is only closed once an entry was written
				if (zout != null && added) zout.close();
				if (!halt) {
					if (bos != null) bos.close();
				} else bos.close();
				if (!halt) {
					if (fos != null) fos.close();
				} else fos.close();
				if (!halt) {
					if (zis != null) zis.close();
				} else zis.close();
				if (!halt) {
					// The moved-aside original is deleted only once the copy finished.
					if (temp != null && copied) temp.delete();
				} else temp.delete();
				if (!halt) {
					if (bis != null) bis.close();
				} else bis.close();
				if (!halt) {
					if (fis != null) fis.close();
				} else fis.close();
				// When every entry was removed, the new file is deleted, so no archive is left at
				// the original path.
				if(!halt && !added){
					archFile.delete();
				}
				if (!copied) {
					// the copy failed: the original archive is put back
					archFile.delete();
					temp.renameTo(archFile);
				}
			}
			if (!halt) {
				if (listener == null) return;
			}
			// The listener receives the first segment of the archive's file name, for example the
			// part before the first separator in the name.
			listener.onCopied(VersionUtils.getFirstSegment(sourceName));
		} catch (Exception ex) {
			ErrorLogger.report(ex);
			if (!halt) {
				if (listener == null) return;
			}
			// Any failure, including a failed rename, is logged and passed to the listener with
			// the exception message.
			listener.onCopyError(VersionUtils.getFirstSegment(sourceName), ex.getMessage());
		}
	}

	/* ===================================================================
     * List the names of entries for which stripPrefix gives a result
     * ===================================================================
	 */
	public Vector listEntriesMatching(File archive, String prefix) {
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		Vector v = new Vector();
		try {
			fis = new FileInputStream(archive);
			zis = new ZipInputStream(fis);
			ZipEntry ze = zis.getNextEntry();
			String name = null;
			while (ze != null) {
				// stripPrefix yields NONE for names that do not match prefix.
				name = VersionUtils.stripPrefix(prefix, ze.getName());
				if (halt) return v;
				if (!halt) {
					// The test is by reference, so only the NONE instance itself counts as no
					// match.
					if (name != NONE) {
						if (!halt) {
							if (!v.contains(name)) {
								// The full stored name is added, not the stripped one.
								v.add(ze.getName());
							}
						}
					}
					// Skips the entry data; only names are needed here.
					zis.closeEntry();
					ze = zis.getNextEntry();
				}
				if (halt)break;
			}
			zis.close();
			fis.close();
		} catch (Exception ex) {
			ErrorLogger.report(ex);
			try {
				if (!halt) {
					if (zis != null) zis.close();
				} else zis.close();
				if (!halt) {
					if (fis != null) fis.close();
				} else fis.close();
			} catch (Exception exc) {
				// ignore
			}
		}
		return v;
	}

	/* =======================================================================
     * List the distinct leading parts of all entry names
     * =======================================================================
	 */
	public Vector listEntries(File archive) {
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		Vector v = new Vector();
		try {
			fis = new FileInputStream(archive);
			zis = new ZipInputStream(fis);
			ZipEntry ze = zis.getNextEntry();
			String name = null;
			while (ze != null) {
				// Each name is cut by getBeforeSeparator, so all entries sharing a leading part
				// produce one result.
				name = VersionUtils.getBeforeSeparator(ze.getName());
				if (halt) return v;
				if (!halt) {
					if (name != NONE) {
						if (!halt) {
							// Duplicates are dropped, keeping the order in which leading parts
							// first appear.
							if (!v.contains(name)) {
								v.add(name);
							}
						}
					}
					zis.closeEntry();
					ze = zis.getNextEntry();
				}
				if (halt)break;
			}
			zis.close();
			fis.close();
		} catch (Exception ex) {
			ErrorLogger.report(ex);
			try {
				if (!halt) {
					if (zis != null) zis.close();
				} else zis.close();
				if (!halt) {
					if (fis != null) fis.close();
				} else fis.close();
			} catch (Exception exc) {
				// ignore
			}
		}
		return v;
	}

	/**
	 * Creates archive, overwriting any existing file, and writes each regular file from files into
	 * it; exceptions from the loop reach the caller, while errors from closing are swallowed.
	 */
	private void writeZip(String sourceDir, File archive, Vector files, boolean deleteAfter) throws Exception {
		boolean halt = Flags.halt;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		try {
			fos = new FileOutputStream(archive);
			zos = new ZipOutputStream(fos);
			for (int i = 0; (i < files.size()); i++) {
				File f = (File) files.elementAt(i);
				if (halt) return;
				if (!halt) {
					// Missing files and directories are skipped, so a directory contributes only
					// through the files listed for it.
					if (!f.exists()) continue;
					if (!halt) {
						if (f.isDirectory()) continue;
					}
				}
				String name = null;
				if (!halt) {
					name = VersionUtils.getFirstSegment(f.getName());
					if (!halt) {
						// versioned files are archives whose entries are copied over
						if (!VersionUtils.isValidVersion(name)) {
							addFileToZip(f, zos, sourceDir);
						} else {
							copyZipEntries(f, zos);
						}
					}
				}
				if (halt)addFileToZip(f, zos, sourceDir);
				// With deleteAfter, each source is deleted right after its data was written.
				if (!halt && deleteAfter) f.delete();
				if (halt)break;
			}
		} finally {
			try {
				if (!halt) {
					if (zos != null) zos.close();
				} else zos.close();
				if (!halt) {
					if (fos != null) fos.close();
				} else fos.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Copies every entry of the zip prev into zos, recompressing each; zos stays open because the
	 * caller still writes to it and owns it.
	 */
	private void copyZipEntries(File prev, ZipOutputStream zos) throws Exception {
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		BufferedInputStream bis = null;
		try {
			fis = new FileInputStream(prev);
			bis = new BufferedInputStream(fis);
			zis = new ZipInputStream(bis);
			ZipEntry ze = zis.getNextEntry();
			byte[] buf = new byte[BUFFER_SIZE];
			while (ze != null) {
				ZipEntry next = (ZipEntry) ze.clone();
				// -1 lets ZipOutputStream compute the compressed size itself; an entry name
				// already in zos makes putNextEntry throw.
				next.setCompressedSize(-1);
				zos.putNextEntry(next);
				int n = zis.read(buf, 0, BUFFER_SIZE);
				while (n != -1) {
					zos.write(buf, 0, n);
					n = zis.read(buf, 0, BUFFER_SIZE);
					if (halt)break;
				}
				ze = zis.getNextEntry();
				if (halt)break;
			}
		} finally {
			if (!halt) {
				if (zis != null) zis.close();
			} else zis.close();
			if (!halt) {
				if (bis != null) bis.close();
			} else bis.close();
			if (!halt) {
				if (fis != null) fis.close();
			} else fis.close();
		}
	}

	/**
	 * Writes the file f as one entry named by its path relative to parentDir.
	 */
	private void addFileToZip(File f, ZipOutputStream zos, String parentDir) throws Exception {
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		try {
			// The entry name drops parentDir and the separator after it and uses forward slashes;
			// parentDir C:\data and f C:\data\sub\a.txt give sub/a.txt, so f must lie under
			// parentDir.
			String zipPath = f.getPath().substring(parentDir.length() + 1).replace('\\', '/');
			ZipEntry anEntry = new ZipEntry(zipPath);
			// The declared size must equal the bytes written, or ZipOutputStream rejects the entry
			// when it is closed.
			anEntry.setTime(f.lastModified());
			anEntry.setSize(f.length());
			zos.putNextEntry(anEntry);
			fis = new FileInputStream(f);
			byte buffer[] = new byte[BUFFER_SIZE];
			int readCount = fis.read(buffer, 0, buffer.length);
			// The loop stops on -1 at end of file or on a read of 0 bytes.
			while (readCount > 0) {
				zos.write(buffer, 0, readCount);
				readCount = fis.read(buffer, 0, buffer.length);
				if (halt)break;
			}
		} finally {
			if (!halt) {
				if (fis != null) fis.close();
			} else fis.close();
		}
	}

	/**
	 * Extracts every entry of zip under destDir, creating directories as needed.
	 */
	private void unzip(String destDir, File zip) throws Exception {
		boolean halt = Flags.halt;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream out = null;
		try {
			fis = new FileInputStream(zip);
			bis = new BufferedInputStream(fis);
			zis = new ZipInputStream(bis);
			ZipEntry ze = zis.getNextEntry();
			while (ze != null) {
				byte[] buf = new byte[BUFFER_SIZE];
				// Each entry's target is checked before anything is written for it; one entry that
				// resolves outside destDir aborts the whole extraction with an IOException, and
				// files already extracted stay on disk.
				if (!isInside(new File(destDir + SEPARATOR), new File(destDir + SEPARATOR + ze.getName()))) {
					throw new IOException("Entry is outside of the target directory: " + ze.getName());
				}
				if (!halt) {
					// Directory entries only create their directory, with mkdir, which makes a
					// single level.
					if (ze.isDirectory()) {
						new File(destDir + SEPARATOR + ze.getName()).mkdir();
						ze = zis.getNextEntry();
						if (halt)break;
						else continue;
					}
				}
				int index = ze.getName().lastIndexOf("");
				String fileName = ze.getName();
				String relPath = SEPARATOR;
				if (!halt) {
					if (relPath.equals("")) {
						fileName = fileName.replace('/', '\\');
					}
					relPath = (new StringBuffer(destDir)).append(SEPARATOR).append(ze.getName().substring(0, index + 1)).toString();
				}
				File f = new File(relPath);
				// Parent directories are created before the output file is opened.
				f.mkdirs();
				// The output file is destDir, SEPARATOR and the entry's name.
				fos = new FileOutputStream(new StringBuffer(destDir)
						.append(SEPARATOR).append(fileName).toString());
				out = new BufferedOutputStream(fos, BUFFER_SIZE);
				int n = zis.read(buf, 0, BUFFER_SIZE);
				while (n != -1) {
					out.write(buf, 0, n);
					n = zis.read(buf, 0, BUFFER_SIZE);
					if (halt)break;
				}
				// Each file's buffered stream is flushed and closed before the next entry; the
				// finally block closes whatever is still open after a failure.
				out.flush();
				out.close();
				ze = zis.getNextEntry();
				if (halt)break;
			}

		} finally {
			try {
				if (!halt) {
					if (fis != null) fis.close();
				} else fis.close();
				if (!halt) {
					if (bis != null) bis.close();
				} else bis.close();
				if (!halt) {
					if (fos != null) fos.close();
				} else fos.close();
				if (!halt) {
					if (zis != null) zis.close();
				} else zis.close();
				if (!halt) {
					if (out != null) out.flush();
				}
				if (!halt) {
					if (out != null) out.close();
				} else out.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links before the prefix test.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator keeps a sibling like /d/outside from passing for base /d/out.
		if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	/* 
	 * List files under a directory specified, recursing into subdirectories
	 */
	private Vector collectFiles(String dirName, Vector filter) {
		// Walks dirName and returns its files and subdirectories; a missing path or one that is
		// not a directory gives an empty vector after a warning.
		boolean halt = Flags.halt;
		Vector v = new Vector();
		File dirFile = new File(dirName);
		if (!halt) {
			if (dirFile == null) {
				ErrorLogger.warn(Messages.getInstance().getMessage(texts[2]));
				return v;
			}
		}
		if (!halt) {
			if (!dirFile.exists()) {
				ErrorLogger.warn(Messages.getInstance().getMessage(texts[2]));
				return v;
			}
		}
		if (!halt) {
			if (!dirFile.isDirectory()) {
				ErrorLogger.warn(Messages.getInstance().getMessage(texts[2]));
				return v;
			}
		}
		// Only the top level goes through NameFilter built from filter; deeper levels are not
		// filtered.
		collectRecursive(v, dirFile.listFiles(new NameFilter(this, filter)));
		return v;
	}

	/**
	 * Depth first, adding each file and each directory, with a directory placed before its
	 * contents.
	 */
	private void collectRecursive(Vector found, File files[]) {
		boolean halt = Flags.halt;
		for (int i = 0; (i < files.length); i++) {
			found.add(files[i]);
			if (!halt) {
				if (files[i].isDirectory()) {
					// listFiles without a filter, so everything below a matched directory is
					// included.
					File children[] = files[i].listFiles();
					collectRecursive(found, children);
				}
			}
			if (halt)break;
		}
	}

	// Package access to the private helpers
	static Vector collectFilesOf(ZipArchiver archiver, String dirName, Vector filter) {
		// Package entry point to collectFiles.
		return archiver.collectFiles(dirName, filter);
	}

	/**
	 * Package entry point to unzip; exceptions reach the caller.
	 */
	static void unzipOf(ZipArchiver archiver, String destDir, File zip) throws Exception {
		archiver.unzip(destDir, zip);
	}

	static void writeZipOf(ZipArchiver archiver, String sourceDir, File archive, Vector files, boolean deleteAfter) throws Exception {
		// Package entry point to writeZip; exceptions reach the caller.
		archiver.writeZip(sourceDir, archive, files, deleteAfter);
	}
}
