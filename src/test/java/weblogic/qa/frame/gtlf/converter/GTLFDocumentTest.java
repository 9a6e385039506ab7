/*
 * Runs the converter GTLFDocument's main with no arguments, captures what it prints to System.out,
 * and parses that as XML to check the empty test-log skeleton.
 */
package weblogic.qa.frame.gtlf.converter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.w3c.dom.Element;

import weblogic.qa.frame.gtlf.util.xml.DomUtils;

public class GTLFDocumentTest {

    @Test
    public void mainPrintsTheEmptySkeleton() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is swapped for a buffer and restored in finally, so a failing main cannot
        // leave later tests printing into it.
        System.setOut(new PrintStream(out));
        try {
            GTLFDocument.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        Element log = DomUtils.instantiateDom(out.toString()).getDocumentElement();
        assertEquals("test-log", log.getNodeName());
        assertEquals("", log.getAttribute("release"));
        Element env = (Element) log.getElementsByTagName("environment").item(0);
        assertEquals("TRUE", env.getAttribute("primary"));
        assertEquals(4, env.getElementsByTagName("env-attribute").getLength());
        assertEquals(1, log.getElementsByTagName("header-info").getLength());
    }
}
