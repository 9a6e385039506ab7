package weblogic.qa.frame.gtlf.util.xml;

/**
 * XML text helpers.
 */
public class XMLUtil {

    /**
     * Replaces &amp; &lt; &gt; &quot; and &apos; with their entities, so the result can stand as
     * element text or as a quoted attribute value.
     */
    public static String escape(String s) {
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&apos;"); break;
            default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
