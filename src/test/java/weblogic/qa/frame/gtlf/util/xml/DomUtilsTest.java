/*
 * Builds a DOM whose attribute and text hold XML special characters, writes it with
 * DomUtils.toString, parses that string back with instantiateDom and checks that the values
 * survive, then checks that addChildren brings the child element into a second document.
 */
package weblogic.qa.frame.gtlf.util.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DomUtilsTest {

    @Test
    public void writtenDomParsesBackTheSame() throws Exception {
        Document doc = DomUtils.instantiateDom();
        Element root = doc.createElement("root");
        doc.appendChild(root);
        root.setAttribute("a", "1");
        // The less-than sign, ampersand and double quote here must be escaped when written, or the
        // reparse fails or returns different text.
        root.setAttribute("b", "x<&\"y");
        root.setAttribute("c", "3");
        Element child = doc.createElement("child");
        // Leading and trailing spaces test that text whitespace is kept.
        child.appendChild(doc.createTextNode(" a <b> & \"c\" "));
        root.appendChild(child);
        root.appendChild(doc.createElement("empty"));

        String xml = DomUtils.toString(doc);
        Element back = DomUtils.instantiateDom(xml).getDocumentElement();

        assertEquals("x<&\"y", back.getAttribute("b"));
        assertEquals("3", back.getAttribute("c"));
        assertEquals(" a <b> & \"c\" ", back.getElementsByTagName("child").item(0).getTextContent());
        // An element with no content must still come back as one element.
        assertEquals(1, back.getElementsByTagName("empty").getLength());
        assertEquals("root", back.getNodeName());

        Document other = DomUtils.instantiateDom("<other/>");
        DomUtils.addChildren(other.getDocumentElement(), back);
        assertEquals(1, other.getElementsByTagName("child").getLength());
    }
}
