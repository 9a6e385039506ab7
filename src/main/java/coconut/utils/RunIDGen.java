package coconut.utils;

import java.io.File;
import java.io.IOException;

import weblogic.qa.frame.gtlf.util.LibUtils;

/**
 * Utility for generating unique run ID's for GTLF tests.
 *
 * This utility gets a new run ID.  If the "runidgen.file" system
 * property is set, the runid is written to that file; otherwise it
 * is printed to the stdout.
 */
public final class RunIDGen {

   private static final String FILE_SYS_PROP = "runidgen.file";

   public static void main(String[] args) throws Exception {

      String runId = LibUtils.getUniqueRunID();
      String fileName = System.getProperty(FILE_SYS_PROP);
      // With the property set, the ID goes only to that file and nothing is printed to stdout. An
      // IOException is logged and rethrown, so the program fails.
      if(fileName!=null) {
         try {
            LibUtils.log ("Writing runid to file: " + fileName + " ...");
            LibUtils.writeToFile(runId, new File(fileName));
         }
         catch(IOException ioe) {
            LibUtils.log ("Could not write runid to file: " + ioe.toString());
            throw ioe;
         }
      }
      else {
         // Display the ID (and only the ID to System.out)
         System.out.println(runId);
      }
   }

}
