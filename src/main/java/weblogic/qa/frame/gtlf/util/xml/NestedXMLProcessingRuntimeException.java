package weblogic.qa.frame.gtlf.util.xml;

import weblogic.qa.frame.gtlf.util.NestedRuntimeException;

/**
* Nested Runtime Exception class capturing all XML parsing exceptions.
*/
public class NestedXMLProcessingRuntimeException
        extends NestedRuntimeException {

    /**
    * Construct a NestedXMLProcessingRuntimeException from an organic Exception.
    * @param nestedException
    */
    public NestedXMLProcessingRuntimeException(Throwable nestedException) {
        super(nestedException);
    }
}
