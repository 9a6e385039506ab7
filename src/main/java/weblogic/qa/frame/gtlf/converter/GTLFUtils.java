/*
 * Static helpers for writing GTLF result files. They build run and host identifiers from the local
 * host name, and a DOCTYPE declaration pointing at a DTD under a given server URL. They also run
 * an XSLT step whose stylesheet is read from inside a jar, and serialize a DOM document to a file
 * with that DOCTYPE spliced in. transform relies on getInputStream to find the stylesheet, and
 * createDocType builds the text that writeGTLFDocumentToXML inserts. getInputStream lets its
 * exceptions propagate, while the others print theirs and return null where a value is expected.
 */
package weblogic.qa.frame.gtlf.converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/*
   The following contains some utility methods that can ease tasks such as :
   1. Transforming XML data to GTLF
   2. Generate UniqueID
 */

public class GTLFUtils {

    // used to format the time part of the run id.
    private static final SimpleDateFormat uniqueRunIdFmt =
            new SimpleDateFormat("_yy_MMM_d_H_mm_ss_S");

    /**
     * Used by createDocType when no server URL is supplied.
     */
    private static final String DEFAULT_DTD_REF = "<!DOCTYPE test-log PUBLIC " +
            "\"-//Example Vendor, Inc.//DTD GTLF 1.0//EN\" " +
            "\"http://gtlf-docs.example/docs/downloads/gtlf-config-2-0.dtd\">";


    private static String sep = System.getProperty("line.separator");


    /**
     @return String  run id built from the host name, the current time and a
     random number, at most 40 characters long; null on error.
     */


    public static String getUniqueRunID() {
        // The host name is cut at its first dot and then to 12 characters, and the random part
        // ranges from 0 to 998.
        try {

            String time = uniqueRunIdFmt.format(new Date());  // to be appended to the UniqueID.
            Random uniqueRunIdRand =
                    new Random();
            String hostid = InetAddress.getLocalHost().getHostName();
            int indexOfDot = hostid.indexOf(".");
            if (indexOfDot != -1) {
                hostid = hostid.substring(0, indexOfDot);
            }
            if (hostid.length() > 12) {
                hostid = hostid.substring(0, 12);
            }
            StringBuffer importnum = new StringBuffer();
            importnum.append(hostid);
            importnum.append(time);
            importnum.append("_R");
            importnum.append(uniqueRunIdRand.nextInt(999));
            // Past 40 characters the front is dropped, not the end, so the time and random suffix
            // survive; e.g. a 43-character id loses its first 3 host characters.
            if (importnum.length() > 40) {
                int skip = importnum.length() - 40;
                return importnum.substring(skip);
            }
            return importnum.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     *  Method to return the short local host name, at most 15 characters.
     */

    public static String getHostID() {

        // Stays null, and is returned as null, when the host lookup throws.
        String hostID = null;
        try {
            hostID = InetAddress.getLocalHost().getHostName();
            int indexOfDot = hostID.indexOf(".");
            if (indexOfDot != -1) {
                hostID = hostID.substring(0, indexOfDot);
            }
            // Unlike getUniqueRunID, the limit here is 15 characters.
            if (hostID.length() > 15) {
                hostID = hostID.substring(0, 15);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hostID;
    }

    /**
     *  Method that will write out GTLF Document to a XML File
     */

    public static void writeGTLFDocumentToXML(Document doc, String gtlfFile,
                                              String docType) {

        // The document is first serialized to a string so the DOCTYPE can be spliced in as text;
        // the plain Transformer here is given no DOCTYPE output settings.
        try {
            Source source = new DOMSource(doc);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Result result = new StreamResult(os);
            Transformer xformer =
                    TransformerFactory.newInstance().newTransformer();
            xformer.transform(source, result);
            String xml = os.toString();
            String finalXML = null;
            if (docType != null) {
                // The split falls on the character before the first "test-log", which is the '<'
                // of the root tag after the XML declaration, so docType lands between declaration
                // and root element. If "test-log" is missing, substring throws, the generic catch
                // prints it and no file is written.
                finalXML = xml.substring(0, xml.indexOf("test-log") - 1);
                finalXML += docType + xml.substring(xml.indexOf("test-log") - 1);
            }
            else {
                finalXML = xml;
            }


            // FileWriter uses the platform default encoding and replaces any existing file.
            FileWriter writer = new FileWriter(gtlfFile);
            writer.write(finalXML, 0, finalXML.length());
            writer.flush();
            writer.close();

        }

        catch (TransformerConfigurationException e1) {
            e1.printStackTrace();
        }
        catch (TransformerException e2) {
            e2.printStackTrace();
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     *  Method that will return the *.dtd Reference
     */

    public static String createDocType(String saphireURL) {
        // A null URL selects the fixed default; any other value is used as a base and gets
        // "/docs/downloads/gtlf-config-2-0.dtd" appended as is, so a trailing slash on the base
        // gives a double slash.
        String dtd_ref = null;
        if (saphireURL == null)
            dtd_ref = DEFAULT_DTD_REF;
        else
            dtd_ref = "<!DOCTYPE test-log PUBLIC " +
                    "\"-//Example Vendor, Inc.//DTD GTLF 1.0//EN\" \"" +
                    saphireURL + "/docs/downloads/gtlf-config-2-0.dtd\">";

        return dtd_ref;

    }

    /***
     * Method to transform from one XML to another using defined XSL in the
     * passed in jar File
     ***/

    public static Node transform(String inputXML, String xsl,
                                 String jarLocation) {

        // inputXML is a file path and xsl a resource name inside the jar at jarLocation. The
        // output goes into a new empty Document, and result.getNode() returns that Document, whose
        // first child is the stylesheet's root element. Any failure is printed and yields null.
        try {
            File inputFile = new File(inputXML);
            Source xsltSource =
                    new StreamSource(getInputStream(jarLocation, xsl));
            Source xmlSource = new StreamSource(inputFile);
            Document resultDoc =
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            DOMResult result = new DOMResult(resultDoc);

            TransformerFactory transFact = TransformerFactory.newInstance();
            Transformer trans = transFact.newTransformer(xsltSource);
            trans.transform(xmlSource, result);
            return result.getNode();

        }

        catch (TransformerException trEx) {
            trEx.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream getInputStream(String jarFile,
                                             String fileToLoad) throws
            Exception {
        // Resolves fileToLoad inside the jar through a fresh URLClassLoader whose single URL is
        // the jar root. Returns null when the jar holds no such entry, and lets URL and open
        // errors reach the caller.
        URL[] jarURL = new URL[1];
        // Forward slashes become the platform's separator. A name ending in "jar" gets "!/" so the
        // URL names the jar root, e.g. "F:/a/b.jar" becomes "jar:file:F:\a\b.jar!/" on Windows.
        jarFile = jarFile.replace('/', File.separatorChar);
        if (jarFile.endsWith("jar"))
            jarFile += "!/";

        jarURL[0] = new URL("jar:file:" + jarFile);
        URLClassLoader classLoader = new URLClassLoader(jarURL);
        classLoader.getURLs();
        URL fileURL = classLoader.findResource(fileToLoad);
        if (fileURL != null) {
            return fileURL.openStream();
        }
        return null;

    }


    public static void main(String[] args) throws Exception {
    }

}
