package weblogic.qa.frame.gtlf.util.xml;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import weblogic.qa.frame.gtlf.util.GTLFEntityResolver;
import weblogic.qa.frame.gtlf.util.LibUtils;
import weblogic.qa.frame.gtlf.util.ResourceLoader;

/**
* Util methods to create a Document from different inputs, Read an xml String into a dom Object, and write in pretty format a dom object
*/
public class DomUtils {
    private static final String sep = System.getProperty("line.separator");

    private static final int MAX_ATTS_ON_SAME_LINE_DEFAULT = 2;

    private static final boolean DEFAULT_ESCAPE = true;

    /**
    * Instantiate an empty dom
    * @return The dom
    *@exception ParserConfigurationException Exception encountered creating the DocumentBuilderFactory.
    */
    public static Document instantiateDom() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(false);
        dbf.setNamespaceAware(false);
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setCoalescing(true);

        return dbf.newDocumentBuilder().newDocument();
    }

    /**
    * Parse an input xml docment to a dom Object
    * @param is The xml file.
    * @param validate If true, do validation.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(InputSource is, boolean validate) throws NestedXMLProcessingException {
        try {
            DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
            factory.setValidating(validate);
            factory.setNamespaceAware(false);
            factory.setIgnoringElementContentWhitespace(true);
            factory.setCoalescing(true);
            DocumentBuilder parser = factory.newDocumentBuilder();
            parser.setErrorHandler(new GenericErrorHandler());
            parser.setEntityResolver(new GTLFEntityResolver());
            return parser.parse(is);
        } catch (IOException ex) {
            throw new NestedXMLProcessingException(ex);
        } catch (ParserConfigurationException ex) {
            throw new NestedXMLProcessingException(ex);
        } catch (SAXException ex) {
            throw new NestedXMLProcessingException(ex);
        }
    }

    /**
    * Parse an input xml String to a dom Object
    * @param xml The xml String.
    * @param validate If true, do validation.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(String xml, boolean validate) throws NestedXMLProcessingException {
        return instantiateDom(new InputSource(new StringReader(xml)), validate);
    }

    /**
    * Parse an input xml file to a dom Object
    * @param f The xml file.
    * @param validate If true, do validation.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(File f, boolean validate) throws NestedXMLProcessingException {
        InputStream is = null;
        try {
            is = new FileInputStream(f);
            return instantiateDom(new InputSource(is),
                                  validate);
        } catch (FileNotFoundException ex) {
            throw new NestedXMLProcessingException(ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
    * Parse an input xml inputstream to a dom Object
    * @param is The xml inputstream.
    * @param validate If true, do validation.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(InputStream is, boolean validate) throws NestedXMLProcessingException {
        return instantiateDom(new InputSource(is), validate);
    }

    /**
    * Parse an input xml file to a dom Object
    * @param f The xml file.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(File f) throws NestedXMLProcessingException {
        return instantiateDom(f, false);
    }

    /**
    * Parse an input xml String to a dom Object
    * @param xml The xml String.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(String xml) throws NestedXMLProcessingException {
        return instantiateDom(xml, false);
    }

    /**
    * Parse an input xml inputsource to a dom Object
    * @param is The xml inputsource.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(InputSource is) throws NestedXMLProcessingException {
        return instantiateDom(is, false);
    }

    /**
    * Parse an input xml inputstream to a dom Object
    * @param is The xml inputstream.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(InputStream is) throws NestedXMLProcessingException {
        return instantiateDom(is, false);
    }

    /**
    * Parse an input xml input location to a dom Object
    * @param filepath Path to the xml.
    * @param filename Filename of the xml.
    * @exception NestedXMLProcessingException Some Exception happened.
    * @return The dom object.
    */
    public static Document instantiateDom(String filepath,
                                          String filename) throws NestedXMLProcessingException {
        InputStream is = null;
        try {
            is = ResourceLoader.getInputStream(filepath, filename);
            return instantiateDom(is);
        } catch (IOException ioe) {
            throw new NestedXMLProcessingException(ioe);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
    *  Utility method to obtain a map of attributes (name/value) on a single xml element.
    *  Whitespace of attributes' names and values (both ends) is trimmed.
    *
    * @param n org.w3c.dom.Node The xml node on which to obtain the list of attributes.
    * @see #treeAttributesToMap(Node
    * n, Map attributes)
    * @return java.util.Map containing the name/value pairs (for each attribute)
    */
    public static Map attributesToMap(Node n) {
        Map mapAttributes = new HashMap();
        NamedNodeMap nodeAttributes = n.getAttributes();
        if (nodeAttributes != null) {
            int iL = nodeAttributes.getLength();
            for (int i = 0; i < iL; ++i) {
                Node current = nodeAttributes.item(i);
                mapAttributes.put(current.getNodeName().trim(),
                                  current.getNodeValue().trim());
            }
        }
        return mapAttributes;
    }

    /**
    *  Utility method to obtain a map of attributes (name/value) over the entire xml node
    *  element children tree.
    *  Whitespace of attributes' names and values (both ends) is trimmed.
    *
    * @param n org.w3c.dom.Node The xml node on which to obtain all nested children attributes.
    * @param attributes java.util.Map in/out parameter containing a list of attribute name/value pairs.
    * @see #attributesToMap(Node
    * n)
    */
    public static void treeAttributesToMap(Node n, Map attributes) {
        attributes.putAll(attributesToMap(n));
        NodeList children = n.getChildNodes();
        int iL = children.getLength();
        for (int i = 0; i < iL; ++i) {
            treeAttributesToMap(children.item(i), attributes);
        }
    }

    /**
    * Convert a NodeList to a java.util.List of nodes.
    * @param in List of nodes.
    * @return List of nodes.
    */
    public static List NodeListToList(NodeList in) {
        List l = new ArrayList();
        for (int i = 0; i < in.getLength(); i++) {
            Node n = in.item(i);
            l.add(n);
        }
        return l;
    }

    /**
    * A collection of nodes, do a mapping from each node to its node name.
    * @param nodes A list of nodes.
    * @return A list of the node names.
    */
    public static Collection nodeNameToString(Collection nodes) {
        Collection rtn = new ArrayList();
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Node n = (Node) iter.next();
            rtn.add(n.getNodeName());
        }
        return rtn;
    }

    /**
    *
    * @param nodes NodeList to be converted to string.
    * @return The string converted.
    */
    public static String NodeCollectionToString(NodeList nodes) {
        return NodeCollectionToString(NodeListToList(nodes));
    }

    /**
    * Convert a collection of nodes to a string.
    * @param nodes Nodes to be converted to string.
    * @return The node collection in string format.
    */
    public static String NodeCollectionToString(Collection nodes) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.print("[");
        for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
            Node n = (Node) iter.next();
            writeDom(n, pw);
            if (iter.hasNext()) {
                pw.print(",");
            }
        }
        pw.print("]");
        pw.flush();
        return sw.getBuffer().toString();
    }

    /**
    *
    * @param nodes A collection of nodes to be operated on.
    * @return A collection of strings which is the name attribute values of the input nodes.
    */
    public static Collection getNameAttributeValue(Collection nodes) {
        Collection rtn = new ArrayList();
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            Node n = (Node) iter.next();
            rtn.add(getNameAttributeValue(n));
        }
        return rtn;
    }

    /**
    *
    * @param n Node the name value to be obtained.
    * @return The name attribute value of the input node n.
    */
    public static String getNameAttributeValue(Node n) {
        return getAttributeValue(n, "name");
    }

    /**
    *
    * @param n Node the attributeName value to be obtained.
    * @param attributeName the attribute name which it's value will be obtained.
    * @return The attribute value which is corresponding to the input attributeName and the node n.
    */
    public static String getAttributeValue(Node n, String attributeName) {
        return getAttributeValue(n, attributeName, null);
    }

    /**
    *
    * @param n Node which its attributeName value will be obtained.
    * @param attributeName The attribute name whose value will be obtained.
    * @param defaultValue The default value to be returned if no attribute value found.
    * @return The attribute value which is corresponding to the input node n, attributeName, or the default value defaultValue.
    */
    public static String getAttributeValue(Node n, String attributeName,
                                           String defaultValue) {
        NamedNodeMap attributes = n.getAttributes();
        if (attributes == null) {
            return defaultValue;
        }
        Node attribute = attributes.getNamedItem(attributeName);
        if (attribute != null) {
            return attribute.getNodeValue().trim();
        } else {
            return defaultValue;
        }
    }

    /**
    *
    * @param dest Destination node.
    * @param src Source node.
    */
    public static void addChildren(Node dest, Node src) {
        Collection c = null;
        addChildren(dest, src, c);
    }

    /**
    *
    * @param src A source node.
    * @param dest Destination node.
    * @param attrName Attribute name.
    */
    public static void addChildren(Node dest, Node src, String attrName) {
        Collection c = new ArrayList(1);
        c.add(attrName);
        addChildren(dest, src, c);
    }

    /**
    * Copy the children of the source node into the destination node.
    * @param dest Destination node.
    * @param src Source node.
    * @param attrs Attribute names; a copied child replaces the children of dest that have the same value for any of these
    *  attributes, otherwise it is appended to dest.
    */
    public static void addChildren(Node dest, Node src, Collection attrs) {
        NodeList children = src.getChildNodes();
        int numChildren = children.getLength();
        for (int i = 0; i < numChildren; i++) {
            Node childNode = children.item(i);
            Collection nodesToReplace = new HashSet();
            if (attrs != null) {
                for (Iterator iter = attrs.iterator(); iter.hasNext(); ) {
                    String attrName = (String) iter.next();
                    String attrValue = getAttributeValue(childNode, attrName);
                    nodesToReplace.addAll(getChildNodesWithSameAttribute(dest,
                            attrName, attrValue));
                }
            }
            // importNode copies the child into dest's document, which may differ from src's.
            Node childNodeClone = dest.getOwnerDocument().importNode(childNode, true);
            if (!nodesToReplace.isEmpty()) {
                for (Iterator iter = nodesToReplace.iterator(); iter.hasNext(); ) {
                    Node replace = (Node) iter.next();
                    dest.replaceChild(childNodeClone, replace);
                }
            } else {
                dest.appendChild(childNodeClone);
            }
        }
    }

    /**
    *
    * @param node Node in concern.
    * @param attrName Attribute name.
    * @param attrValue Attribute value.
    * @return Collection of nodes in the same attribute.
    */
    private static Collection getChildNodesWithSameAttribute(Node node,
            String attrName, String attrValue) {
        Collection ret = new ArrayList();
        NodeList children = node.getChildNodes();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Node child = children.item(i);
            String v = getAttributeValue(child, attrName);
            if (v != null) {
                if (v.equals(attrValue)) {
                    ret.add(child);
                }
            }
        }
        return ret;
    }

    /**
    * Whether 2 Element nodes have the same set of attributes.
    * @param e1 Element node.
    * @param e2 Element node.
    * @return boolean true for equals.
    */
    public static boolean hasSameAttributes(Element e1, Element e2) {
        if (e1.getAttributes().getLength() != e2.getAttributes().getLength()) {
            return false;
        }
        NamedNodeMap attributes = e1.getAttributes();
        for (int i = attributes.getLength() - 1; i >= 0; i--) {
            Attr attr = (Attr) attributes.item(i);
            String value2 = e2.getAttribute(attr.getName());
            if (!e2.hasAttribute(attr.getName())) {
                return false;
            }
            if (!attr.getValue().equals(value2)) {
                return false;
            }
        }
        return true;
    }

    /**
    *
    * @param dest Destination node.
    * @param src Source node.
    */
    public static void addAttributes(Node dest, Node src) {
        addAttributes(dest, src, new ArrayList());
    }

    /**
    * Add the attributes of the source node to the destination node.
    * @param dest Destination node.
    * @param src Source node.
    * @param excludedAttrNames Names of attributes that will not be added.
    */
    public static void addAttributes(Node dest, Node src,
                                     Collection excludedAttrNames) {
        NamedNodeMap attributes = src.getAttributes();
        int numAttr = attributes.getLength();
        for (int i = 0; i < numAttr; i++) {
            Attr attr = (Attr) attributes.item(i);
            if (!excludedAttrNames.contains(attr.getName().trim())) {
                addAttribute(dest, attr);
            }
        }
    }

    /**
    *
    * @param n Node that the attribute attr will be added to.
    * @param attr Attribute to be added into the node n
    */
    public static void addAttribute(Node n, Attr attr) {
        NamedNodeMap attributes = n.getAttributes();
        if (attributes.getNamedItem(attr.getName()) != null) {
            attributes.getNamedItem(attr.getName()).setNodeValue(attr.getValue());
        } else {
            Node newAttr = n.getOwnerDocument().importNode(attr, false);
            attributes.setNamedItem(newAttr);
        }
    }

    /**
    * String replace in a node and its text nodes.
    * @param n Node will be operated on.
    * @param find String to be found.
    * @param replace String to replace with.
    */
    public static void findReplace(final Node n, final String find,
                                   final String replace) {
        visitDom(n, new FindReplaceNodeVisitor(find, replace));
    }

    public static String toString(Node n) {
        if (n == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        writeDom(n, sb);
        return sb.toString();
    }

    /**
    * Write the dom in a pretty format to standard output.
    *
    * @param node The DOM node
    */
    public static void writeDom(Node node) {
        PrintWriter pw = new PrintWriter(new BufferedOutputStream(System.out));
        writeDom(node, pw);
        pw.flush();
    }

    /**
    * Write the dom in a pretty format into a string buffer
    * @param node Node to write.
    * @param sb Stringbuffer.
    */
    public static void writeDom(Node node, StringBuffer sb) {
        writeDom(node, sb, MAX_ATTS_ON_SAME_LINE_DEFAULT);
    }

    /**
    * Write the dom in a pretty format into a specified string buffer
    * @param node The dom to write.
    * @param sb The string buffer to write to.
    * @param maxAttrsOnLine The max num of attributes of an element on the same line.
    */
    public static void writeDom(Node node, StringBuffer sb, int maxAttrsOnLine) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        writeDom(node, pw, maxAttrsOnLine);
        pw.flush();
        StringBuffer buffer = sw.getBuffer();
        sb.append(buffer);
    }

    /**
    * Write the dom in a pretty format into a specified file
    * @param node The dom to write.
    * @param f The file to write the dom to.
    *@exception NestedXMLProcessingException Exception in writing.
    */
    public static void writeDom(Node node, File f) throws NestedXMLProcessingException {
        writeDom(node, f, MAX_ATTS_ON_SAME_LINE_DEFAULT);
    }

    /**
    * Write the dom in a pretty format into a specified file
    * @param node The dom to write.
    * @param f The file to write the dom to.
    * @param maxAttrsOnLine The max num of attributes of an element on the same line.
    * @exception NestedXMLProcessingException Exception in writing.
    */
    public static void writeDom(Node node, File f,
                                int maxAttrsOnLine) throws NestedXMLProcessingException {
        try {
            PrintWriter pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(f)));
            writeDom(node, pw, maxAttrsOnLine);
            pw.close();
        } catch (FileNotFoundException ex) {
            throw new NestedXMLProcessingException(ex);
        }
    }

    /**
    * Write the dom in a pretty format into a specified print writer
    * @param node The dom to write.
    * @param pw The printwriter to write the dom to
    * @see #writeDom(Node
    * node, PrintWriter pw, int maxAttrsOnLine)
    */
    public static void writeDom(Node node, PrintWriter pw) {
        writeDom(node, pw, MAX_ATTS_ON_SAME_LINE_DEFAULT);
        pw.flush();
    }

    /**
    * Write the dom in a pretty format into a specified print writer
    * @param node The dom to write.
    * @param pw The printwriter to write the dom to
    * @param escape Whether we need to escape the characters in values of attributes.
    * @see #writeDom(Node
    * node, PrintWriter pw, int maxAttrsOnLine)
    */
    public static void writeDom(Node node, PrintWriter pw, boolean escape) {
        writeDom(node, pw, MAX_ATTS_ON_SAME_LINE_DEFAULT, escape);
        pw.flush();
    }

    /**
    * Write the dom in a pretty format into a specified file location
    * @param xml XML DOM the dom String to write.
    * @param f The file to write the dom to.
    * @exception NestedXMLProcessingException Exception in writing.
    */
    public static void writeDom(String xml, File f) throws NestedXMLProcessingException {
        Document root = instantiateDom(xml);
        try {
            PrintWriter pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(f)));
            writeDom(root.getDocumentElement(), pw);
            pw.close();
        } catch (FileNotFoundException ex) {
            throw new NestedXMLProcessingException(ex);
        }
    }

    /**
    * Write the dom in a pretty format into a specified print writer
    * @param node The dom to write.
    * @param pw The printwriter to write the dom to.
    * @param maxAttrsOnOneLine The max num of attributes of an element on the same line.
    */
    public static void writeDom(Node node, PrintWriter pw,
                                int maxAttrsOnOneLine) {
        visitDom(node, new NodeVisitorDOMWriter(pw, maxAttrsOnOneLine, DEFAULT_ESCAPE));
        pw.flush();
    }

    /**
    * Write the dom in a pretty format into a specified print writer
    * @param node The dom to write.
    * @param pw The printwriter to write the dom to.
    * @param maxAttrsOnOneLine The maximum num of attributes of an element on the same line.
    * @param escape Whether we need to escape the characters in values of attributes.
    */
    public static void writeDom(Node node, PrintWriter pw,
                                int maxAttrsOnOneLine, boolean escape) {
        visitDom(node, new NodeVisitorDOMWriter(pw, maxAttrsOnOneLine, escape));
        pw.flush();
    }

    public static void visitDom(Node node, NodeVisitor visitor) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            visitor.start((Element) node);
            NamedNodeMap attributes = node.getAttributes();
            int attributesLength = attributes.getLength();
            for (int i = 0; i < attributesLength; i++) {
                visitor.visit((Attr) attributes.item(i));
            }
            visitor.endAttributes((Element) node);
            NodeList children = node.getChildNodes();
            if (children != null) {
                int childrenLength = children.getLength();
                for (int i = 0; i < childrenLength; i++) {
                    visitDom(children.item(i), visitor);
                }
            }
            visitor.end((Element) node);
            break;
        case Node.CDATA_SECTION_NODE:
            visitor.visit((CDATASection) node);
            break;
        case Node.COMMENT_NODE:
            visitor.visit((Comment) node);
            break;
        case Node.DOCUMENT_NODE:
            Document doc = (Document) node;
            visitor.start(doc);
            visitDom(doc.getDocumentElement(), visitor);
            visitor.end(doc);
            break;
        case Node.TEXT_NODE:
            visitor.visit((Text) node);
            break;
        case Node.DOCUMENT_FRAGMENT_NODE:
        case Node.ATTRIBUTE_NODE:
        case Node.ENTITY_NODE:
        case Node.ENTITY_REFERENCE_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.DOCUMENT_TYPE_NODE:
        case Node.NOTATION_NODE:
        default:
            break;
        }
    }

    /**
    * Generic error handler that rethrow the errors.
    */
    private static class GenericErrorHandler implements ErrorHandler {
        public void warning(SAXParseException e) throws SAXParseException {
            throw e;
        }

        public void error(SAXParseException e) throws SAXParseException {
            throw e;
        }

        public void fatalError(SAXParseException e) throws SAXParseException {
            throw e;
        }
    }

    /**
    * Node visitor for searching and relacing.
    */
    private static class FindReplaceNodeVisitor implements NodeVisitor {
        private String find = null;
        private String replace = null;

        public FindReplaceNodeVisitor(String inFind, String inReplace) {
            find = inFind;
            replace = inReplace;
        }

        public void start(Element element) {
            handleNode(element);
        }

        public void endAttributes(Element element) {
        }

        public void end(Element element) {
        }

        public void visit(Attr attribute) {
            handleNode(attribute);
        }

        public void start(Document document) {
            handleNode(document);
        }

        public void end(Document document) {
        }

        public void visit(Comment comment) {
            handleNode(comment);
        }

        public void visit(CDATASection cdata) {
            handleNode(cdata);
        }

        public void visit(Text text) {
            handleNode(text);
        }

        private void handleNode(Node n) {
            n.setNodeValue(LibUtils.searchAndReplace(n.getNodeValue(), find,
                    replace));
        }
    }
}
