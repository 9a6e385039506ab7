/*
 * Resolves the known remote GTLF and valid-values DTD system ids to resource names and loads them
 * from the current thread's context class loader. An unmapped system id is itself tried as a
 * resource name. When no resource is found, null is returned, which under SAX tells the parser to
 * open the system id itself.
 */
package weblogic.qa.frame.gtlf.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/*
 
 Spits out a given DTD from the context class loader's classpath. 
 
*/

public class GTLFEntityResolver implements EntityResolver {
    
    public static String REMOTE_GTLF_DTD_V10="http://gtlf-docs.example/docs/downloads/gtlf-config-1-0.dtd";
    
    public static String LOCAL_GTLF_DTD_V10="gtlf-config-1-0.dtd";

    public static String REMOTE_GTLF_DTD_V20="http://gtlf-docs.example/docs/downloads/gtlf-config-2-0.dtd";
    
    public static String LOCAL_GTLF_DTD_V20="gtlf-config-2-0.dtd";

    public static String REMOTE_VALID_VALUES_DTD_V10="http://gtlf-docs.example/docs/downloads/valid-values-1-0.dtd";

    public static String LOCAL_VALID_VALUES_DTD_V10="valid-values-1-0.dtd";
	
    /**
     * Shared by all instances and filled once in the static block.
     */
    private static Map mappings = new HashMap();
    

    static{
		mappings.put(REMOTE_GTLF_DTD_V10,LOCAL_GTLF_DTD_V10);
		
		mappings.put(REMOTE_GTLF_DTD_V20,LOCAL_GTLF_DTD_V20);

		mappings.put(REMOTE_VALID_VALUES_DTD_V10,LOCAL_VALID_VALUES_DTD_V10);
     }   
     
    public InputSource resolveEntity(String publicId, String systemId){
	
		String local=(mappings.containsKey(systemId)) ? (String)mappings.get(systemId) : systemId;
		
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

		InputStream dtdInputStream = cl.getResourceAsStream(local);

   		return (dtdInputStream==null) ? null : new InputSource(dtdInputStream);

	}	

    
}
