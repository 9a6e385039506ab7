/*
 * Converts a small JUnit XML report into a GTLF log in two ways: by constructing
 * JUnitGTLFConverter with properties, and by running GTLFConverterTask in an Ant project. The
 * result is read back with the main GTLFDocument. Before each test the JUnit stylesheet is copied
 * from the test classpath into a jar, and both ways are given that jar's path.
 */
package weblogic.qa.frame.gtlf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.qa.frame.gtlf.GTLFInternalTestResult;

public class JUnitGTLFConverterTest {

    /**
     * The four test cases cover each outcome: a pass with a time, a failure with a message and
     * body, an error, and a skipped case.
     */
    private static final String REPORT = "<testsuites><testsuite name=\"suite\">"
            + "<testcase name=\"passes\" classname=\"a.T\" time=\"0.0124\"/>"
            + "<testcase name=\"fails\" classname=\"a.T\"><failure message=\"m\" type=\"AssertionError\">trace</failure></testcase>"
            + "<testcase name=\"errs\" classname=\"a.U\"><error type=\"Boom\">e</error></testcase>"
            + "<testcase name=\"skips\" classname=\"a.U\"><skipped/></testcase>"
            + "</testsuite></testsuites>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File jar;

    private File report;

    @Before
    public void packStylesheetAndReport() throws Exception {
        jar = tmp.newFile("gtlf.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             InputStream xsl = getClass().getResourceAsStream("/" + GTLFConstants.GTLF_JUNIT_XSLT)) {
            out.putNextEntry(new JarEntry(GTLFConstants.GTLF_JUNIT_XSLT));
            byte[] buf = new byte[4096];
            for (int n; (n = xsl.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // The TEST-a.xml name matters, because the conversion test expects its output beside it as
        // TEST-a.gtlf.xml.
        report = tmp.newFile("TEST-a.xml");
        Files.write(report.toPath(), REPORT.getBytes("UTF-8"));
    }

    /**
     * Joins results as unit.case=STATUS separated by spaces, so one string comparison checks
     * names, statuses and order.
     */
    private static String results(File gtlf) throws Exception {
        StringBuffer buf = new StringBuffer();
        for (Iterator i = new weblogic.qa.frame.gtlf.GTLFDocument(gtlf).getGTLFResultObjects().iterator(); i.hasNext(); ) {
            GTLFInternalTestResult r = (GTLFInternalTestResult) i.next();
            buf.append(r.getTestUnitName()).append('.').append(r.getTestCaseName()).append('=')
                    .append(r.getStatus()).append(' ');
        }
        return buf.toString().trim();
    }

    @Test
    public void reportBecomesAValidGTLFLog() throws Exception {
        Properties props = new Properties();
        props.setProperty("gtlf.jar", jar.getPath());
        props.setProperty("gtlf.inputfile", report.getPath());
        // The constructor alone performs the conversion; nothing else is called before the output
        // file is read.
        new JUnitGTLFConverter(props);

        File out = new File(tmp.getRoot(), "TEST-a.gtlf.xml");
        // An error is expected to map to FAILURE just as a failure does, and a skipped case to
        // SKIP.
        assertEquals("a.T.passes=SUCCESS a.T.fails=FAILURE a.U.errs=FAILURE a.U.skips=SKIP", results(out));
        GTLFInternalTestResult failed = (GTLFInternalTestResult)
                new weblogic.qa.frame.gtlf.GTLFDocument(out).getGTLFResultObjects().get(1);
        // The failure's message attribute and its body text are joined by a newline, and the suite
        // name becomes the source path.
        assertEquals("m\ntrace", failed.getOutputMessage());
        assertEquals("suite", failed.getSourcePath());
    }

    private void runTask(String type, File out) {
        Project project = new Project();
        project.init();
        // The project's release property is expected in the output's test-log attributes, and
        // gtlf.outputfile sets where the log is written.
        project.setProperty("release", "9.1");
        project.setProperty("gtlf.outputfile", out.getPath());
        GTLFConverterTask task = new GTLFConverterTask();
        task.setProject(project);
        task.setType(type);
        task.setFile(report.getPath());
        task.setJarLocation(jar.getPath());
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // System.err is redirected while the task runs and restored in finally, even when execute
        // throws.
        System.setErr(new PrintStream(err));
        try {
            task.execute();
        } finally {
            System.setErr(old);
        }
    }

    @Test
    public void antTaskConvertsJUnitReportsAndRefusesOtherTypes() throws Exception {
        File out = new File(tmp.getRoot(), "out.xml");
        runTask("junit", out);
        weblogic.qa.frame.gtlf.GTLFDocument doc = new weblogic.qa.frame.gtlf.GTLFDocument(out);
        assertEquals("9.1", doc.getTestLogAttributes().get("release"));
        assertEquals("4", doc.getHeaderInfoAttributes().get("resultcount"));

        File other = new File(tmp.getRoot(), "other.xml");
        try {
            // junit is the only supported type. Any other type makes execute throw a
            // BuildException with this message, and no output file is created.
            runTask("testng", other);
            fail();
        } catch (BuildException e) {
            assertEquals("Invalid test type. Supported types: junit", e.getMessage());
        }
        assertFalse(other.exists());
    }
}
