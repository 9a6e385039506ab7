/*
 * Builds GTLFTestResult objects with a fixed unit, source path and message, and writes them
 * through GTLFDocumentWriter as one complete log file. Other tests then read these real files
 * back.
 */
package weblogic.qa.frame.gtlf;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

/**
 * Writes GTLF logs for the tests, the way a harness does.
 */
class GTLFLogs {

    static GTLFTestResult result(String name, String status) {
        GTLFTestResult result = new GTLFTestResult();
        result.setTestCaseName(name);
        result.setTestUnitName("example.Unit");
        result.setSourcePath("example/Unit.java");
        result.setStatus(status);
        result.setTestEnvironment(new HashMap());
        result.setOutputMessage("ran " + name);
        return result;
    }

    /** Writes one result per name=STATUS pair. */
    static File write(File dir, String file, String... results) throws Exception {
        GTLFTestResult[] r = new GTLFTestResult[results.length];
        for (int i = 0; i < results.length; i++) {
            // A pair such as "t1=SUCCESS" splits into the name t1 and the status SUCCESS.
            String[] pair = results[i].split("=");
            r[i] = result(pair[0], pair[1]);
        }
        return write(new File(dir, file), r);
    }

    static File write(File f, GTLFTestResult... results) throws Exception {
        GTLFHeader header = new GTLFHeader();
        header.setTestType("AUTOMATED");
        header.setRelease("1.0");
        header.setRunId("run1");
        // resultcount and checksum both get the number of results, so a two-result log carries 2
        // for each.
        header.setResultCount(String.valueOf(results.length));
        header.setChecksum(String.valueOf(results.length));
        HashMap env = new HashMap();
        env.put("coconut.OS", "Linux");
        header.setGlobalEnvironment(env);
        GTLFDocumentWriter writer = new GTLFDocumentWriter();
        writer.setHeader(header);
        PrintWriter pw = new PrintWriter(new FileWriter(f));
        writer.setPrintWriter(pw);
        // Writes the header, then each result in the given order, then the footer; closing pw
        // afterwards flushes the file before it is returned to be read.
        writer.logHeader();
        for (int i = 0; i < results.length; i++) {
            writer.logResult(results[i]);
        }
        writer.logFooter();
        pw.close();
        return f;
    }
}
