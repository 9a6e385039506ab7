package weblogic.qa.frame.gtlf.converter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class for converters that turn test provider results into GTLF.
 */
public abstract class GTLFConverter {
	protected GTLFDocument gtlfDoc;

	/**
	 * createGTLF calls the four hooks in a fixed order. Results come before header info, so
	 * getResultCount called from setHeaderInfoElement sees every result.
	 */
	protected abstract void setTestLogElement();

	protected abstract void setTestEnvironmentElement();

	protected abstract void setHeaderInfoElement();

	protected abstract void setTestResults();

	/**
	 * Creates a GTLF document and lets the subclass fill in the test log,
	 * environment, test results and header info.
	 * 
	 * @return Document the normalized document
	 */
	protected Document createGTLF() {
		// explicitly select the Xalan transformer factory
		System.setProperty("javax.xml.transform.TransformerFactory",
				"org.apache.xalan.processor.TransformerFactoryImpl");
		gtlfDoc = new GTLFDocument();
		setTestLogElement();
		setTestEnvironmentElement();
		setTestResults();
		setHeaderInfoElement();
		// merge adjacent text nodes created while building the DOM
		gtlfDoc.getDocument().normalize();
		return gtlfDoc.getDocument();
	}

	/**
	 * Counts test-result elements at any depth under the first test-log; returns 0 when there are
	 * none.
	 */
	protected int getResultCount() {
		return ((Element) gtlfDoc.getGTLFTestLog()).getElementsByTagName(
				GTLFConstants.TEST_RESULT_ELEMENT).getLength();
	}

}
