package weblogic.qa.frame.gtlf.util.xml;

import weblogic.qa.frame.gtlf.util.NestedException;

/**
* Nested Exception capturing all XML parsing exceptions.
*/
public class NestedXMLProcessingException extends NestedException {
    /**
    * Construct a NestedXMLProcessingException from an organic Exception.
    */
    public NestedXMLProcessingException(Exception nestedException) {
        super(nestedException);
    }
}
