/*
 * Standalone helpers: timestamped logging to a writer or stream, boxing with a small Integer
 * cache, a run id from host name, time and a random number, writing a string to a file, and
 * literal substring replacement. The date, formats, random source and cache are shared statics, so
 * the methods that touch them are synchronized.
 */
package weblogic.qa.frame.gtlf.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class LibUtils {
    private static final Date logdate = new Date();
    private static final SimpleDateFormat logdateFmt = new SimpleDateFormat("HH:mm:ss:SSS");
    private static final SimpleDateFormat uniqueRunIdFmt = new SimpleDateFormat("_yy_MMM_d_H_mm_ss_S");
    private static final Random uniqueRunIdRand = new Random();
    private static Integer[] INT_CACHE = null;

    /**
     * Prefixes the message with a time of day. A Throwable also gets its stack trace after " -->
     * ". The writer is flushed on every call. synchronized guards the shared Date and format.
     */
    public static synchronized void log(Object msg, PrintWriter pw) {
        logdate.setTime(System.currentTimeMillis());
        pw.println("[" + logdateFmt.format(logdate) + "] " + msg);
        if(msg instanceof Throwable) {
            Throwable exc = (Throwable) msg;
            pw.print(" --> ");
            exc.printStackTrace(pw);
        }
        pw.flush();
    }
    public static void log(Object msg, PrintStream ps) {
        // A new PrintWriter wraps the stream on each call; it is flushed but never closed, so the
        // stream stays open.
        PrintWriter pw = new PrintWriter(ps);
        log(msg, pw);
    }
    public static void log(Object msg) { log(msg, System.out); }

    // Values -1..12 are served from a lazily built cache.
    public static synchronized Integer asInteger(int i) {
        // The slot is i + 1, so -1 maps to slot 0 and 12 to slot 13; any other value gets a new
        // Integer on each call.
        if(INT_CACHE == null) {
            INT_CACHE = new Integer[14];
            for(int j=0; j < INT_CACHE.length; j++) {
                INT_CACHE[j] = new Integer(j-1); 
            }
        }        
          Integer rtnI = null;
          if( i>=-1 && i<=12 ) {
            rtnI =  INT_CACHE[i+1];
        }        
        else {
            rtnI = new Integer(i);
        }
        return rtnI;        
    }
    
    public static synchronized String getUniqueRunID() throws Exception {
        // Like GTLFUtils.getUniqueRunID, but the host name is cut at 15 characters, no overall
        // length limit applies, and a host lookup failure propagates.
        String hostid = InetAddress.getLocalHost().getHostName();
        int indexOfDot = hostid.indexOf(".");
            if(indexOfDot != -1) {
                hostid = hostid.substring(0,indexOfDot);
            }
        if (hostid.length() > 15) hostid = hostid.substring(0, 15);
        
        String time = uniqueRunIdFmt.format(new Date());  // to be appended to the UniqueID.
        
        StringBuffer importnum = new StringBuffer();
            importnum.append(hostid);
            importnum.append(time);
            importnum.append("_R");
            importnum.append(uniqueRunIdRand.nextInt(999));
       
        return importnum.toString();
    }


    public static void writeToFile(String content, File f) throws IOException
    {
        // Replaces any existing content of f, using the platform default encoding.
        PrintWriter pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(f)));
        pw.write(content);
        pw.close();
        // PrintWriter keeps write errors to itself, so ask it.
        if (pw.checkError()) throw new IOException("Could not write " + f);
    }

    public static String searchAndReplace(String original, String findthis, String replacewith) {
        // An empty findthis would match at every offset without advancing, so the input is
        // returned unchanged; a null replacement deletes the matches.
        if (original == null || findthis == null || findthis.equals("")) {
            return original;
        }

        if (replacewith == null) {
            replacewith = "";
        }

        int offset = 0;
        int pointer = original.indexOf(findthis);
        int findthislength = findthis.length();
        if (pointer < 0)
        {
            return original;
        }
        else
        {
            StringBuffer replaced = new StringBuffer();
            String firstpart = "";

            // Matches are replaced left to right without overlap; e.g. "aaa" with "aa" to "b"
            // matches at 0, offset moves to 2, no further match is found, and the tail "a" gives
            // "ba".
            while (pointer >= 0)
            {
                firstpart = original.substring(offset, pointer);
                replaced.append(firstpart);
                replaced.append(replacewith);
                offset = pointer + findthislength;
                pointer = original.indexOf(findthis, offset);
            }

            String lastpart = original.substring(offset, original.length());
            replaced.append(lastpart);

            return replaced.toString();
        }

    }

    public static void main(String[] args) {
        System.out.println("Nothing to run.");
    }
}
