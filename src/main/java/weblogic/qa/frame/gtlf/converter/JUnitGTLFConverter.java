/*
 * Converts a JUnit-style XML report into a GTLF file in a single constructor call: the document
 * from the inherited createGTLF is written with a DOCTYPE built from sapphire.server.URL. The
 * protected set methods fill the test-log, environment and header attribute sets from the supplied
 * Properties, looking each key up first with the coconut prefix and then bare. setTestResults runs
 * the JUnit stylesheet from the jar named by gtlf.jar over gtlf.inputfile and copies the resulting
 * nodes into gtlfDoc. Absent keys become empty strings, except test type, account, date and
 * harness, which get defaults.
 */
package weblogic.qa.frame.gtlf.converter;

import java.sql.Timestamp;
import java.util.Properties;

import org.w3c.dom.Document;

/*
   A class extending from GTLFConverter class. It will accept a JUnit style 
   xml result file and will spit out a GTLF Document built by the 
   junit_gtlf.xsl stylesheet loaded from the gtlf.jar.
*/


public class JUnitGTLFConverter extends GTLFConverter {

    private Properties properties;

    public JUnitGTLFConverter(Properties properties) {

        // Assigned before createGTLF because the set methods below read it through getProperty,
        // should createGTLF reach them.
        this.properties = properties;
        Document gtlfDocument = createGTLF();
        // The default name is computed before the lookup, so gtlf.inputfile must be set even when
        // gtlf.outputfile is given.
        String outFile = properties.getProperty("gtlf.outputfile",
                                                getGTLFFileName(properties.
                getProperty("gtlf.inputfile")));

        GTLFUtils.writeGTLFDocumentToXML(gtlfDocument,
                                         outFile,
                                         GTLFUtils.createDocType(properties.
                                                                 getProperty(
                "sapphire.server.URL")));
    }

    // Inserts ".gtlf" before the last '.' of the file name, or appends it when the name has none.
    private static String getGTLFFileName(String fileName) {
        // e.g. "results.xml" becomes "results.gtlf.xml" and "dir.d/results" becomes
        // "dir.d/results.gtlf".
        int i = fileName.lastIndexOf('.');
        // A dot at or before the last '/' or platform separator belongs to a directory. With no
        // dot, i is -1, never above the max, so the suffix goes at the end; e.g. "dir.d/results"
        // has i 3 and max 5, so i becomes the length. A leading dot counts as an extension:
        // ".profile" has i 0, above -1, giving ".gtlf.profile".
        if (i <= Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(java.io.File.separatorChar)))
            i = fileName.length();
        return fileName.substring(0, i) + ".gtlf" + fileName.substring(i);
    }

    protected void setTestLogElement() {

        Properties props = new java.util.Properties();
        // getUniqueRunID and getHostID can return null and Properties rejects null values, so a
        // host lookup failure surfaces here as a NullPointerException.
        props.setProperty("runid",GTLFUtils.getUniqueRunID());

        // getProperty never returns null, so equals is safe to call; an empty or absent testtype
        // becomes AUTOMATED.
        String testType = getProperty("testtype").equals("") ? "AUTOMATED" : getProperty("testtype");
        props.setProperty("testtype",testType);

        props.setProperty("changenumber", getProperty("changenumber"));
        props.setProperty("release",getProperty("release"));
        props.setProperty("load",getProperty("load"));
        props.setProperty("branch",getProperty("branch"));
        props.setProperty("string", getProperty("string"));
        props.setProperty("analyzer",getProperty("analyzer"));
        props.setProperty("hostname",GTLFUtils.getHostID());
        props.setProperty("toptestfile",getProperty("toptestfile"));
        props.setProperty("runmodifier",getProperty("runmodifier"));

        gtlfDoc.setTestLogAttribs(props);

    }

    protected void setTestEnvironmentElement() {
        Properties props = new java.util.Properties();
        props.setProperty("JVM_Name", getProperty("env.JVM_Name"));
        props.setProperty("OS", getProperty("env.OS"));
        props.setProperty("JVM_Version", getProperty("env.JVM_Version"));
        props.setProperty("NativeIO", getProperty("env.NativeIO"));
        gtlfDoc.setTestEnvAttribs(props);
    }


    protected void setHeaderInfoElement() {

        Properties props = new java.util.Properties();
        props.setProperty("checksum", getProperty("checksum"));
        props.setProperty("execaccount", getExecAccount());
        props.setProperty("execdate", getExecDate());
        props.setProperty("harnesstype", getHarnessType());
        props.setProperty("importinfo", getProperty("importinfo"));
        props.setProperty("resultcount", "" + getResultCount());
        props.setProperty("testruntype", getProperty("testruntype"));
        gtlfDoc.setTestHeaderInfoAttribs(props);
    }


    protected void setTestResults() {
        System.out.println("gtlf.jar: " + properties.getProperty("gtlf.jar"));
        org.w3c.dom.Node testResultNode =
                GTLFUtils.transform(properties.getProperty("gtlf.inputfile"),
                                    GTLFConstants.GTLF_JUNIT_XSLT,
                                    properties.getProperty("gtlf.jar"));
        // getFirstChild of the returned Document is the stylesheet's root element, whose children
        // are the test results; a null from transform makes this line throw. Each child is
        // deep-cloned because it belongs to the transform's Document, and appending clones leaves
        // nl unchanged while the loop runs.
        org.w3c.dom.NodeList nl =
                testResultNode.getFirstChild().getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            org.w3c.dom.Node child = nl.item(i).cloneNode(true);
            gtlfDoc.appendTestResultNode(child);
        }
    }

    // Looks up "coconut.<property>" first, then "<property>"; never returns null.
    private String getProperty(String property) {
        String value = properties.getProperty(GTLFConstants.COCONUT_PREFIX + property);
        if (value == null)
            value = properties.getProperty(property);
        if (value == null)
            value = "";
        return value;
    }

    private String getExecAccount() {
        String execAccount = getProperty("execaccount");
        if (execAccount == null || execAccount.equals("")) {
            // user.name is read from the supplied Properties (coconut.user.name, then user.name),
            // not from the system properties, so it is empty unless the caller set it.
            execAccount = getProperty("user.name");
        }
        return execAccount;
    }

    private String getExecDate() {
        String execDate = getProperty("execdate");
        if (execDate == null || execDate.equals("")) {
            // Timestamp.toString gives the current time as yyyy-mm-dd hh:mm:ss with fractional
            // seconds.
            execDate = new Timestamp(new java.util.Date().getTime()).toString();
        }
        return execDate;
    }

    private String getHarnessType() {
        String harnessType = getProperty("harnesstype");
        if (harnessType == null || harnessType.equals("")) {
            harnessType = "JUnit";
        }
        return harnessType;
    }

    public static void main(String[] args) {

        if (args.length < 1) {
            System.out.println(
                    "Usage: java JUnitGTLFGenerator junitreportfile");
            return;
        }


        java.util.Properties props = new java.util.Properties();
        // The jar path comes from the gtlf.jar system property, else a fixed default. The output
        // name is then derived from args[0], since gtlf.outputfile is not set.
        props.put("gtlf.jar", System.getProperty("gtlf.jar",
                  "F:/work/project/coconut/gtlf/pwd/dist/GTLF_Converter.jar"));
        props.put("gtlf.inputfile", args[0]);
        new JUnitGTLFConverter(props);
    }
}
