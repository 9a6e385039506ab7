package weblogic.qa.frame.gtlf.util;

import java.util.HashSet;
import java.util.Set;

/**
 * <code>ParamWrapper</code> represents information that
 * <code>ParamValidator</code> tests input parameters against. For example,
 * <code>ParamWrapper</code> contains information regarding whether or not a
 * parameter is required, what its type is, what values it may take on, and so
 * on.
 * 
 * @see ParamValidator
 */

public class ParamWrapper implements Cloneable {

    public static String sep = System.getProperty("line.separator");

    /**
     * checkRequiredParams collects required names from this field, so it must equal the key the
     * wrapper is stored under.
     */
    public String name;

    // String is the default type
    public String type = "String";

    public String format;

    public Set legalValues;

    public boolean required = false;

    public boolean trimToMaxLength = false;

    /**
     * -1 means no length limit. With 0 or less, values are never trimmed.
     */
    public int maxLength = -1;

    /**
     * legalValues gets its own set, so adding or removing values on the copy leaves the original
     * alone. The set elements and the other fields are still shared.
     */
    public Object clone() throws CloneNotSupportedException {
        ParamWrapper copy = (ParamWrapper) super.clone();
        if ( legalValues != null ) {
            copy.legalValues = new HashSet( legalValues );
        }        
        return copy;
    } // -- end clone()
    
    public String toString() {
    	StringBuffer buf = new StringBuffer();
        buf.append("<ParamWrapper> ")
                .append("Param name: ").append(String.valueOf(name)).append(
                        " ").append("Legal Values: ").append(
                        String.valueOf(legalValues)).append(" ").append(
                        "Is required: ").append(String.valueOf(required))
                .append(" ").append("Type: ").append(String.valueOf(type))
                .append(" ").append("Format: ").append(String.valueOf(format))
                .append(" ").append("</ParamWrapper>");

        return buf.toString();
    } // -- end toString()
}
