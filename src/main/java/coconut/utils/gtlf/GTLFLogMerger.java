/*
 * Merges several GTLF result files into one output file. main drops input paths that are missing
 * or zero-length, then calls init, which parses the first remaining path as the base GTLFDocument,
 * and then run, which parses every other path and merges it into that base. The three fields are
 * the shared state between these calls, so init must run before run. Parse and write failures are
 * logged rather than thrown, and run stops early when the base could not be built.
 */
package coconut.utils.gtlf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

import weblogic.qa.frame.gtlf.GTLFDocument;
import weblogic.qa.frame.gtlf.util.LibUtils;
import weblogic.qa.frame.gtlf.util.xml.DomUtils;

/**
 * Utility designed to merge GTLF test result files.
 */
public class GTLFLogMerger {

   // Program Constants
   // -------------------------------------------------------------------------

   public static String sep = System.getProperty("line.separator");
   /**
    * Printed alone when there are no arguments, and after an "Incomplete args." line when there is
    * only one.
    */
   public static String HELP_MESSAGE=
      sep + "GTLFMerger takes any number of GTLF test result files and " +
      "merges them." + sep +
      sep +
      "Usage: " + sep +
      sep +
      "  java weblogic.qa.frame.utils.gtlf.GTLFLogMerger <merged file name> " +
      "<file1> [<file2> ... <fileN>]" + sep +
      sep +
      "About duplicate results:" + sep +
      "  Duplicate results are results that have the same testcase name, " +
      "testunit," + sep +
      "  parameters and env values. If GTLFMerger sees duplicate results, the"
      + sep +
      "  following rule applies:" + sep +
      "    - If one result is a SUCCESS, and the other is not, then" + sep +
      "        keep the SUCCESS result and discard the other one." + sep +
      sep +
      "For questions or comments, email harness-support" + sep+
      sep;

   // Instance Variables
   // -------------------------------------------------------------------------

   private GTLFDocument merger;
   /**
    * Paths still to merge after the base file. init removes the base from this list.
    */
   private List         fileNames;
   private String       outFileName;

   // Instance Methods (Prep)
   // -------------------------------------------------------------------------

   public void init(String outFileName, List fileNames) {
      // The caller's list is stored directly, so the remove below also changes the list that main
      // passed in.
      this.fileNames = fileNames;
      this.outFileName = outFileName;
      // Needs a non-empty list, which main ensures. For arguments "out.xml a.xml b.xml", a.xml
      // becomes the base and only b.xml is left to merge.
      String fileStr = (String)this.fileNames.get(0);
      try {
         LibUtils.log("  Base file is: "+fileStr);
         this.merger = new GTLFDocument(new InputSource(fileStr));
         this.merger.setName(fileStr);
         // If the same path was given twice, only its first entry is removed, so that file is
         // later merged into itself once more.
         this.fileNames.remove(fileStr);
      }
      catch (Exception e) {
         // merger stays null here, which makes run give up without writing anything.
         LibUtils.log("Unable to instantiate DOM for file: "+fileStr);
         LibUtils.log(e.getClass().getName()+": "+e.getMessage());
      }
   }

   // Instance Methods (Merge)
   // -------------------------------------------------------------------------

   public void run() {
      if (merger == null) {
         LibUtils.log("Merger is empty, giving up");
         return;
      }

      Iterator i = fileNames.iterator();
      // Declared outside the loop so the catch block can name the file that failed.
      String fileStr = "";
      while (i.hasNext()) {
         try {
            fileStr = (String)i.next();
            LibUtils.log("  Reading file: "+fileStr);
            GTLFDocument d = new GTLFDocument(new InputSource(fileStr));
            d.setName(fileStr);
            merger.merge(d);
         }
         catch (Exception e) {
            // A file that fails to parse or merge is skipped, and the loop goes on with the rest.
            LibUtils.log("Unable to instantiate DOM for file: "+fileStr);
            LibUtils.log(e.toString());
         }
      }
      // This write happens even if every extra file failed, in which case the output holds just
      // the base document.
      try {
         PrintWriter pw =
            new PrintWriter(new FileOutputStream(new File(outFileName)));
         DomUtils.writeDom(merger.getRoot(), pw);
         pw.close();
         LibUtils.log("Written merged gtlf to "+outFileName);
      }
      catch (Exception e) {
         LibUtils.log("Unable to write file");
         LibUtils.log(e);
      }
   }

   // Main Method
   // -------------------------------------------------------------------------


   public static void main(String[] args) {
      if (args.length == 0) {
         System.out.println(HELP_MESSAGE);
         return;
      }

      // Only exactly one argument reaches this check, because an empty array already returned
      // above.
      if (args.length <= 1) {
         System.out.println("Incomplete args."+sep+HELP_MESSAGE);
         return;
      }

      LibUtils.log("Starting GTLFLogMerger");
      String outFileName = args[0];
      List logs = new ArrayList();
      // Arguments from index 1 on are inputs. For "out.xml a.xml b.xml" where b.xml is empty, logs
      // ends up as [a.xml].
      for (int i = 1; i < args.length; ++i) {
         File gtlf = new File(args[i]);
         if (gtlf.exists() == false) {
            LibUtils.log("Could not find file "+args[i]);
         }
         else {
            if (gtlf.length() == 0) {
               LibUtils.log("Skipping the GTLF file "+args[i]+
                            " , which is empty. ");
            }
            else {
               logs.add(args[i]);
            }
         }
      }
      // With nothing usable, no output file is created at all.
      if (logs.isEmpty()) {
         LibUtils.log("Nothing to merge...");
         LibUtils.log("Giving up.");
         return;
      }
      GTLFLogMerger m = new GTLFLogMerger();
      m.init(outFileName, logs);
      m.run();
      LibUtils.log("Done");
   }
}
