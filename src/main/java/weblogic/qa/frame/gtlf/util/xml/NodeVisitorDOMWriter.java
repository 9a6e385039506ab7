package weblogic.qa.frame.gtlf.util.xml;

import java.io.File;
import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import weblogic.qa.frame.gtlf.util.OrderedMap;

/**
* NodeVisitor implementation that is an adapter producing XMLWriter method calls.
*/
public class NodeVisitorDOMWriter extends NoOpNodeVisitor
        implements NodeVisitor {
    private static final int NUM_INDENT_SPACES_DEFAULT = 2;

    private static final int MAX_NUM_ATTRS_ON_SAME_LINE_DEFAULT = 2;

    private static final boolean DEFAULT_ESCAPE = true;

    private XMLWriter writer = null;

    private Map currentAttributes = null;

    /**
    * Construct a NodeVisitorDOMWriter.
    * @param inPrintWriter Print writer object for XML output destination.
    */
    public NodeVisitorDOMWriter(PrintWriter inPrintWriter) {
        this(inPrintWriter, MAX_NUM_ATTRS_ON_SAME_LINE_DEFAULT);
    }

    /**
    * Construct a NodeVisitorDOMWriter.
    * @param inPrintWriter Print writer object for XML output destination.
    * @param inMaxNumAttrsOnSameLine Maximum number of attributes to output on one line.
    */
    public NodeVisitorDOMWriter(PrintWriter inPrintWriter,
                                int inMaxNumAttrsOnSameLine) {
        this(inPrintWriter, inMaxNumAttrsOnSameLine, NUM_INDENT_SPACES_DEFAULT,
                DEFAULT_ESCAPE);
    }

    /**
    * Construct a NodeVisitorDOMWriter.
    * @param inPrintWriter Print writer object for XML output destination.
    * @param inMaxNumAttrsOnSameLine Maximum number of attributes to output on one line.
    * @param escape If the value of node attributes should be escaped, like <- escape to &lt
    */
    public NodeVisitorDOMWriter(PrintWriter inPrintWriter,
                                int inMaxNumAttrsOnSameLine, boolean escape) {
        this(inPrintWriter, inMaxNumAttrsOnSameLine, NUM_INDENT_SPACES_DEFAULT,
                escape);
    }

    /**
    * Construct a NodeVisitorDOMWriter.
    * @param inPrintWriter Print writer object for XML output destination.
    * @param inNumIndentSpaces Number of space on each nested indent.
    * @param inMaxNumAttrsOnSameLine Maximum number of attributes to output on one line.
    * @param escape If the value of node attributes should be escaped, like <- escape to &lt
    */
    public NodeVisitorDOMWriter(PrintWriter inPrintWriter,
                                int inMaxNumAttrsOnSameLine,
                                int inNumIndentSpaces, boolean escape) {
        PrintWriterXMLWriter w = new PrintWriterXMLWriter(inNumIndentSpaces,
                inMaxNumAttrsOnSameLine);
        w.setEscape(escape);
        w.setPrintWriter(inPrintWriter);
        writer = w;
    }

    public void start(Element element) {
        writer.addElement(element.getNodeName());
        currentAttributes = new OrderedMap();
    }

    public void end(Element element) {
        writer.closeElement();
    }

    public void visit(Attr attribute) {
        currentAttributes.put(attribute.getName(), attribute.getValue());
    }

    public void endAttributes(Element element) {
        writer.addAttribute(currentAttributes);
    }

    public void start(Document document) {
        DocumentType doctype = document.getDoctype();
        if (doctype != null) {
            writer.startDocument(doctype.getName(), doctype.getPublicId(),
                    doctype.getSystemId());
        }
    }

    public void visit(Comment comment) {
        writer.addComment(comment.getData());
    }

    public void visit(CDATASection cdata) {
        writer.addCDATA(cdata.getData());
    }

    public void visit(Text text) {
        writer.addText(text.getData());
    }

    /**
    * Simple test method.
    * @param args Command line parameters, filename for 1st argument.
    *@exception Exception Thrown if any exception happens.
    */
    public static void main(String[] args) throws Exception {
        File f = new File(args[0]);
        System.out.println("Reading and writing file " + f);
        Document doc = DomUtils.instantiateDom(f);
        DomUtils.visitDom(doc, new NodeVisitorDOMWriter(new PrintWriter(
                System.out)));
    }

}
