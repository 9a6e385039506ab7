/*
 * Holds the string names used to build GTLF documents: element names, header and test-result
 * parameter names, prefixes for environment properties, and the words that mark a result's state.
 */
package weblogic.qa.frame.gtlf;

/**
 * This interface defines all of the constants that are used in the
 * construction of GTLF documents.
 */
public interface GTLFConstants {

   // GTLF element name constants
   // -------------------------------------------------------------------------

   public static String PARAM_NAME = "name";
   /**
    * Fields in an interface are implicitly public, static and final, so none of these names can be
    * reassigned.
    */
   public static String PARAM_VALUE = "value";


   /**
    * Names of the document's root element and of its header section.
    */
   public static String TEST_LOG_ELEMENT = "test-log";
   public static String HEADER_INFO_ELEMENT = "header-info";

   // Header Parameter Names

   // GTLF related header parameter names
   public static String PARAM_RUNID = "runid";
   /**
    * Header parameter names, each paired with a PARAM_VALUE when written.
    */
   public static String PARAM_TESTTYPE = "testtype";
   public static String PARAM_CHANGE_NO = "changenumber";
   public static String PARAM_RELEASE = "release";
   public static String PARAM_LOAD = "load";
   public static String PARAM_BRANCH = "branch";
   public static String PARAM_PHASE = "string";
   public static String PARAM_ANALYZER = "analyzer";
   public static String PARAM_HOSTNAME = "hostname";
   public static String PARAM_TOPTESTFILE = "toptestfile";
   public static String PARAM_RUNMODIFIER = "runmodifier";

   // Coconut related header parameter names
   public static String PARAM_HEAD_CHKSUM = "checksum";
   /**
    * Header parameters kept apart from the GTLF ones above, as their own comment marks.
    */
   public static String PARAM_HEAD_RESULTCOUNT = "resultcount";
   public static String PARAM_HEAD_EXECACCOUNT = "execaccount";
   public static String PARAM_HEAD_EXECDATE = "execdate";
   public static String PARAM_HEAD_IMPORTERNAME = "importername";
   public static String PARAM_HEAD_HARNESSTYPE = "harnesstype";
   public static String PARAM_HEAD_IMPORTINFO = "importinfo";
   public static String PARAM_HEAD_TESTRUNTYPE = "testruntype";
   public static String PARAM_HEAD_REFERENCEDPRIMARYRUNID = "referencedPrimaryRunId";

   /**
    * Each result of a run sits under an element with this name.
    */
   public static String TEST_RESULT_ELEMENT =
      "test-result";

   public static String TEST_REPLICATION_ELEMENT = "test-replication";

   public static String INFO_ELEMENT =
      "info";

   public static String COMMAND_LINE_ELEMENT =
      "command-line";

   public static String WIN_ELEMENT = "win";
   public static String UNIX_ELEMENT = "unix";

   // Test Result Parameter Names
   public static String PARAM_RESULT_EXECTIME = "exectime";
   /**
    * The value stored under this name is expected to be one of the state constants at the end of
    * this interface.
    */
   public static String PARAM_RESULT_RESULT = "result";
   public static String PARAM_RESULT_RESULTINFO = "resultinfo";
   public static String PARAM_RESULT_ISDONE = "isdone";
   public static String PARAM_RESULT_LOGICAL_NAME = "logicalname";
   public static String PARAM_RESULT_DURATION = "duration";
   public static String PARAM_RESULT_REVIEWSTATE = "reviewstate";
   public static String PARAM_RESULT_CRLIST = "crlist";

   public static String TEST_CASE_ELEMENT =
      "test-case";

   /**
    * The merger's help text treats results as duplicates when testcase name, testunit, test
    * parameters and environment values all match.
    */
   public static String PARAM_TEST_CASE_NAME = "testcasename";
   public static String PARAM_TEST_UNIT = "testunit";
   public static String PARAM_TEST_PATH = "testpath";

   public static String ENVIRONMENT_ELEMENT =
      "environment";

   public static String ENV_ATT_ELEMENT =
      "env-attribute";

   public static String TEST_PARAMETERS_ELEMENT =
      "test-parameters";

   /**
    * Error output is named with PARAM_OUTPUT_ERRORNAME, and files with a filetype and url.
    */
   public static String EXECUTION_OUTPUT_ELEMENT =
      "execution-output";

   // Error or Failure Name Parameter Name
   public static String PARAM_OUTPUT_ERRORNAME = "errorname";

   public static String OUTPUT_DETAILS_ELEMENT =
      "output-details";

   public static String OUTPUT_FILES_ELEMENT =
      "output-files";

   // Parameter Names
   public static String PARAM_OUTPUT_FILETYPE = "filetype";
   public static String PARAM_OUTPUT_URL = "url";

   public static String REVIEWER_COMMENTS_ELEMENT =
      "reviewer-comments";

   // Older GTLF environment property prefix.
   public static String OLD_GTLF_ENV_PREFIX = "env.";

   // Use this prefix in the "log.gtlf.env" property name space.
   public static String GTLF_ENV_PREFIX = "log.gtlf.env.";

   // Result Success/Failure States
   public static String FAILURE_VALUE = "FAILURE";
   /**
    * In the merger's help text, a SUCCESS result is kept over a duplicate result that is not a
    * success.
    */
   public static String SUCCESS_VALUE = "SUCCESS";
   public static String SKIP_VALUE = "SKIP";
   public static String SCRATCH_VALUE = "SCRATCH";
   public static String TEST_NOT_FOUND_VALUE = "TEST_NOT_FOUND";
   public static String TIMEOUT_VALUE = "TIMEOUT";
   public static String ABORT_VALUE = "ABORT";

}
