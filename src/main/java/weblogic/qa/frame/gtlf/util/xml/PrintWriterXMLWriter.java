package weblogic.qa.frame.gtlf.util.xml;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import weblogic.qa.frame.gtlf.util.Stack;

/**
 * XMLWriter that prints indented XML to a PrintWriter: each element on its own line, indented by
 * its depth, and up to maxAttrsOnSameLine attributes on the start tag's line, else one to a line.
 * No whitespace is added inside an element once it holds text, so text reads back as given. The
 * PrintWriter is flushed when the outermost element closes.
 */
public class PrintWriterXMLWriter implements XMLWriter {
    private static final String sep = System.getProperty("line.separator");

    private int numIndentSpaces;

    private int maxAttrsOnSameLine;

    private boolean escape = true;

    private PrintWriter pw = null;

    // Names of the open elements, the innermost on top.
    private Stack openElements = new Stack();

    // For each open element, whether it holds text.
    private Stack holdsText = new Stack();

    // Whether the last start tag still waits for its closing '>' or '/>'.
    private boolean startTagOpen = false;

    public PrintWriterXMLWriter(int numIndentSpaces, int maxAttrsOnSameLine) {
        this.numIndentSpaces = numIndentSpaces;
        this.maxAttrsOnSameLine = maxAttrsOnSameLine;
    }

    /**
     * Whether attribute values are escaped; text is always escaped.
     */
    public void setEscape(boolean escape) {
        this.escape = escape;
    }

    public void setPrintWriter(PrintWriter pw) {
        this.pw = pw;
    }

    public void startDocument(String name, String publicId, String systemId) {
        pw.print("<?xml version=\"1.0\"?>" + sep);
        pw.print("<!DOCTYPE " + name);
        if (publicId != null) {
            pw.print(" PUBLIC \"" + publicId + "\"");
        } else if (systemId != null) {
            pw.print(" SYSTEM");
        }
        if (systemId != null) {
            pw.print(" \"" + systemId + "\"");
        }
        pw.print(">" + sep);
    }

    public void addElement(String name) {
        startContent();
        newLine(openElements.size());
        pw.print("<" + name);
        openElements.push(name);
        holdsText.push(Boolean.FALSE);
        startTagOpen = true;
    }

    public void addAttribute(Map attributes) {
        boolean sameLine = attributes.size() <= maxAttrsOnSameLine;
        for (Iterator iter = attributes.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            String value = String.valueOf(entry.getValue());
            if (sameLine) {
                pw.print(" ");
            } else {
                pw.print(sep);
                indent(openElements.size());
            }
            pw.print(entry.getKey() + "=\"" + (escape ? XMLUtil.escape(value) : value) + "\"");
        }
    }

    public void addText(String text) {
        startText();
        pw.print(XMLUtil.escape(text));
    }

    public void addCDATA(String data) {
        startText();
        pw.print("<![CDATA[" + data + "]]>");
    }

    public void addComment(String comment) {
        startContent();
        newLine(openElements.size());
        pw.print("<!--" + comment + "-->");
    }

    public void closeElement() {
        if (startTagOpen) {
            pw.print("/>");
            startTagOpen = false;
        } else {
            if (!currentHoldsText()) {
                newLine(openElements.size() - 1);
            }
            pw.print("</" + openElements.get(openElements.size() - 1) + ">");
        }
        openElements.pop();
        holdsText.pop();
        if (openElements.isEmpty()) {
            pw.print(sep);
            pw.flush();
        }
    }

    private void startContent() {
        if (startTagOpen) {
            pw.print(">");
            startTagOpen = false;
        }
    }

    private void startText() {
        startContent();
        holdsText.set(holdsText.size() - 1, Boolean.TRUE);
    }

    private boolean currentHoldsText() {
        return ((Boolean) holdsText.get(holdsText.size() - 1)).booleanValue();
    }

    /**
     * Starts a new line indented to the given depth, unless that would add whitespace to an
     * element that holds text; the outermost element starts where the output stands.
     */
    private void newLine(int depth) {
        if (openElements.isEmpty() || currentHoldsText()) {
            return;
        }
        pw.print(sep);
        indent(depth);
    }

    private void indent(int depth) {
        for (int i = 0; i < depth * numIndentSpaces; i++) {
            pw.print(' ');
        }
    }
}
