package weblogic.qa.frame.gtlf.converter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that converts test results of the given framework type into GTLF.
 * Only the <code>junit</code> type is supported.
 */
public class GTLFConverterTask extends Task {

	private String type;

	private String fileName;

	private String jarLocation;

	/**
	 * Properties handed to the converter.
	 */
	private Properties properties = new Properties();

	/**
	 * Set the test framework whose results are converted.
	 * 
	 * Supported values are junit only at present
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Set the input file name; stored as property gtlf.inputfile.
	 * 
	 */
	public void setFile(String fileName) {
		this.fileName = fileName;
		properties.setProperty("gtlf.inputfile", fileName);
	}

	/**
	 * Set the location of the converter jar; stored as property gtlf.jar.
	 * 
	 */
	public void setJarLocation(String jarLocation) {
		this.jarLocation = jarLocation;
		properties.setProperty("gtlf.jar", jarLocation);
	}

	/**
	 * Collect the system and project properties and run the converter for
	 * the configured type.
	 * 
	 * @throws BuildException
	 */
	public void execute() throws BuildException {

		// System properties are copied first and Ant project properties second, so a project
		// property overrides a system property with the same key. Either can also replace
		// gtlf.inputfile or gtlf.jar set earlier.
		try {
			// Copy the system properties for the converter.
			Hashtable envProps = System.getProperties();
			Enumeration keys = envProps.keys();
			String key = null;
			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				properties.setProperty(key, (String) envProps.get(key));
			}

			Hashtable antProps = getProject().getProperties();
			Enumeration antKeys = antProps.keys();
			String antKey = null;
			while (antKeys.hasMoreElements()) {
				antKey = (String) antKeys.nextElement();
				properties.setProperty(antKey, (String) antProps.get(antKey));
			}

			// Select the converter by the type of testing framework.
			// Right now, only junit type is supported.
			if (!type.equals("junit"))
				throw new BuildException(
						"Invalid test type. Supported types: junit");

			// Only the constructor is called; the object is not kept.
			new JUnitGTLFConverter(properties);

		} catch (BuildException ex) {
			ex.printStackTrace();
			// Rethrown so that Ant fails the build.
			throw ex;
		}
	}
}
