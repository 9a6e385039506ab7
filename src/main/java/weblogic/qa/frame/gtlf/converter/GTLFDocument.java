/*
 * Builds an in-memory GTLF DOM skeleton that callers then fill. The constructor creates a test-log
 * root holding an environment element, then a header-info element. The environment element has
 * primary=TRUE and four env-attribute children named JVM_Name, OS, JVM_Version and NativeIO, and
 * every other attribute starts empty. The setters copy values from Properties into the skeleton,
 * keyed by the names held in three lazily built tables. appendTestResultNode adds copies of nodes
 * from other documents, and lookups go through getNode.
 */
package weblogic.qa.frame.gtlf.converter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The purpose of this utility class is to create a standard GTLF document per
 * the DTD. The test data providers can use this class to create a scelton of
 * GTLF and then fill in with relavant entries from their test results.
 * 
 */
public class GTLFDocument {

	/**
	 * Stays null if no document builder can be made, because the constructor prints the exception
	 * instead of throwing it.
	 */
	private Document gtlfDocument = null;

	/**
	 * Default attribute tables are built on first use and reused, so the skeleton and the setters
	 * always work on the same key sets.
	 */
	private Hashtable<String, String> testLogAttribs;

	private Hashtable<String, String> globalTestAttribs;

	private Hashtable<String, String> testHeaderInfoAttribs;

	// create an empty document and add the mandatory elements
	GTLFDocument() {

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// These settings govern parsing; newDocument builds an empty tree, so they don't shape
			// this skeleton.
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setCoalescing(true);
			gtlfDocument = factory.newDocumentBuilder().newDocument();
			// The document is assigned before this call, so if building the skeleton throws, the
			// document exists but has no root.
			gtlfDocument.appendChild(createTestLogElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Element createTestLogElement() {
		Element testLogElement = createNode(GTLFConstants.TEST_LOG_ELEMENT);

		Hashtable<String, String> testLogAttribs = getTestLogAttributes();
		Enumeration attribs = testLogAttribs.keys();
		while (attribs.hasMoreElements()) {
			String key = (String) attribs.nextElement();
			testLogElement.setAttribute(key, testLogAttribs.get(key));
		}

		// Environment is appended before header-info, and both come before any appended results.
		Element testEnvElem = createGlobalTestEnvironmentElement();
		Element testHeaderInfoElem = createTestHeaderInfoElement();
		testLogElement.appendChild(testEnvElem);
		testLogElement.appendChild(testHeaderInfoElem);
		return testLogElement;
	}

	private Hashtable<String, String> getTestLogAttributes() {
		if (testLogAttribs == null) {
			testLogAttribs = new Hashtable<String, String>();
			testLogAttribs.put(GTLFConstants.PARAM_ANALYZER, "");
			testLogAttribs.put(GTLFConstants.PARAM_BRANCH, "");
			testLogAttribs.put(GTLFConstants.PARAM_CHANGE_NO, "");
			testLogAttribs.put(GTLFConstants.PARAM_HOSTNAME, "");
			testLogAttribs.put(GTLFConstants.PARAM_LOAD, "");
			testLogAttribs.put(GTLFConstants.PARAM_RELEASE, "");
			testLogAttribs.put(GTLFConstants.PARAM_RUNID, "");
			testLogAttribs.put(GTLFConstants.PARAM_PHASE, "");
			testLogAttribs.put(GTLFConstants.PARAM_TESTTYPE, "");
			testLogAttribs.put(GTLFConstants.PARAM_TOPTESTFILE, "");
		}
		return testLogAttribs;
	}

	private Element createGlobalTestEnvironmentElement() {
		Element globalTestEnvElement = createNode(GTLFConstants.ENVIRONMENT_ELEMENT);
		Hashtable<String, String> globalTestEnvAttribs = getGlobalTestEnvAttribs();
		Enumeration attribs = globalTestEnvAttribs.keys();
		while (attribs.hasMoreElements()) {
			String key = (String) attribs.nextElement();
			globalTestEnvElement.setAttribute(key, globalTestEnvAttribs
					.get(key));
		}
		// Each env-attribute starts with an empty name and value and then gets its fixed name;
		// setTestEnvAttribs fills in the value later.
		Element jvmNode = createEnvAttrElement();
		jvmNode.setAttribute(GTLFConstants.PARAM_NAME, "JVM_Name");
		Element osNode = createEnvAttrElement();
		osNode.setAttribute(GTLFConstants.PARAM_NAME, "OS");
		Element jvmVerNode = createEnvAttrElement();
		jvmVerNode.setAttribute(GTLFConstants.PARAM_NAME, "JVM_Version");
		Element nativeNode = createEnvAttrElement();
		nativeNode.setAttribute(GTLFConstants.PARAM_NAME, "NativeIO");

		globalTestEnvElement.appendChild(jvmNode);
		globalTestEnvElement.appendChild(osNode);
		globalTestEnvElement.appendChild(jvmVerNode);
		globalTestEnvElement.appendChild(nativeNode);
		return globalTestEnvElement;
	}

	private Hashtable<String, String> getGlobalTestEnvAttribs() {
		if (globalTestAttribs == null) {
			globalTestAttribs = new Hashtable<String, String>();
			globalTestAttribs.put("primary", "TRUE");
		}
		return globalTestAttribs;
	}

	private Element createEnvAttrElement() {
		Element envAttrElement = createNode(GTLFConstants.ENV_ATT_ELEMENT);
		envAttrElement.setAttribute(GTLFConstants.PARAM_NAME, "");
		envAttrElement.setAttribute(GTLFConstants.PARAM_VALUE, "");
		return envAttrElement;
	}

	/**
	 * Walks every env-attribute under the first environment element and sets its value to the
	 * property named by its name attribute; with OS=abc in props, the OS entry gets value="abc". A
	 * name missing from props passes null to setValue.
	 */
	public void setTestEnvAttribs(Properties props) {
		Element environmentElement = (Element) getNode(GTLFConstants.ENVIRONMENT_ELEMENT);
		NodeList childNodes = environmentElement
				.getElementsByTagName(GTLFConstants.ENV_ATT_ELEMENT);
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			Attr attribName = (Attr) child.getAttributes().getNamedItem(
					GTLFConstants.PARAM_NAME);
			Attr attribValue = (Attr) child.getAttributes().getNamedItem(
					GTLFConstants.PARAM_VALUE);
			attribValue.setValue(props.getProperty(attribName.getValue()));
			((Element) child).setAttributeNode(attribValue);
		}
	}

	private Element createTestHeaderInfoElement() {
		// create header-info element with default attributes
		Element testHeaderElement = createNode(GTLFConstants.HEADER_INFO_ELEMENT);
		Hashtable<String, String> testHeaderInfoAttribs = getTestHeaderInfoAttributes();
		Enumeration attribs = testHeaderInfoAttribs.keys();
		while (attribs.hasMoreElements()) {
			String key = (String) attribs.nextElement();
			testHeaderElement.setAttribute(key, testHeaderInfoAttribs.get(key));
		}
		return testHeaderElement;
	}

	private Hashtable<String, String> getTestHeaderInfoAttributes() {
		if (testHeaderInfoAttribs == null) {
			testHeaderInfoAttribs = new Hashtable<String, String>();
			testHeaderInfoAttribs.put(GTLFConstants.PARAM_HEAD_CHKSUM, "");
			testHeaderInfoAttribs.put(GTLFConstants.PARAM_HEAD_EXECACCOUNT, "");
			testHeaderInfoAttribs.put(GTLFConstants.PARAM_HEAD_EXECDATE, "");
			testHeaderInfoAttribs.put(GTLFConstants.PARAM_HEAD_HARNESSTYPE, "");
			testHeaderInfoAttribs.put(GTLFConstants.PARAM_HEAD_IMPORTINFO, "");
			testHeaderInfoAttribs
					.put(GTLFConstants.PARAM_HEAD_RESULTCOUNT, "");
			testHeaderInfoAttribs
					.put(GTLFConstants.PARAM_HEAD_TESTRUNTYPE, "");
		}
		return testHeaderInfoAttribs;
	}

	/**
	 * Only keys from the default table are copied, so with runid=42 in properties the root gets
	 * runid="42", any property outside the ten names is ignored, and a key absent from properties
	 * is read as null.
	 */
	public void setTestLogAttribs(Properties properties) {
		Element testLogElement = (Element) getNode(GTLFConstants.TEST_LOG_ELEMENT);
		Hashtable<String, String> testLogAttribs = getTestLogAttributes();
		Enumeration attribs = testLogAttribs.keys();
		while (attribs.hasMoreElements()) {
			String key = (String) attribs.nextElement();
			testLogElement.setAttribute(key, properties.getProperty(key));
		}
	}

	/**
	 * Same rule as setTestLogAttribs, but over the seven header-info keys.
	 */
	public void setTestHeaderInfoAttribs(Properties properties) {
		Element testHeaderInfoElement = ((Element) getNode(GTLFConstants.HEADER_INFO_ELEMENT));
		Hashtable<String, String> testHeaderInfoAttribs = getTestHeaderInfoAttributes();
		Enumeration attribs = testHeaderInfoAttribs.keys();
		while (attribs.hasMoreElements()) {
			String key = (String) attribs.nextElement();
			testHeaderInfoElement
					.setAttribute(key, properties.getProperty(key));
		}
	}

	private Element createNode(String node) {
		return gtlfDocument.createElement(node);
	}

	public Document getDocument() {
		return gtlfDocument;
	}

	public Node getGTLFTestLog() {
		return getNode(GTLFConstants.TEST_LOG_ELEMENT);
	}

	public Node getGTLFEnvironment() {
		return getNode(GTLFConstants.ENVIRONMENT_ELEMENT);
	}

	public Node getGTLFHeaderInfo() {
		return getNode(GTLFConstants.HEADER_INFO_ELEMENT);
	}

	/**
	 * Live list over the whole document, so results appended later show up in it.
	 */
	public NodeList getGTLFTestResult() {
		return gtlfDocument.getElementsByTagName(GTLFConstants.TEST_RESULT_ELEMENT);
	}

	/**
	 * importNode makes a deep copy owned by this document, because a node from another document
	 * can't be appended directly, and the copy is what gets returned. Copies go after the skeleton
	 * children, so getNode still finds the skeleton's environment and header-info first.
	 */
	public Node appendTestResultNode(Node testResultNode) {
		Node newChildNode = gtlfDocument.importNode(testResultNode, true);
		return gtlfDocument.getDocumentElement()
				.appendChild(newChildNode);
	}

	/**
	 * Returns the first match in document order across the whole tree, or null when the tag is
	 * absent.
	 */
	private Node getNode(String nodeName) {
		NodeList nodes = gtlfDocument.getElementsByTagName(nodeName);
		if (nodes != null && nodes.getLength() > 0)
			return nodes.item(0);
		else
			return null;
	}

	/**
	 * Prints the empty skeleton as XML to standard output, using the transformer the platform's
	 * TransformerFactory supplies.
	 */
	public static void main(String[] args) throws Exception {
		GTLFDocument doc = new GTLFDocument();
		DOMSource src = new DOMSource(doc.getDocument());
		Result result = new StreamResult(System.out);
		Transformer trans = TransformerFactory.newInstance().newTransformer();
		trans.transform(src, result);
	}
}
