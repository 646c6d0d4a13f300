/*
 * Carries a file's bytes, File, URL, name and handler together.
 */
package unnamed;

import java.io.File;

public final class FileData {
	public byte[] data;
	public File file;
	public String url;
	public String fileName;

	public FileHandler handler;
}
