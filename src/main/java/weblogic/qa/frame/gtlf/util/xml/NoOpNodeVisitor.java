/*
 * Gives every NodeVisitor callback an empty body, so a subclass overrides only the events it
 * needs; NodeVisitorDOMWriter keeps the empty end(Document).
 */
package weblogic.qa.frame.gtlf.util.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
* NodeVisitor implementation that does nothing for all its vistory methods.
*/
public class NoOpNodeVisitor implements NodeVisitor {
    public void start(Element element) {
    }

    public void endAttributes(Element element) {
    }

    public void end(Element element) {
    }

    public void visit(Attr attribute) {
    }

    public void start(Document document) {
    }

    /**
     * NodeVisitorDOMWriter inherits this empty method, so its output ends when the root element
     * closes.
     */
    public void end(Document doccument) {
    }

    public void visit(Comment comment) {
    }

    public void visit(CDATASection cdata) {
    }

    public void visit(Text text) {
    }
}
