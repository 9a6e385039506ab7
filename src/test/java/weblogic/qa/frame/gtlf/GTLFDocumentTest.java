/*
 * Checks GTLFDocument from the reading side. Logs written by GTLFLogs are parsed back into
 * GTLFInternalTestResult objects, two logs are compared with the diff methods, and header and
 * result values are run through a ParamValidator. Every file is created in the TemporaryFolder, so
 * none outlives its test.
 */
package weblogic.qa.frame.gtlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.qa.frame.gtlf.util.ParamValidator;
import weblogic.qa.frame.gtlf.util.ParamWrapper;

public class GTLFDocumentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenLogReadsBackUnchanged() throws Exception {
        // The first result fills every optional field and puts characters that need escaping into
        // the parameters, the environment and the message, so reading them back unchanged proves
        // the escaping round-trips.
        GTLFTestResult first = GTLFLogs.result("first", "FAILURE");
        Map params = new TreeMap();
        params.put("size", "10");
        params.put("expr", "a<b & c");
        first.setTestParameters(params);
        Map env = new HashMap();
        env.put("coconut.jdk", " 17 ");
        env.put("cmd", "run \"a\" & <b>");
        first.setTestEnvironment(env);
        first.setOutputMessage("boom & <fail>");
        first.setThrowable(new IllegalStateException("bad"));
        first.setStackTrace("java.lang.IllegalStateException: bad\n\tat x.Y.z(Y.java:1)");
        first.setCmdLine("run first");
        first.setWinCmdLine("run.bat first");
        first.setDuration("1500");
        GTLFTestResult second = GTLFLogs.result("second", "SUCCESS");
        // Both results go into one file in this order, and the assertions expect
        // getGTLFResultObjects to keep that order: index 0 is first, index 1 is second.
        File f = GTLFLogs.write(tmp.newFile("log.xml"), first, second);

        List results = new GTLFDocument(f).getGTLFResultObjects();

        assertEquals(2, results.size());
        GTLFInternalTestResult r = (GTLFInternalTestResult) results.get(0);
        assertEquals("first", r.getTestCaseName());
        assertEquals("example.Unit", r.getTestUnitName());
        assertEquals("example/Unit.java", r.getSourcePath());
        assertEquals("FAILURE", r.getStatus());
        assertEquals("1500", r.getDuration());
        assertEquals(params, r.getTestParameters());
        // The expected environment is rebuilt the way the test expects it to be read back. The key
        // coconut.jdk returns as jdk and its value " 17 " as "17", while the other entries stay as
        // written.
        env.remove("coconut.jdk");
        env.put("jdk", "17");
        assertEquals(env, r.getTestEnvironment());
        // The stack trace is expected right after the output message and the writer's line
        // separator; startsWith allows more text after it.
        assertTrue(r.getOutputMessage().startsWith("boom & <fail>" + GTLFDocumentWriter.sep
                + "java.lang.IllegalStateException: bad\n\tat x.Y.z(Y.java:1)"));
        r = (GTLFInternalTestResult) results.get(1);
        assertEquals("second", r.getTestCaseName());
        assertEquals("SUCCESS", r.getStatus());
        assertTrue(r.getTestParameters().isEmpty());
    }

    @Test
    public void diffsShowChangedResultsAndOneSidedTestPoints() throws Exception {
        // t1 is in both logs with different results, t2 is only in a and t3 only in b, so this one
        // setup serves both diff methods.
        GTLFDocument a = new GTLFDocument(GTLFLogs.write(tmp.getRoot(), "a.xml", "t1=SUCCESS", "t2=FAILURE"));
        GTLFDocument b = new GTLFDocument(GTLFLogs.write(tmp.getRoot(), "b.xml", "t1=FAILURE", "t3=SUCCESS"));
        String sep = GTLFDocumentWriter.sep;

        StringWriter results = new StringWriter();
        // Only t1 appears here, because it is the one test on both sides. a's result follows the
        // <<< line and b's the >>> line, and t2 from a alone stays out.
        a.diffResults(b, new PrintWriter(results));
        assertTrue(results.toString().contains("<<<<<<<<<<<<<<<" + sep + "result: SUCCESS" + sep));
        assertTrue(results.toString().contains(">>>>>>>>>>>>>>>" + sep + "result: FAILURE" + sep));
        assertFalse(results.toString().contains("t2"));

        StringWriter points = new StringWriter();
        // diffTestPoints lists the tests found on one side only: t2 under a's marker and t3 under
        // b's, with t1 left out. exectime reads null because GTLFLogs.result never sets a
        // duration.
        a.diffTestPoints(b, new PrintWriter(points));
        String p = points.toString();
        assertTrue(p, p.matches("(?s).*<<<<<<<<<<<<<<<\\s+result: FAILURE\\s+exectime: null\\s+testcasename: t2.*"));
        assertTrue(p, p.matches("(?s).*>>>>>>>>>>>>>>>\\s+result: SUCCESS\\s+exectime: null\\s+testcasename: t3.*"));
        assertFalse(p.contains("t1"));
        assertFalse(p.contains("no diff"));

        StringWriter same = new StringWriter();
        a.diffTestPoints(a, new PrintWriter(same));
        assertTrue(same.toString().contains("===== no diff ====="));
    }

    /**
     * Declares each key of names as a parameter with only its name set and no other rule; the
     * first validateHeader call below relies on this to pass.
     */
    private static Map declare(Map names) {
        Map valid = new HashMap();
        for (Object name : names.keySet()) {
            ParamWrapper pw = new ParamWrapper();
            pw.name = (String) name;
            valid.put(name, pw);
        }
        return valid;
    }

    @Test
    public void validationReportsMissingRequiredAndIllegalValues() throws Exception {
        GTLFDocument doc = new GTLFDocument(GTLFLogs.write(tmp.getRoot(), "a.xml", "t1=SUCCESS", "t2=FAILURE"));

        // The environment, the test-log attributes and the header-info attributes are merged so
        // that every name the header carries gets declared.
        Map header = new HashMap(doc.getEnvironment());
        header.putAll(doc.getTestLogAttributes());
        header.putAll(doc.getHeaderInfoAttributes());
        Map valid = declare(header);
        ParamValidator validator = new ParamValidator();
        validator.setValidParams(valid);
        assertTrue(doc.validateHeader(validator));

        ((ParamWrapper) valid.get("release")).legalValues = new java.util.HashSet(java.util.Arrays.asList("2.0"));
        // Release is narrowed to 2.0 while GTLFLogs writes 1.0, and importername is required but
        // never written, so one failed check reports both problems.
        ParamWrapper importer = new ParamWrapper();
        importer.name = "importername";
        importer.required = true;
        valid.put("importername", importer);
        assertFalse(doc.validateHeader(validator));
        String msg = validator.getMessage();
        assertTrue(msg, msg.contains("Value 1.0 for param release is not valid"));
        assertTrue(msg, msg.contains("required parameter(s) have not been provided: [importername]"));

        // The first result's toMap keys declare what a result may hold. Narrowing result to
        // SUCCESS makes t2's FAILURE fail, and the message names that test by its testcasename.
        Map resultValid = declare(((GTLFInternalTestResult) doc.getGTLFResultObjects().get(0)).toMap());
        ((ParamWrapper) resultValid.get("result")).legalValues = java.util.Collections.singleton("SUCCESS");
        ParamValidator resultValidator = new ParamValidator();
        resultValidator.setValidParams(resultValid);
        assertFalse(doc.validateResults(resultValidator));
        assertTrue(resultValidator.getMessage().contains("Value FAILURE for param result is not valid"));
        assertTrue(resultValidator.getMessage().contains("testcasename: t2"));
    }
}
