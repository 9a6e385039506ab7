/*
 * Runs GTLFLogMerger.main with the output path first and the input logs after it. It then reads
 * the merged log back to check which result each test keeps and what the header counts say.
 */
package weblogic.qa.frame.gtlf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GTLFLogMergerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * LinkedHashMap keeps document order, so comparing toString checks order as well as content.
     */
    private static Map results(File f) throws Exception {
        Map m = new LinkedHashMap();
        for (Iterator i = new GTLFDocument(f).getGTLFResultObjects().iterator(); i.hasNext(); ) {
            GTLFInternalTestResult r = (GTLFInternalTestResult) i.next();
            m.put(r.getTestCaseName(), r.getStatus());
        }
        return m;
    }

    @Test
    public void successWinsUnmatchedAreAppendedAndOutputMergesAgain() throws Exception {
        File a = GTLFLogs.write(tmp.getRoot(), "a.xml", "t1=SUCCESS", "t2=FAILURE");
        File b = GTLFLogs.write(tmp.getRoot(), "b.xml", "t1=FAILURE", "t2=SUCCESS", "t3=SKIP");
        File empty = tmp.newFile("empty.xml");
        File out = new File(tmp.getRoot(), "out.xml");

        // A path with no file behind it and an empty file sit among the inputs; the merge must
        // still finish with the results of a and b.
        GTLFLogMerger.main(new String[] {out.getPath(), a.getPath(), new File(tmp.getRoot(), "missing.xml").getPath(),
                empty.getPath(), b.getPath()});

        Map merged = results(out);
        // For a test in both logs, SUCCESS wins whichever side it is on: t1's comes from a and
        // t2's from b. t3, found only in b, is appended after them.
        assertEquals("{t1=SUCCESS, t2=SUCCESS, t3=SKIP}", merged.toString());
        GTLFDocument doc = new GTLFDocument(out);
        assertEquals("3", doc.getHeaderInfoAttributes().get("resultcount"));
        assertEquals("3", doc.getHeaderInfoAttributes().get("checksum"));

        File c = GTLFLogs.write(tmp.getRoot(), "c.xml", "t4=FAILURE");
        File again = new File(tmp.getRoot(), "again.xml");
        // A merged file is itself a valid input: merging it with c appends t4 after the first
        // three.
        coconut.utils.gtlf.GTLFLogMerger.main(new String[] {again.getPath(), out.getPath(), c.getPath()});
        assertEquals("{t1=SUCCESS, t2=SUCCESS, t3=SKIP, t4=FAILURE}", results(again).toString());
    }
}
