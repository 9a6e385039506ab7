package weblogic.qa.frame.gtlf.util;

/**
 * Classes implementing this interface are able to answer questions about the
 * value of a particular property given its name.
 */
public interface PropertyResolver {

    /**
     * Which value comes back for an unknown name is up to the implementation.
     */
    public String getValue(String propertyName);

} // -- end PropertyResolver
