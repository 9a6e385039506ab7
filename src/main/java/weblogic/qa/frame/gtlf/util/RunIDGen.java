package weblogic.qa.frame.gtlf.util;

import java.io.File;
import java.io.IOException;

/**
 * This class is a java-based utility for generating a new unique runid. It's
 * intended to be used within other executables/scripts that don't otherwise
 * have access to the functionality for generating runids.
 * <p>
 * <em>Note to framework users:</em> You should not need to use this class,
 * or the methods here. It's mostly implementation detail.
 * 
 */
public final class RunIDGen {
    
    /**
     * By providing this property (using -Dsysproperty) the main() method
     * of this class will create a file with the name specified by the value
     * of this property.
     */
    private static final String FILE_SYS_PROP = "runidgen.file";

    /**
     * Writes the run id to the file named by the system property, or prints it to standard output
     * when the property is unset. A failed write is logged and rethrown, and so are exceptions
     * from getUniqueRunID.
     */
    public static void main (String[] args) throws Exception {
        String importnum = LibUtils.getUniqueRunID();
        
        String fileName = System.getProperty(FILE_SYS_PROP);
        if (fileName != null) {
            try {
                LibUtils.log("Writing runid to file: "+fileName+" ...");    
                LibUtils.writeToFile(importnum,new File(fileName));
            } catch (IOException ioe) {
                LibUtils.log("Could not write runid to file: "+ioe.toString());
                throw ioe;
            }
        } else {
            System.out.println( importnum );
        }        
    } // -- end main()

}  // -- end RunIDGen
