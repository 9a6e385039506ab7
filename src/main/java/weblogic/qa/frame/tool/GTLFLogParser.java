package weblogic.qa.frame.tool;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import weblogic.qa.frame.gtlf.GTLFDocument;
import weblogic.qa.frame.gtlf.GTLFInternalTestResult;

public class GTLFLogParser {

    GTLFDocument gtlfDoc = null;

    /**
     * Create a new parser for this gtlf file.
     */
    public GTLFLogParser(File gtlfFile) throws Exception {
	// Any parse failure propagates, so no parser exists without a document.
	gtlfDoc = new GTLFDocument(gtlfFile);
    }

    /**
     * @returns all the tests results in this gtlf file are returned in a Collection.
     *
     * Every object is of type GTLFInternalTestResult.
     */
    public Collection getResults() {
	return gtlfDoc.getGTLFResultObjects();
    }

    public static void main(String[] args) throws Exception {
	if(args.length == 0) {
	    System.out.println("Tell me which GTLF file you want to parse");
	    return;
	}
	File f = new File(args[0]);
	// A missing path prints a message and exits normally instead of reaching the parser
	// constructor.
	if(!f.exists()) {
	    System.out.println("Cannot find this file: " + f);
	    return;
	}
	GTLFLogParser parser = new GTLFLogParser(f);
	Collection c = parser.getResults();
	for (Iterator iter = c.iterator(); iter.hasNext(); ) {
	    // The cast relies on every element being a GTLFInternalTestResult; any other type throws
	    // ClassCastException and stops the listing.
	    GTLFInternalTestResult result = (GTLFInternalTestResult) iter.next();
	    System.out.println("=====================");
	    System.out.println("name: " + result.getTestCaseName());
	    System.out.println("testunit: " + result.getTestUnitName());
	}
	System.out.println("");
    }
}
