/*
 * Merges several GTLF result files into one output file. main drops paths that don't exist or are
 * empty. init then loads the first remaining path as the base document and removes it from the
 * list. run loads every other path, merges each into the base and writes the base's root to the
 * output file. A file that fails to load or merge is logged and skipped. init must come before
 * run, which relies on the base and the list that init sets up.
 */
package weblogic.qa.frame.gtlf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

import weblogic.qa.frame.gtlf.util.LibUtils;
import weblogic.qa.frame.gtlf.util.xml.DomUtils;

public class GTLFLogMerger
{
    /**
     * Base document that every other file is merged into; it stays null if the first file can't be
     * loaded.
     */
    private GTLFDocument merger;
    private List fileNames;
    private String outFileName;

    /**
     * Keeps the caller's list itself, not a copy, and removes the base path from it, so afterwards
     * the list holds only the files still to merge.
     */
    public void init(String inOutFileName, List inFileNames)
    {
        fileNames = inFileNames;
        outFileName = inOutFileName;

        String fileStr = (String)fileNames.get(0);

        try
        {
            LibUtils.log("  Base file is: " + fileStr);

            merger = new GTLFDocument(new InputSource(fileStr));
            merger.setName(fileStr);
            // Removed by value: with [a.xml, b.xml] the list becomes [b.xml].
            fileNames.remove(fileStr);
        }
        catch(Exception e)
        {
            LibUtils.log("Unable to instantiate DOM for file: " + fileStr);
            LibUtils.log(e.getClass().getName() + ": " + e.getMessage());
        }
    }

    public void run()
    {
        // A failed init leaves merger null, and returning here means no output file is written.
        if (merger == null)
        {
            LibUtils.log("Merger is empty, giving up");
            return;
        }

        Iterator i = fileNames.iterator();
        String fileStr = "";

        while(i.hasNext())
        {
            try
            {
                fileStr = (String)i.next();
                LibUtils.log("  Reading file: " + fileStr);

                GTLFDocument d = new GTLFDocument(new InputSource(fileStr));
                d.setName(fileStr);
                merger.merge(d);
            }
            catch(Exception e)
            {
                LibUtils.log("Unable to instantiate DOM for file: " + fileStr);
                LibUtils.log(e.toString());
            }
        }

        // Also reached when every extra file failed, in which case the output holds only the base
        // document.
        try
        {
            PrintWriter pw =
                new PrintWriter(new FileOutputStream(new File(outFileName)));
            DomUtils.writeDom(merger.getRoot(), pw);
            pw.close();
            LibUtils.log("Written merged gtlf to " + outFileName);
        }
        catch(Exception e)
        {
            LibUtils.log("Unable to write file");
            LibUtils.log(e);
        }
    }

    public static String sep = System.getProperty("line.separator");
    public static String HELP_MESSAGE = sep +
        "GTLFMerger takes any number of GTLF test result files and merges them." +
        sep + sep +
        "Usage: " + sep + sep +
        "  java weblogic.qa.frame.gtlf.GTLFLogMerger <merged file name> <file1> "
        + "[<file2> ... <fileN>]" + sep + sep +
        "About duplicate results:" + sep +
        "  Duplicate results are results that have the same testcase name, " +
        "testunit," + sep +
        "  parameters and env values. If GTLFMerger sees duplicate results, the"
        + sep +
        "  following rule applies:" + sep +
        "    - If one result is a SUCCESS, and the other is not, then" + sep +
        "        keep the SUCCESS result and discard the other one." + sep +
        sep + "For questions or comments, email merge-helpdesk" + sep + sep;

    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            System.out.println(HELP_MESSAGE);
            return;
        }

        // Zero arguments were handled above, so this is the single-argument case: an output name
        // with nothing to merge.
        if (args.length <= 1)
        {
            System.out.println("Incomplete args." +
                                 sep + HELP_MESSAGE);
            return;
        }

        LibUtils.log("Starting GTLFLogMerger");

        String outFileName = args[0];
        List logs = new ArrayList();

        // Index 0 is the output name, so inputs start at 1; for "out.xml a.xml empty.xml" only
        // a.xml is kept, it becomes the base, and nothing is merged into it.
        for(int i=1;i<args.length;i++)
        {
            File gtlf = new File(args[i]);

            if (!gtlf.exists())
            {
                LibUtils.log("Could not find file " + args[i]);
            }
            else if (gtlf.length() == 0)
            {
                LibUtils.log("Skipping the GTLF file " + args[i] +
                    " , which is empty. ");
            }
            else
            {
                logs.add(args[i]);
            }
        }

        // init reads index 0 of the list, so an empty list has to stop here.
        if (logs.isEmpty())
        {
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
