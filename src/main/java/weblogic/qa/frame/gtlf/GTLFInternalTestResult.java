/*
 * Rebuilds a test result from a test-result DOM node of the kind GTLFDocumentWriter.logResult
 * writes, and turns it back into a map or a plain-text summary. init flattens the node with
 * DomAsMap.load and reads the entries by path keys such as #result or test-case!1#testcasename. A
 * scalar field is set only when its key is present, while the environment and parameter maps are
 * always replaced, possibly by empty ones. toMap, getIdentifier and getShortIdentifier then read
 * back whatever init and the inherited setters left.
 */
package weblogic.qa.frame.gtlf;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.w3c.dom.Node;

import weblogic.qa.frame.gtlf.util.DomAsMap;

public class GTLFInternalTestResult extends GTLFTestResult implements GTLFConstants {
    
	/* *************************************************** */
	/*                FOR INTERNAL USE ONLY                */
	/* *************************************************** */
	public String execTimeFormat = "yyyy-MM-dd hh:mm:ss.S";
	/**
	 * Also the delimiter set for splitting test-parameters in init, matching the separator the
	 * writer puts between key=value lines.
	 */
	public static String sep = System.getProperty("line.separator");

    public void init(Node n) {

		Map data = new HashMap() ;
        DomAsMap.load(n, data) ;

      String s;
		// The exectime text is kept as given when it parses with execTimeFormat; if parsing
		// throws, exec time is set to null instead.
		s = (String)data.get("#exectime") ; if(s != null) {
           try {
              SimpleDateFormat f = new SimpleDateFormat(execTimeFormat) ;
              f.parse(s); // only validates the format, the parsed value is not stored
              setExecTime(s);
           }catch(Exception e) {
              setExecTime(null);
           }
        }
		s = (String)data.get("#result") ; if(s != null) setStatus(s) ;
		s = (String)data.get("#isdone") ; if(s != null) setOutcomeResult(s) ;
		// A duration that is not a whole long, e.g. 1.5 or an empty string, is stored as -1.
		s = (String)data.get("#duration") ; if(s != null) {
         try {
            Long.parseLong(s); // only validates the number
            setDuration(s) ;
         }catch(NumberFormatException nfe) {
            setDuration("-1");
         }
      }
		s = (String)data.get("#reviewstate") ; if(s != null) setReviewState(s) ;
		s = (String)data.get("#crlist") ; if(s != null) setBugId(s) ;


   // put in the line for testcasename if it's in the log
		// Only the FIRST "testcasename" is read if there are more than one.
		s = (String)data.get("test-case!1#testcasename") ; if(s != null) setTestCaseName(s) ;
		s = (String)data.get("test-case!1#testunit") ; if(s != null) setTestUnitName(s) ;
		s = (String)data.get("test-case!1#testpath") ; if(s != null) setSourcePath(s) ;
		s = (String)data.get("execution-output!1:output-details!1") ;
		if(s != null)
			setOutputMessage(s) ;

		Map environmentMap = new HashMap() ;
		// Entries are numbered from 1, so the loop runs 1..numEnvValues; an env-attribute missing
		// its name or value puts a null key or value into the HashMap.
		int numEnvValues = DomAsMap.getSizeForEntry(data, "environment!1:env-attribute") ;
		for(int i = 1; i <= numEnvValues; i++) {
			String key = "environment!1:env-attribute!" + i + "#" ;
			String name = (String)data.get(key + "name") ;
			String value = (String)data.get(key + "value") ;
			environmentMap.put(name, value) ;
      }
		setTestEnvironment(environmentMap) ;

		TreeMap paramsMap = new TreeMap() ;
		String params = (String)data.get("test-parameters!1") ;
		if(params != null) {
			// StringTokenizer treats each character of sep as a delimiter and skips empty tokens,
			// so blank lines vanish.
			StringTokenizer pairsTokenizer = new StringTokenizer(params.trim(), sep) ;
			while(pairsTokenizer.hasMoreTokens()) {
				String pair = pairsTokenizer.nextToken().trim() ;

				// Splits at the first equals sign only: a=b=c gives name a and value b=c; a token
				// with no equals sign or starting with one is dropped. The name is not trimmed
				// again, so a =b keeps the name a followed by a space.
				int equalsIndex = pair.indexOf("=") ;
				if(equalsIndex > 0) { // equals sign found after first char in token
					String name = pair.substring(0, equalsIndex) ;
					String value = pair.substring(equalsIndex + 1) ;
					paramsMap.put(name, value) ;
				} // else name == "" (i.e. not present) so ignore 
			}
      }

		setTestParameters(paramsMap)	 ;


   }

	public Map toMap() // for internal use only
	{
		Map params = new HashMap() ;
		params.put("result", getStatus()) ;
		params.put("exectime", getExecTime()) ;
		params.put("isdone", getOutcomeResult()) ;
		params.put("duration", getDuration()) ;
		params.put("reviewstate", getReviewState()) ;
		params.put("crlist", getBugId()) ;
		params.put("testcasename", getTestCaseName()) ;
		params.put("testunit", getTestUnitName()) ;
		params.put("testpath", getSourcePath()) ;
		params.put("test-parameters", getTestParameters().toString()) ;
		params.put("output-details", getOutputMessage()) ;
		// Environment entries go in last, so an environment name equal to a field key such as
		// result replaces that field's value.
		params.putAll(getTestEnvironment()) ;

		return params ;
   }

	public String getIdentifier() // for internal use only
	{
		StringBuffer buf = new StringBuffer() ;
		buf.append("result").append(": ").append(getStatus()).append(sep) ;
		buf.append("exectime").append(": ").append(getExecTime()).append(sep) ;
		buf.append("isdone").append(": ").append(getOutcomeResult()).append(sep) ;
		buf.append("duration").append(": ").append(getDuration()).append(sep) ;
		buf.append("reviewstate").append(": ").append(getReviewState()).append(sep) ;
		buf.append("crlist").append(": ").append(getBugId()).append(sep) ;
		buf.append("testcasename").append(": ").append(getTestCaseName()).append(sep) ;
		buf.append("testunit").append(": ").append(getTestUnitName()).append(sep) ;
		buf.append("testpath").append(": ").append(getSourcePath()).append(sep) ;
		buf.append("test-parameters").append(": ").append(getTestParameters()).append(sep) ;
		buf.append("environment").append(": ").append(getTestEnvironment()).append(sep) ;
		// Output details come last with no trailing separator, unlike the other lines here.
		buf.append("output-details").append(": ").append(getOutputMessage()) ;
		return buf.toString() ;
   }
	   /**
	    * A shorter summary without isdone, duration, reviewstate, crlist, parameters or output;
	    * each line, including the last, ends with sep.
	    */
	   public String getShortIdentifier() // for internal use only
   {
       StringBuffer buf = new StringBuffer() ;
       buf.append("result").append(": ").append(getStatus()).append(sep) ;
       buf.append("exectime").append(": ").append(getExecTime()).append(sep) ;
       buf.append("testcasename").append(": ").append(getTestCaseName()).append(sep) ;
       buf.append("testunit").append(": ").append(getTestUnitName()).append(sep) ;
       buf.append("testpath").append(": ").append(getSourcePath()).append(sep) ;
       buf.append("environment").append(": ").append(getTestEnvironment()).append(sep) ;
       return buf.toString() ;
   }
}
