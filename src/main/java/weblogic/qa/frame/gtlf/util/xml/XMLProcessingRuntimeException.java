package weblogic.qa.frame.gtlf.util.xml;

import weblogic.qa.frame.gtlf.util.NestedRuntimeException;

/**
* Runtime Exception class capturing all XML parsing exceptions.
*/
public class XMLProcessingRuntimeException extends NestedRuntimeException {

    /**
    * Construct a XMLProcessingRuntimeException with message.
    * @param inMessage
    */
    public XMLProcessingRuntimeException(String inMessage) {
        super(inMessage);
    }

    /**
    * Construct a XMLProcessingRuntimeException from an organic Exception.
    * @param th
    */
    public XMLProcessingRuntimeException(Throwable th) {
        super(th);
    }
}
