package com.bravirel.commons.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Observable;

/**
 * Keyed store for downloaded data. In FileStorage the key is used directly as a file name, so it
 * must be valid as one.
 */
interface CacheStorage {

	/**
	 * @param request The image loading request.
	 * @param stream Input stream as the data source.
	 * @param progressUpdater Observable that receives operational state change.
	 * @param totalBytesForProgress The size of data to be read.
	 * @param forceStore Whether to store the stream without reporting progress.
	 */
	public void store(CacheRequest request, InputStream stream,
			Observable progressUpdater, int totalBytesForProgress,
			boolean forceStore);
	
	
	/**
	 * Stores the whole stream under the key with no progress reporting.
	 */
	public void store(String key, InputStream stream);

	/**
	 * Tells whether a particular key exists.
	 * 
	 * @param key The unique key.
	 * @return True if this key exists. False if not.
	 */
	public boolean exists2(String key);

	/**
	 * Gets the cached file with particular key.
	 * 
	 * @param key The unique key.
	 * @return The cached file.
	 */
	public File file(String key);

	/**
	 * Opens the cached file for reading.
	 * 
	 * @param key The unique key.
	 * @return The input stream for reading.
	 * @throws FileNotFoundException
	 */
	public InputStream open(String key) throws FileNotFoundException;

}
