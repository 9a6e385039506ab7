package weblogic.qa.frame.gtlf.util.xml;

import java.util.Map;

/**
 * Receives an XML document as a sequence of calls: addElement, then addAttribute once with all of
 * the element's attributes, then its content, then closeElement.
 */
public interface XMLWriter {
    public void startDocument(String name, String publicId, String systemId);

    public void addElement(String name);

    public void addAttribute(Map attributes);

    public void addText(String text);

    public void addCDATA(String data);

    public void addComment(String comment);

    public void closeElement();
}
