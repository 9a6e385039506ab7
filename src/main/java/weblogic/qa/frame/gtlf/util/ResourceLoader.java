package weblogic.qa.frame.gtlf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Locates a resource either on the file system or through the system class
 * loader, trying several paths derived from the resource name and an
 * optional base directory.
 */
public class ResourceLoader {

	public static InputStream getInputStream (String systemId)
		throws IOException 
    {
	    return getInputStream(null, systemId);
    } // -- end getInputStream()
    
	/**
	 * Based on the location of the containing resource, return an input stream
	 * of a sub-resource.
	 * 
	 * @param basedir
	 *            could be a path to base dir, a resource path prefix or null.
	 * @param systemId
	 *            could be a path to resource file, a simple file name or a
	 *            system resource path.
	 * @return an input stream of the first location found
	 * @throws FileNotFoundException
	 *             if the resource cannot be found anywhere
	 */
	public static InputStream getInputStream(String basedir, String systemId)
			throws IOException {
		InputStream inputStream = null;
		boolean resolved = false;
		String resolvedPath = null;

		// -- Step one:
		if (!resolved) {
			// try if systemId is a path to file
			File file = new File(systemId);
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				resolved = true;
				resolvedPath = file.getAbsolutePath();
			}
		}

		// -- Step two:
		if ((!resolved) && (basedir != null)) {
			// try basedir + systemId
			File file = new File(basedir, systemId);
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				resolved = true;
				resolvedPath = file.getAbsolutePath();
			}
		}

		if (!resolved) {
			// try simple file name
			File file = new File(new File(systemId).getName());
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				resolved = true;
				resolvedPath = file.getAbsolutePath();
			}
		}

		if ((!resolved) && (systemId.startsWith("/") == false)) {
			// try systemId relative to the file system root
			File file = new File("/", systemId);
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				resolved = true;
				resolvedPath = file.getAbsolutePath();
			}
		}

		if (!resolved) {
			// try system resource
			URL url = ClassLoader.getSystemResource(systemId);
			if (url != null) {
				inputStream = url.openStream();
				resolved = true;
				resolvedPath = "" + url;
			}
		}

		if ((!resolved) && (basedir != null)) {
			// try basedir + systemId
			URL url = ClassLoader.getSystemResource(basedir +
					(systemId.startsWith("/") ? "" : "/") + systemId );
					 
			if (url != null) {
				inputStream = url.openStream();
				resolved = true;
				resolvedPath = "" + url;
			}
		}

		if (!resolved) {
			// try system resource (file name part only)
			URL url = ClassLoader
					.getSystemResource(new File(systemId).getName());
			if (url != null) {
				inputStream = url.openStream();
				resolved = true;
				resolvedPath = "" + url;
			}
		}

		if ((!resolved) && (systemId.startsWith("/") == false)) {
			URL url = ClassLoader.getSystemResource("/" +
					systemId);
			if (url != null) {
				inputStream = url.openStream();
				resolved = true;
				resolvedPath = "" + url;
			}
		}

		// The exception message is the systemId as given, not any of the derived paths.
		if (!resolved) {
			throw new FileNotFoundException(systemId);
		}

		return inputStream;

	} // -- end getInputStream()

} // -- end ResourceLoader
