/*
 * Checks a map of String parameter names to String values against a map of ParamWrapper rules
 * keyed by name, which setValidParams must supply before validate is called. validate runs the
 * name-case, legal-value, required, type and length checks, and optionally the declared-name
 * check, each over the whole input, so every kind of problem is reported in one pass. Problems and
 * trim warnings go into a MessageHolder that either buffers text for getMessage or streams it to a
 * writer given to setMessageWriter. Messages and remembered warnings build up across validate
 * calls on the same instance.
 */
package weblogic.qa.frame.gtlf.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParamValidator {

    // -- Fields
    private Map paramsToCheckAgainst;

    /**
     * Texts of trim warnings already written, so logWarning reports each distinct warning once per
     * instance, even across validate calls.
     */
    private Set warnings = new HashSet();

    /**
     * The default holder buffers text in memory for getMessage.
     */
    private MessageHolder message = new MessageHolder();

    /**
     * Only when true does checkParamValues log per-parameter progress through LibUtils.log.
     */
    private boolean verbose = false;

    /**
     * When set, its toString is appended after a failed validation, framed by the separator lines.
     */
    private Object subject = null;

    // -- Public methods
    public void setMessageWriter(PrintWriter pw) {
        // Replacing the holder drops text buffered by the previous default holder, and getMessage
        // then returns a fixed placeholder instead of the text.
        message = new MessageHolder(pw);
    }

    public void setMessageWriter(PrintStream ps) {
        message = new MessageHolder(ps);
    }

    /**
     * The map is kept by reference, so later changes to it affect later validations.
     */
    public void setValidParams(Map inParamsToCheckAgainst) {
        this.paramsToCheckAgainst = inParamsToCheckAgainst;
    }

    public boolean validate(Map paramsToValidate) {
        // Skips the declared-names check, so parameters without a rule pass untouched.
        return validate(paramsToValidate, false);
    }

    public boolean validate(Map paramsToValidate, boolean checkAllParamsLegal) {

        // With no rules no check can run, so the failure is reported as a message and not as an
        // exception.
        if (paramsToCheckAgainst == null) {
            message.append("No valid params set, cannot validate.").append(sep);
            return false;
        }

        // Each check is called on its own line and combined afterwards, so each one appends its
        // messages even when an earlier one has already failed.
        boolean caseOk = checkForParamNameCaseMismatch(paramsToValidate);
        boolean paramValuesOk = checkParamValues(paramsToValidate);
        boolean requiredParamsOk = checkRequiredParams(paramsToValidate);
        boolean typeOk = checkParamType(paramsToValidate);
        boolean lengthOK = checkParamLength(paramsToValidate);
        
        boolean declaredOk = true;
        if (checkAllParamsLegal) {
            declaredOk = checkAllParamsDeclared(paramsToValidate);
        }

        boolean validateOk = caseOk && paramValuesOk && requiredParamsOk
                && typeOk && lengthOK && declaredOk;

        // A trailing blank line separates this run's messages from those of the next run.
        if (!validateOk) {
            if (subject != null) {
                StringBuffer s = new StringBuffer();
                s.append("Validation failed for: ").append(sep).append(
                        separatorMinor).append(sep).append(
                        subject.toString()).append(separator)
                        .append(sep);
                message.append(s.toString());
            }
            message.append(sep);
        }

        return validateOk;

    } // -- end validate()

    public void setValidatingSubject(Object o) {
        subject = o;
    }

    /**
     * Returns the validation messages collected so far by this
     * ParamValidator.
     */
    public String getMessage() {
        return message.toString();
    }

    public String toString() {
        return paramsToCheckAgainst.toString();
    }

    /**
     * A value passes if its name has no rule, the rule has null legalValues, or the set contains
     * it. Example: legal {"abc"}, maxLength 3, trimToMaxLength true, value "abcdef": the prefix
     * "abc" is legal, so only a warning is written and the result stays true.
     */
    private boolean checkParamValues(Map paramsToValidate) {

        boolean result = true;

        Iterator i = paramsToValidate.keySet().iterator();
        while (i.hasNext()) {

            String paramName = (String) i.next();
            String paramValue = (String) paramsToValidate.get(paramName);

            Set legalValuesSet = null;
            ParamWrapper pw = null;

            if (paramsToCheckAgainst.get(paramName) != null) {
                pw = (ParamWrapper) paramsToCheckAgainst.get(paramName);
                legalValuesSet = pw.legalValues;
            }

            if (legalValuesSet == null) {
                if (verbose) {
                    LibUtils.log("No entries found for: " + paramName);
                }
                continue;
            }

            // A null value passes only if the legal set itself holds null.
            if (legalValuesSet.contains(paramValue)) {
                if (verbose) {
                    LibUtils.log(paramName + " is ok");
                }
                continue;
            }

            // maxLength > 0 keeps substring from getting the default -1, which would throw, or 0,
            // which would test the empty prefix. A null value has no prefix and is reported below.
            if (pw.trimToMaxLength
                    && (pw.maxLength > 0)
                    && paramValue != null
                    && paramValue.length() > pw.maxLength
                    && legalValuesSet.contains(paramValue.substring(0,
                            pw.maxLength))) {

                StringBuffer warning = new StringBuffer();
                warning.append("Warning: Will trim value of ").append(paramName)
                        .append(" to ").append(
                                paramValue.substring(0, pw.maxLength))
                        .append(" (original value was: ").append(paramValue)
                        .append(")").append(sep);
                logWarning(warning.toString());
                continue;
            }

            message.append("Value ").append(paramValue).append(" for param ")
                    .append(paramName).append(" is not valid").append(sep)
                    .append("Legal values for ").append(paramName)
                    .append(" are ")
                    .append(legalValuesSet.toString()).append(sep);

            result = false;

        } // -- end while

        return result;

    } // -- end checkParamValues()

    /**
     * Starts from every rule marked required and removes each one supplied with a non-blank value.
     * Removal matches map keys against pw.name, so a wrapper's name must equal its key before it
     * can be satisfied.
     */
    private boolean checkRequiredParams(Map params) {

        boolean result = true;

        Set requiredSet = new HashSet();
        Iterator i = paramsToCheckAgainst.values().iterator();

        while (i.hasNext()) {
            ParamWrapper pw = (ParamWrapper) i.next();
            if (pw.required) {
                requiredSet.add(pw.name);
            }
        }

        Iterator keyIt = params.keySet().iterator();
        while (keyIt.hasNext()) {

            String paramKey = (String) keyIt.next();

            if (requiredSet.contains(paramKey)) {

                String paramValue = (String) params.get(paramKey);

                // A null value leaves the name in the set, so it is reported as missing.
                if (paramValue == null) {
                    continue;
                }

                // Whitespace-only counts as blank. Example: required "host" given "  " with legal
                // values {"a"} stays in the set and is reported missing, while legal values
                // containing "" would accept it.
                if (paramValue.trim().length() == 0) {

                    ParamWrapper pw = (ParamWrapper) paramsToCheckAgainst
                            .get(paramKey);
                    Set legalVals = pw.legalValues;

                    if (legalVals != null && legalVals.contains("")) {
                        requiredSet.remove(paramKey);
                    }

                    continue;
                }

                requiredSet.remove(paramKey);
            }
        }

        if (!requiredSet.isEmpty()) {
            result = false;
            message.append(
                    "The following required parameter(s) have not been ").append(
                    "provided: ").append(requiredSet.toString()).append(sep);
        }

        return result;

    } // -- end checkRequiredParams()

    /**
     * Compares each supplied key with every rule key. Example: supplied "Host" against the rule
     * "host" gives "Case mismatch for: Host - should be host". If the rules hold both "host" and
     * "HOST", the key "host" still fails because it differs in case from "HOST".
     */
    public boolean checkForParamNameCaseMismatch(Map params) {

        boolean result = true;

        Iterator paramKeysIt = params.keySet().iterator();
        while (paramKeysIt.hasNext()) {
            String paramKey = (String) paramKeysIt.next();
            Iterator validKeysIt = paramsToCheckAgainst.keySet().iterator();
            while (validKeysIt.hasNext()) {
                String validKey = (String) validKeysIt.next();
                if (paramKey.equalsIgnoreCase(validKey)
                        && !paramKey.equals(validKey)) {
                    message.append("Case mismatch for: ").append(paramKey)
                            .append(" - should be ").append(validKey).append(
                                    sep);
                    result = false;
                }
            }
        } // -- end while

        return result;

    } // -- end checkForParamNameCaseMismatch()

    /**
     * Only the type names "string", "int" and "date", in any case, trigger checks, and any other
     * type name passes. Keys without a rule and null or empty values are skipped.
     */
    private boolean checkParamType(Map params) {

        boolean result = true;

        Iterator paramKeysIt = params.keySet().iterator();
        while (paramKeysIt.hasNext()) {
            String paramKey = (String) paramKeysIt.next();
            ParamWrapper pw = (ParamWrapper) paramsToCheckAgainst.get(paramKey);
            if (pw == null) {
                continue;
            }

            String expectedType = pw.type;
            String paramValue = (String) params.get(paramKey);

            if (paramValue == null || paramValue.length() <= 0) {
                continue; // empty values are not type-checked
            }

            // -- start off by considering everything a String, since that's
            // what we already have
            if (expectedType.equalsIgnoreCase("string")) {
                continue; // cool, it's already one
            }

            // otherwise, do some conversions to determine the type

            // -- test if it's an int
            if (expectedType.equalsIgnoreCase("int")) {

                try {
                    // Values outside the int range, such as 3000000000, fail as well as
                    // non-numeric text.
                    Integer.parseInt(paramValue);
                } catch (NumberFormatException nfe) {
                    result = false;
                    message.append(paramKey).append(" has to be of type 'int'")
                            .append(sep);
                    continue;
                }
            } // -- end if type is int
            else if (expectedType.equalsIgnoreCase("date")) {

                // -- ignore if there is no format specified
                if (pw.format == null) {
                    // A date with no format accepts any value.
                    continue;
                }

                // Round-trips through Timestamp and compares after cutting off the fraction on
                // both sides. Example: "2001-02-03 04:05:06" becomes "2001-02-03 04:05:06.0",
                // which is cut to "2001-02-03 04:05:06", so it matches. A value such as
                // "2001-02-03 04:05" makes valueOf throw and fails.
                if (pw.format.equalsIgnoreCase("sql.timestamp")) {
                    try {
                        // -- the fractional seconds are chopped off on both
                        // sides before comparing
                        String converted = chopStuffAfterLastDot(Timestamp
                                .valueOf(paramValue).toString());
                        String tempParamValue = chopStuffAfterLastDot(paramValue);
                        // A mismatch is thrown so that it reaches the same catch and message as a
                        // parse failure.
                        if (!converted.equals(tempParamValue))
                            throw new IllegalArgumentException();
                    } catch (IllegalArgumentException iae) {
                        result = false;
                        message.append(paramKey).append(
                                " has to match the Timestamp").append(
                                ".toString() format (yyyy-mm-dd hh:mm:ss.ffffffff)")
                                .append(sep);
                        continue;
                    }
                } // -- end if sql.timestamp format
                else {
                    try {
                        // DateFormat.parse(String) reads only as much text as the pattern needs
                        // and is lenient by default, so with "yyyy-MM-dd" the value
                        // "2001-13-40xyz" is accepted. A malformed pattern makes the
                        // SimpleDateFormat constructor throw IllegalArgumentException, which this
                        // catch does not handle.
                        new SimpleDateFormat(pw.format).parse(paramValue);
                    } catch (ParseException pe) {
                        result = false;
                        message.append(paramKey).append(
                                " has to match date format: ").append(pw.format)
                                .append(sep);
                    }
                }

            } // -- end if type is date

        } // -- end while

        return result;

    } // -- end checkParamType()

    /**
     * A maxLength of -1, the default, or lower means no limit. With trimToMaxLength set, long
     * values are left to checkParamValues. Example: maxLength 3 and "abcd" without trimming fails,
     * and a maxLength of 0 rejects any non-empty value.
     */
    private boolean checkParamLength(Map params) {

        boolean result = true;

        Iterator paramKeysIt = params.keySet().iterator();
        while (paramKeysIt.hasNext()) {
            String paramKey = (String) paramKeysIt.next();
            ParamWrapper pw = (ParamWrapper) paramsToCheckAgainst.get(paramKey);
            if (pw == null || pw.maxLength <= -1) {
                continue;
            }

            int maxLength = pw.maxLength;
            String paramValue = (String) params.get(paramKey);

            if (paramValue == null || paramValue.length() <= maxLength
                    || pw.trimToMaxLength) {
                continue;
            }

            result = false;
            message.append(paramKey).append(" exceeds max length of ").append(
                    String.valueOf(maxLength)).append(" specified").append(sep);
        }

        return result;

    } // -- end checkParamLength()

    private boolean checkAllParamsDeclared(Map params) {

        boolean result = true;

        Set unknownParams = new HashSet();

        Iterator i = params.keySet().iterator();
        while (i.hasNext()) {
            String paramName = (String) i.next();
            
            // these "config" params are always accepted, declared or not
            if (paramName.equals("Primary_Config")
                    || paramName.equals("Secondary_Config")
                    || paramName.equals("RunKey")) {
                continue;
            }
           
            if (!paramsToCheckAgainst.containsKey(paramName)) {
                unknownParams.add(paramName);
                result = false;
            }

        } // -- end while

        // result is false exactly when at least one unknown name was collected.
        if (!result) {
            message.append("The following parameter(s) is/are not recognized, ")
                    .append(
                            "Please remove - ").append(unknownParams).append(
                            sep);
        }

        return result;

    } // -- end checkAllParamsDeclared()

    // -- Private methods and classes

    private void logWarning(String warningStr) {
        // Matching is on the exact text, so the same parameter with a different original value
        // produces a new warning.
        if (!warnings.contains(warningStr)) {
            warnings.add(warningStr);
            message.append(warningStr);
        }
    }

    /**
     * Returns a string that chops the supplied string at the last dot. So,
     * "foo.bar.fizzbuzz" being supplied as 'in' would return "foo.bar".
     */
    private String chopStuffAfterLastDot(String in) {

        String rtn = in;

        // Input without a dot is returned unchanged, and null input throws NullPointerException.
        int dotIndex = in.lastIndexOf('.');
        if (dotIndex != -1) {
            rtn = in.substring(0, dotIndex);
        }

        return rtn;
    } // -- end chopStuffAfterLastDot()

    /**
     * May hold on to a write back target, or just internally build a String.
     */
    private static class MessageHolder {
        /**
         * Set by every constructor, and every append writes through it.
         */
        private PrintWriter pw = null;

        /**
         * Non-null only for the in-memory holder, and toString uses it to decide whether text can
         * be returned.
         */
        private StringWriter stw = null;

        private MessageHolder(PrintWriter pw) {
            this.pw = pw;
        }

        private MessageHolder(PrintStream ps) {
            // Wraps the stream so both external forms share the same PrintWriter path.
            this(new PrintWriter(ps));
        }

        private MessageHolder() {
            stw = new StringWriter();
            pw = new PrintWriter(stw);
        }

        private MessageHolder append(Object obj) {
            // print writes String.valueOf(obj), so a null value shows up as "null". The flush
            // after each call keeps stream output from waiting in the PrintWriter buffer.
            pw.print(obj);
            pw.flush();
            return this;
        }

        public String toString() {
            if (stw != null) {
                return stw.toString();
            } else {
                // Text sent to an external writer is not kept, so only this notice can be
                // returned.
                return "report written to supplied writer object";
            }
        }
    } // end class MessageHolder

    /**
     * A public, non-final static that ParamValidator uses to end every message line.
     */
    public static String sep = System.getProperty("line.separator");

    /**
     * Closes the block that reports the validating subject.
     */
    private final static String separator = "======================";

    /**
     * Placed between the "Validation failed for:" header and the subject text.
     */
    private final static String separatorMinor = "----------------------";

} // -- end ParamValidator
