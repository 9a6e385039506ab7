/*
 * Empty public class with no fields or methods.
 */
package weblogic.qa.frame.gtlf;

public class version {
}
