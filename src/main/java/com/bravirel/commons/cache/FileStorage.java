/*
 * Disk store that keeps one file per key in a directory under a root, writing each file through a
 * .tmp copy that is renamed into place once complete. The constructor creates the directory and a
 * .nomedia file, and throws if either cannot be made. store copies a stream in 2048-byte chunks
 * and can report download progress to an Observable. file, exists2 and open map a key straight to
 * storageDir/key.
 */
package com.bravirel.commons.cache;

import android.os.Environment;

import com.bravirel.commons.bill.IdNamePair;
import com.bravirel.commons.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

class FileStorage implements CacheStorage {

	/** The directory to store files. */
	protected File storageDir;

	/** The logger facility. */
	private final Logger log = Logger.getInstance(getClass());

	FileStorage(File rootDir, String id) {
		File dir = new File(rootDir, id);
		this.ensureDirectory(dir);
		this.storageDir = dir;
	}

	/**
	 * When the directory is missing, calls mkdirs once and logs the state of the directory, its
	 * parent and its grandparent; a failed mkdirs does not stop the method here.
	 */
	private final void ensureDirectory(File dir) {
		if (!dir.exists()) {
			log.debug("Trying to create storageDirectory: " + dir.mkdirs());
			log.debug("Exists: " + dir + " " + dir.exists());
			log.debug("State: " + Environment.getExternalStorageState());
			log.debug("Isdir: " + dir + " " + dir.isDirectory());
			log.debug("Readable: " + dir + " " + dir.canRead());
			log.debug("Writable: " + dir + " " + dir.canWrite());
			File parent = dir.getParentFile();
			log.debug("Exists: " + parent + " " + parent.exists());
			log.debug("Isdir: " + parent + " " + parent.isDirectory());
			log.debug("Readable: " + parent + " " + parent.canRead());
			log.debug("Writable: " + parent + " " + parent.canWrite());
			parent = parent.getParentFile();
			log.debug("Exists: " + parent + " " + parent.exists());
			log.debug("Isdir: " + parent + " " + parent.isDirectory());
			log.debug("Readable: " + parent + " " + parent.canRead());
			log.debug("Writable: " + parent + " " + parent.canWrite());
		}
		// A .nomedia file tells Android's media scanner to skip this folder's images.
		File nomedia = new File(dir, ".nomedia");
		if (!nomedia.exists()) {
			boolean succeed = false;
			try {
				succeed = nomedia.createNewFile();
				log.debug("Created file: " + nomedia + " " + succeed);
			} catch (IOException e) {
				log.debug("Unable to create .nomedia file for some reason.", e);
				// An IOException while creating the file aborts construction.
				throw new IllegalStateException(
						"Unable to create nomedia file.");
			}
		}
		// Final check, where a failed mkdirs or a missing .nomedia file surfaces as a
		// RuntimeException.
		if (!dir.isDirectory() || !nomedia.exists()) {
			throw new RuntimeException(
					"Unable to create storage directory and nomedia file.");
		}
	}

	@Override
	public void store(CacheRequest request, InputStream stream,
			Observable progressUpdater, int totalBytesForProgress,
			boolean forceStore) {
		BufferedInputStream source = null;
		BufferedOutputStream sink = null;
		try {
			// Data goes to key.tmp first, so a reader of the key never sees a half-written file.
			final File file = this.file(request.key + ".tmp");
			// 2 << 10 is 2048 bytes, used for both buffers and the copy array.
			source = new BufferedInputStream(stream, 2 << 10);
			sink = new BufferedOutputStream(new FileOutputStream(file, false),
					2 << 10);

			byte[] buffer = new byte[2 << 10];
			if (!forceStore) {
				// Report progress whenever it advances by more than 20 percent.
				int nRead = 0;
				int totalRead = 0;
				int progress = 0;
				while ((nRead = source.read(buffer)) > 0) {
					sink.write(buffer, 0, nRead);
					totalRead += nRead;
					// Percent of totalBytesForProgress read so far: with a total of 10000 and 2100
					// bytes read it is 21. A total of -1 makes it negative, so no progress is
					// sent.
					int progressInc = (int) (100.0 * (totalRead) / (1.0 * totalBytesForProgress));
					// Sends only after a jump of more than 20 points: 21 triggers a send, and the
					// next one needs more than 41.
					if (progressInc - progress > 20) {
						progress = progressInc;
						// Progress goes out as an IdNamePair of the percent and the URI string.
						progressUpdater.notifyObservers(new IdNamePair(
								progress, request.uri.toString()));
					}
				}
			} else {
				int nRead = 0;
				while ((nRead = source.read(buffer)) > 0) {
					sink.write(buffer, 0, nRead);
				}
			}

			// Closed before the rename so every buffered byte reaches the temp file.
			sink.close();
			// A failed rename leaves the .tmp file in place and is reported as an IOException.
			if (!file.renameTo(this.file(request.key))) {
				throw new IOException("Unable to rename " + file);
			}
		} catch (IOException exc) {
			// I/O errors leave as unchecked exceptions; the finally block still closes both
			// streams and only logs errors from closing.
			throw new RuntimeException(exc);
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
			if (sink != null) {
				try {
					sink.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public void store(String key,InputStream stream) {
		BufferedInputStream source = null;
		BufferedOutputStream sink = null;
		try {
			final File file = this.file(key + ".tmp");
			source = new BufferedInputStream(stream, 2 << 10);
			sink = new BufferedOutputStream(new FileOutputStream(file, false),
					2 << 10);

			byte[] buffer = new byte[2 << 10];
			int nRead = 0;
			while ((nRead = source.read(buffer)) > 0) {
				sink.write(buffer, 0, nRead);
			}
			sink.close();
			if (!file.renameTo(this.file(key))) {
				throw new IOException("Unable to rename " + file);
			}
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
			if (sink != null) {
				try {
					sink.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	public boolean exists2(String key) {
		// Checks only the final name, so a pending .tmp file does not count.
		return this.file(key).exists();
	}

	public File file(String key) {
		return new File(this.storageDir, key);
	}

	public InputStream open(String key) throws FileNotFoundException {
		return new FileInputStream(this.file(key));
	}

}
