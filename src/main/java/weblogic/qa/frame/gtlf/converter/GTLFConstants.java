/*
 * Names the XML elements, attributes and status strings of a GTLF document as shared constants, so
 * the code that builds documents and the code that reads them use the same spelling. GTLFDocument
 * uses the element names to build and look up its skeleton. It uses the test-log and header-info
 * attribute names both as attribute names and as keys into the Properties it receives. Changing a
 * value therefore changes both the written XML and the property that feeds it.
 */
package weblogic.qa.frame.gtlf.converter;

/**
 * The constants used in JUnit GTLF.
 */
public interface GTLFConstants {

	/**
	 * Attribute names on each env-attribute element; setTestEnvAttribs looks up the property named
	 * by the name attribute and writes it into the value attribute.
	 */
	public static final String PARAM_NAME = "name";

	public static final String PARAM_VALUE = "value";

	/**
	 * Root element name; GTLFDocument creates it as the document element and appends imported
	 * test-result nodes to it.
	 */
	public static final String TEST_LOG_ELEMENT = "test-log";

	public static final String HEADER_INFO_ELEMENT = "header-info";

	/**
	 * The ten names from runid through toptestfile are the test-log attributes that GTLFDocument
	 * writes as empty defaults and later fills from properties with the same key.
	 */
	public static final String PARAM_RUNID = "runid";

	public static final String PARAM_TESTTYPE = "testtype";

	public static final String PARAM_CHANGE_NO = "changenumber";

	public static final String PARAM_RELEASE = "release";

	public static final String PARAM_LOAD = "load";

	public static final String PARAM_BRANCH = "branch";

	/**
	 * Used exactly as given, both as the attribute name and as the property key.
	 */
	public static final String PARAM_PHASE = "string";

	public static final String PARAM_ANALYZER = "analyzer";

	public static final String PARAM_HOSTNAME = "hostname";

	public static final String PARAM_TOPTESTFILE = "toptestfile";

	public static final String PARAM_RUNMODIFIER = "runmodifier";

	/**
	 * Checksum, resultcount, execaccount, execdate, harnesstype, importinfo and testruntype are
	 * the seven header-info attributes that GTLFDocument creates and fills.
	 */
	public static final String PARAM_HEAD_CHKSUM = "checksum";

	public static final String PARAM_HEAD_RESULTCOUNT = "resultcount";

	public static final String PARAM_HEAD_EXECACCOUNT = "execaccount";

	public static final String PARAM_HEAD_EXECDATE = "execdate";

	public static final String PARAM_HEAD_IMPORTERNAME = "importername";

	public static final String PARAM_HEAD_HARNESSTYPE = "harnesstype";
	
	public static final String PARAM_HEAD_IMPORTINFO = "importinfo";
	
	public static final String PARAM_HEAD_TESTRUNTYPE = "testruntype";
	
	public static final String PARAM_HEAD_REFERENCEDPRIMARYRUNID = "referencedPrimaryRunId";
	

	/**
	 * Matched by tag name anywhere in the document, so getGTLFTestResult and getResultCount also
	 * count nested test-result elements.
	 */
	public static final String TEST_RESULT_ELEMENT = "test-result";

	public static final String TEST_REPLICATION_ELEMENT = "test-replication";

	public static final String INFO_ELEMENT = "info";

	public static final String COMMAND_LINE_ELEMENT = "command-line";

	public static final String WIN_ELEMENT = "win";

	public static final String UNIX_ELEMENT = "unix";

	public static final String PARAM_RESULT_EXECTIME = "exectime";

	public static final String PARAM_RESULT_RESULT = "result";

	public static final String PARAM_RESULT_RESULTINFO = "resultinfo";

	public static final String PARAM_RESULT_ISDONE = "isdone";

	public static final String PARAM_RESULT_LOGICAL_NAME = "logicalname";

	public static final String PARAM_RESULT_DURATION = "duration";

	public static final String PARAM_RESULT_REVIEWSTATE = "reviewstate";

	public static final String PARAM_RESULT_CRLIST = "crlist";

	public static final String TEST_CASE_ELEMENT = "test-case";

	public static final String PARAM_TEST_CASE_NAME = "testcasename";

	public static final String PARAM_TEST_UNIT = "testunit";

	public static final String PARAM_TEST_PATH = "testpath";

	public static final String ENVIRONMENT_ELEMENT = "environment";

	public static final String ENV_ATT_ELEMENT = "env-attribute";

	public static final String TEST_PARAMETERS_ELEMENT = "test-parameters";

	public static final String EXECUTION_OUTPUT_ELEMENT = "execution-output";

	public static final String PARAM_OUTPUT_ERRORNAME = "errorname";

	public static final String OUTPUT_DETAILS_ELEMENT = "output-details";

	public static final String OUTPUT_FILES_ELEMENT = "output-files";

	public static final String PARAM_OUTPUT_FILETYPE = "filetype";

	public static final String PARAM_OUTPUT_URL = "url";

	public static final String REVIEWER_COMMENTS_ELEMENT = "reviewer-comments";

	public static final String OLD_GTLF_ENV_PREFIX = "env.";

	public static final String GTLF_ENV_PREFIX = "log.gtlf.env.";

	public static final String FAILURE_VALUE = "FAILURE";

	public static final String SUCCESS_VALUE = "SUCCESS";

	public static final String SKIP_VALUE = "SKIP";

	public static final String SCRATCH_VALUE = "SCRATCH";

	public static final String TEST_NOT_FOUND_VALUE = "TEST_NOT_FOUND";
	
	public static final String TIMEOUT_VALUE = "TIMEOUT";
	
	public static final String ABORT_VALUE = "ABORT";

	public static final String COCONUT_PREFIX = "coconut.";

	public static final String DEFAULT_HARNESSTYPE = "Coconut 3";

	public static final String GTLF_JUNIT_XSLT = "junit_gtlf.xsl";
	
	public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
}
