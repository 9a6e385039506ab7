package weblogic.qa.frame.gtlf;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import weblogic.qa.frame.gtlf.util.xml.XMLUtil;

/**
 * Writes a GTLF XML log to the PrintWriter. Call logHeader once, then logResult once per test,
 * then logFooter to close the test-log element. Every call flushes. setHeader and setPrintWriter
 * must be called first, because the methods use both fields without null checks.
 */
public class GTLFDocumentWriter implements GTLFConstants
{
   /**
	 * Prefix stripped from environment attribute names in the XML document generated.
	 */
   public static final String COCONUT_PARAM_PREFIX = "coconut." ;
   
   /**
	 * Default DTD Reference if the "sapphire.server.URL" system property is not set
	 */
   public static final String DEFAULT_DTD_REF = "<!DOCTYPE test-log PUBLIC \"-//BEA Systems, Inc.//DTD GTLF 1.0//EN\" \"http://gtlf-docs.example/docs/downloads/gtlf-config-2-0.dtd\">";

   private PrintWriter pw = null;
   private GTLFHeader header = null;
   /**
    * Every line break in the document uses this separator. GTLFInternalTestResult reads test
    * parameters back by splitting on the same property.
    */
   protected static String sep = System.getProperty("line.separator");
   
   /**
    * MAXCHARS to become in final GTLFDocument for output element
    * of any testcase.
    * Eg.  If execution-output!1:output-details!1 exceeds
    * {@link MAXCHARS}  chars then output will be trimmed to "MAXCHARS" chars, preserving
    * starting and ending {@link MAXCHARS}/2  (integer division) chars
    * If the middle gets removed then it will put a line that says:
    * "** output too long (xxxx chars); keeping only head and tail (yyyy chars) **"
    */
   private static final int MAXCHARS = 3800;

   /**
    * If {@link MAXCHARS} limit is surpased for the stack trace then
    * this is the warning text to put in "output-details"
    */
   private static final String TRIM_WARNING = "...More\n [Exceed limit, others are trimmed off.]";  

    /**
     * Sets the header data that goes into the xml file
     * @param in_header GTLFHeader  data that goes into xml file
     */
   public void setHeader(GTLFHeader in_header){
      header = in_header;
   }

   public void setPrintWriter(PrintWriter in_pw){
      pw = in_pw;
   }

	public void logHeader()
	{
		StringBuffer buf = new StringBuffer() ;

        // Only the base is taken from the property. The fixed DTD path is appended to it.
        String sapphire_server_url =  System.getProperty("sapphire.server.URL");
		String dtd_ref = sapphire_server_url == null ? DEFAULT_DTD_REF :
						 "<!DOCTYPE test-log PUBLIC " +
				 		"\"-//BEA Systems, Inc.//DTD GTLF 1.0//EN\" " +
				 		"\"" + sapphire_server_url +
				 		"/docs/downloads/gtlf-config-2-0.dtd\">" ;
		buf.append("<?xml version=\"1.0\"?>").append(sep).
			  
		    append(dtd_ref).append(sep).append(sep). // "<DOCTYPE Lines are here."
			append("<").append("test-log").append(" ").append(sep);
		// Header values are appended as given. A null getter result appears as the text "null".
		buf.append("  ").append("testtype").append("=\"").append(header.getTestType()).append("\"").append(sep);		
		buf.append("  ").append("release").append("=\"").append(header.getRelease()).append("\"").append(sep);
		buf.append("  ").append("load").append("=\"").append(header.getLoad()).append("\"").append(sep);
		buf.append("  ").append("branch").append("=\"").append(header.getBranch()).append("\"").append(sep);
		buf.append("  ").append("string").append("=\"").append(header.getPhase()).append("\"").append(sep);
		buf.append("  ").append("changenumber").append("=\"").append(header.getChangeNumber()).append("\"").append(sep);
		buf.append("  ").append("analyzer").append("=\"").append(header.getAnalyzer()).append("\"").append(sep);
		buf.append("  ").append("hostname").append("=\"").append(header.getHostname()).append("\"").append(sep);
		buf.append("  ").append("toptestfile").append("=\"").append(header.getTopTestFile()).append("\"").append(sep);
		buf.append("  ").append("runmodifier").append("=\"").append(header.getRunModifier()).append("\"").append(sep);
		buf.append("  ").append("runid").append("=\"").append(header.getRunId()).append("\"").append(sep);
		buf.append(">").append(sep).append(sep); // Finished with start of test-log tag

		// The map must be non-null, since isEmpty is called on it. Keys and values must be Strings
		// because of the casts below.
		Map globalEnv = header.getGlobalEnvironment();
		if(!globalEnv.isEmpty())
		{
			buf.append("  <").append("environment").append(">").append(sep);

			Iterator i = globalEnv.keySet().iterator();
			while(i.hasNext())
			{
				String key = (String) i.next();
				String trimkey = key.trim();
				// The prefix check runs on the trimmed key and is case-sensitive. For example, "
				// coconut.jdk " becomes "jdk". Values are trimmed too, and entries follow the
				// map's own iteration order.
				if(trimkey.startsWith(COCONUT_PARAM_PREFIX))
					trimkey = trimkey.substring(COCONUT_PARAM_PREFIX.length());

				buf.append("    <").append("env-attribute").append(" ")
					.append("name").append("=\"").append(trimkey).append("\" ")
					.append("value").append("=\"")
					.append(XMLUtil.escape(((String)globalEnv.get(key)).trim())).append("\"/>")
					.append(sep);
			}
			buf.append("  </").append("environment").append(">").append(sep).append(sep);
		}


		// header info
		buf.append("  <").append("header-info").append(" ").append(sep);
		buf.append("    ").append("execaccount").append("=\"").append(header.getExecAccount()).append("\"").append(sep);
		buf.append("    ").append("execdate").append("=\"").append(header.getExecDate()).append("\"").append(sep);
		buf.append("    ").append("checksum").append("=\"").append(header.getChecksum()).append("\"").append(sep);
		buf.append("    ").append("resultcount").append("=\"").append(header.getResultCount()).append("\"").append(sep);	
		buf.append("    ").append("harnesstype").append("=\"").append(header.getHarnessType()).append("\"").append(sep);
		buf.append("    ").append("importinfo").append("=\"").append(header.getImportInfo()).append("\"").append(sep);
		buf.append("    ").append("testruntype").append("=\"").append(header.getTestRunType()).append("\"").append(sep);
		buf.append("    ").append("referencedPrimaryRunId").append("=\"").append(header.getReferencedPrimaryRunId()).append("\"").append(sep);
		buf.append("  />").append(sep);

		buf.append(sep);
		// The whole header is built first and written with a single println.
		pw.println(buf.toString());
      pw.flush() ;
   }

	/**
	 * Takes a string and reduces it if the number of chars exceeds some maximum.
	 * Takes the first 1/2 and the last 1/2 (integer division) of the max
	 * and makes a new string out of that, adding some warning text.  Returns
	 * the new string.
	 */
	private static String reduceStringIfNeeded(String S)
	{
		// S must not be null. Strings of at most MAXCHARS chars come back unchanged.
		char[] chars = S.toCharArray();

		if(chars.length <= MAXCHARS)
			return S;

		String message = " ..." + sep + sep +
						 "**** output too long (" +
						  chars.length + " chars); keeping only head and tail (" +
						  MAXCHARS + " chars) ****" +
						  sep + sep + "... " ;

		StringBuffer sb = new StringBuffer(MAXCHARS+message.length());
		// Example: a 10000-char string keeps its first 1900 chars, then the notice, then its last
		// 1900 chars. The result is 3800 chars plus the notice, so it is still longer than
		// MAXCHARS.
		sb.append(chars, 0, MAXCHARS/2);
		sb.append(message);
		sb.append(chars,chars.length - (MAXCHARS/2), MAXCHARS/2);

		return sb.toString();

	}

	/**
	 * Writes one test-result element. Optional attributes are left out when null, and reviewstate
	 * and crlist are also left out when empty.
	 */
	public void logResult(GTLFTestResult result)
	{
		StringBuffer buf = new StringBuffer() ;

		buf.append("  <").append("test-result").append(sep);
        buf.append("    ").append("exectime").append("=\"").append(result.getExecTime()).append("\"").append(sep);
        buf.append("    ").append("result").append("=\"").append(result.getStatus()).append("\"").append(sep);

		String resultinfo = result.getResultInfo();
		if(resultinfo != null) {
			buf.append("    ").append("resultinfo").append("=\"").append(resultinfo).append("\"").append(sep);
        }

        buf.append("    ").append("isdone").append("=\"").append(result.getOutcomeResult()).append("\"").append(sep);

        String logicalname = result.getLogicalName();
        if(logicalname != null) {
           buf.append("    ").append("logicalname").append("=\"").append(logicalname).append("\"").append(sep);
        }

        String duration = result.getDuration();
        if(duration != null) {
           buf.append("    ").append("duration").append("=\"").append(duration).append("\"").append(sep);
        }

        String reviewstate = result.getReviewState();
        if(reviewstate != null && reviewstate.length() > 0) {
           buf.append("    ").append("reviewstate").append("=\"").append(reviewstate).append("\"").append(sep);
        }

        String bugId = result.getBugId();
        if(bugId !=null && bugId.length()>0) {
           buf.append("    ").append("crlist").append("=\"").append(bugId).append("\"").append(sep);
        }

		buf.append("  >").append(sep);
        // put in the test case element
		buf.append("    <").append("test-case").append(sep);
		String testCaseName = result.getTestCaseName();
		buf.append("      ").append("testcasename").append("=\"").append(testCaseName).append("\"").append(sep)
			.append("      ").append("testunit").append("=\"").append(result.getTestUnitName()).append("\"").append(sep)
			.append("      ").append("testpath").append("=\"").append(result.getSourcePath()).append("\"").append(sep)
			.append("    />").append(sep);

		/* TESTENVIRONMENT FOR A TEST - Do not output TestEnvironmentString if
		 * the attribute map is empty.
		 */

		Map testEnv = result.getTestEnvironment();
		// The test environment map must be non-null. Keys get the same trimming and prefix removal
		// as the global environment.
		if(!testEnv.isEmpty())
		{
			buf.append("    <").append("environment").append(">").append(sep);

			Iterator i = testEnv.keySet().iterator();
			while(i.hasNext())
			{
				String key = (String) i.next();
				String trimkey = key.trim();
				if(trimkey.startsWith(COCONUT_PARAM_PREFIX))
					trimkey = trimkey.substring(COCONUT_PARAM_PREFIX.length());

				buf.append("      <").append("env-attribute").append(" ")
					.append("name").append("=\"").append(trimkey).append("\" ")
					.append("value").append("=\"")
					.append(XMLUtil.escape(((String)testEnv.get(key)).trim())).append("\"/>")
					.append(sep);
			}

			buf.append("    </").append("environment").append(">").append(sep).append(sep);
		}

		/* TEST PARAMETERS FOR A TEST */

		Map params = result.getTestParameters();

		if(params != null && params.size() > 0)
        {
			//put the params into a treemap 1st so they'll be sorted later
         TreeMap sortedParams = new TreeMap(params);
         StringBuffer buf2 = new StringBuffer();

			Iterator itr = sortedParams.keySet().iterator();
			while( itr.hasNext() )
			{
				Object key = itr.next();
				Object value = sortedParams.get(key);

				if(value==null)
					continue;

				// Writes one key=value per line. GTLFInternalTestResult.init splits this text on
				// the line separator and on the first '=', so a key containing '=' would not read
				// back the same.
				buf2.append(key.toString())
               .append("=")
               .append(value.toString())
               .append(sep);
			}

			buf.append("    <").append("test-parameters").append(">").append(sep);
			// The joined block is escaped once, as a whole.
			buf.append(XMLUtil.escape(buf2.toString()));
			buf.append("    </").append("test-parameters").append(">").append(sep);
        }

		/* Execution output for a test */
		buf.append("    <").append("execution-output");
		String errorName = result.getErrorName();
		Throwable thr = result.getThrowable();
		// An explicit error name wins. Otherwise the throwable's class name is used.
		if(errorName == null && thr != null){
		    errorName = thr.getClass().getName();
		}
		if(errorName != null){
		    buf.append(" ").append("errorname").append("=\"").append(XMLUtil.escape(errorName)).append("\"");
        }
		buf.append(">").append(sep);
		/*
		 * The output message and the stack trace share the MAXCHARS limit;
		 * the stack trace gets what the message leaves.
		 */
		int limit = MAXCHARS;

		buf.append("      <").append("output-details").append(">");
		// The message is trimmed before escaping, so the escaped text can exceed MAXCHARS and
		// drive limit to zero or below. In that case the stack trace is dropped entirely. Example:
		// a 1000-char message leaves 2800 chars for the stack trace.
		String msg = XMLUtil.escape(reduceStringIfNeeded(result.getOutputMessage()));
		limit -= msg.length();
		buf.append(msg).append(sep);
		// The stack trace is written only when a throwable is set.
		if(thr != null){
			buf.append(XMLUtil.escape(trimOutputDetails(result.getStackTrace(), limit))).append(sep);
        }
		buf.append("      </").append("output-details").append(">").append(sep).
			append("    </").append("execution-output").append(">").append(sep);

		/* Reviewer's comments for a test */
		String comments = result.getComments();
		if(comments!=null && comments.length() > 0)
		{
			buf.append("    <").append("reviewer-comments").append(">").append(sep).
				append( XMLUtil.escape(comments) ).
				append("</").append("reviewer-comments").append(">").append(sep);
		}

		/* Replication stuff for a test */

		String replicationInfo =  result.getReplicationInfo() ;
		String cmdline = result.getCmdLine();
		String winCmdline = result.getWinCmdLine();

		/*
		 * not going to write replication section if cmdline is not present in
		 * logical test
		 */
		if(cmdline != null)
		{
			buf.append("    <").append("test-replication").append(">").append(sep);
			if(replicationInfo != null)
			{
				buf.append("      <").append("info").append(">").
					append(XMLUtil.escape(replicationInfo)).append("</").append("info").append(">").append(sep);
			}

			buf.append("      <").append("command-line").append(">").append(sep).
				append("        <").append("unix").append(">").append(XMLUtil.escape(cmdline)).
				append("</").append("unix").append(">").append(sep);
			if(winCmdline != null)
			{
				buf.append("        <").append("win").append(">").append(XMLUtil.escape(winCmdline)).
					append("</").append("win").append(">").append(sep);
			}
			buf.append("      </").append("command-line").append(">").append(sep);
			buf.append("    </").append("test-replication").append(">").append(sep);
		}

		/* Finish up with a test tag */
		buf.append("  </").append("test-result").append(">").append(sep);

		// println of a StringBuffer writes its string form.
		pw.println(buf);
        pw.flush();
	}

    /**
     * Returns s unchanged if it fits within limit, and "" if limit is zero or less. Otherwise it
     * returns a cut of s followed by TRIM_WARNING, so the result can exceed limit by the warning
     * plus one char. Example with limit 2800: if the last line break before the limit is at index
     * 2000, the first 2001 chars are kept. If it is at 1000 (below 1400), 2800 chars plus '\n' are
     * kept.
     */
    private String trimOutputDetails(String s, int limit)
    {
        if(s.length() <= limit) return s;
        if(limit <= 0) return "";

        // This capacity covers the longest possible result: limit chars, one line break and the
        // warning.
        StringBuffer buf = new StringBuffer
            (limit+TRIM_WARNING.length()+1);

        // Cut at the last line break within the limit if it lies in the
        // second half, otherwise cut at the limit and add a line break

        int i; for(i = limit-1; i >= 0; i--){
            if(s.charAt(i) == '\n' || s.charAt(i) == '\r') break;
        }
        if(i >= limit/2){
            buf.append(s.substring(0, i+1));
        } else {
            buf.append(s.substring(0, limit));
            buf.append('\n');
        }

        // And add the message
        buf.append(TRIM_WARNING);

        return buf.toString();
    }


	public void logFooter()
	{
		// Closes the root element opened by logHeader, so call it once, after the last logResult.
		pw.println("</test-log>") ;
        pw.flush();
	}

	/**
	 * Null becomes "", and anything else is trimmed.
	 */
	public static String StringOrNullToEmptyString( String in )
	{
		if(in == null)
		{
			return "";
		}
		return in.trim();
	}
}
