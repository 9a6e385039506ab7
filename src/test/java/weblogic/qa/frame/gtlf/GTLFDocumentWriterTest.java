/*
 * Drives GTLFDocumentWriter.logResult for one failing result. It checks how a long output message
 * and a long stack trace are shortened to fit one shared size limit, and that the shortened output
 * still parses as XML.
 */
package weblogic.qa.frame.gtlf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.junit.Test;

import weblogic.qa.frame.gtlf.util.xml.DomUtils;

public class GTLFDocumentWriterTest {

    private static String repeat(char c, int n) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < n; i++) {
            buf.append(c);
        }
        return buf.toString();
    }

    private static String logResult(String message, String stackTrace) {
        GTLFTestResult result = new GTLFTestResult();
        result.setStatus("FAILURE");
        result.setTestCaseName("t");
        result.setTestEnvironment(new HashMap());
        result.setOutputMessage(message);
        result.setThrowable(new IllegalStateException());
        result.setStackTrace(stackTrace);
        StringWriter sw = new StringWriter();
        GTLFDocumentWriter writer = new GTLFDocumentWriter();
        writer.setPrintWriter(new PrintWriter(sw));
        writer.logResult(result);
        return sw.toString();
    }

    @Test
    public void longOutputKeepsHeadAndTailWithItsNotice() {
        // A 10000-char message is over the limit, so only 1900 chars of head and 1900 of tail are
        // kept, the 3800 that the notice reports, marked by " ..." and "... ".
        String out = logResult(repeat('h', 5000) + repeat('t', 5000), "at x");
        assertTrue(out.contains(repeat('h', 1900) + " ..."));
        assertFalse(out.contains(repeat('h', 1901)));
        assertTrue(out.contains("**** output too long (10000 chars); keeping only head and tail (3800 chars) ****"));
        assertTrue(out.contains("... " + repeat('t', 1900) + GTLFDocumentWriter.sep));
        assertFalse(out.contains(repeat('t', 1901)));
        // the message took the whole limit, so no room is left for the stack trace
        assertFalse(out.contains("at x"));
        assertTrue(out.contains("errorname=\"java.lang.IllegalStateException\""));
    }

    @Test
    public void longStackTraceIsCutAtALineBreakWithinWhatTheMessageLeaves() {
        // Each line "at frameNNN\n" is 12 chars long because the index is zero-padded to three
        // digits, so the cut lands on an exact line count.
        StringBuffer trace = new StringBuffer();
        for (int i = 0; i < 400; i++) {
            trace.append("at frame").append(i < 10 ? "00" : i < 100 ? "0" : "").append(i).append('\n');
        }
        String out = logResult(repeat('m', 1000), trace.toString());
        // 2800 chars are left; lines are 12 chars long, so 233 whole lines fit
        assertTrue(out.contains("at frame232\n...More\n [Exceed limit, others are trimmed off.]"));
        assertFalse(out.contains("at frame233"));
    }

    @Test
    public void cutStackTraceStaysWellFormed() throws Exception {
        // A one-char message leaves 3799 chars for the trace. Every & is escaped on output, yet
        // the parsed text holds 3799 of them before the marker, so the limit counts raw characters
        // and no entity is split.
        String out = logResult("m", repeat('&', 5000));
        String details = DomUtils.instantiateDom(out).getElementsByTagName("output-details").item(0).getTextContent();
        assertTrue(details.contains(repeat('&', 3799) + "\n...More"));
    }
}
