/*
 * Exercises ParamValidator on single-entry maps: name case, declared types and date formats,
 * maximum length with and without trimming, legal values, and the rejection of undeclared names.
 */
package weblogic.qa.frame.gtlf.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ParamValidatorTest {

    private final Map valid = new HashMap();

    private final ParamValidator validator = new ParamValidator();

    /**
     * Hands the whole map to the validator again after each addition. The returned wrapper is the
     * same object held in the map, so later changes to its fields apply to the following
     * validations.
     */
    private ParamWrapper declare(String name, String type) {
        ParamWrapper pw = new ParamWrapper();
        pw.name = name;
        pw.type = type;
        valid.put(name, pw);
        validator.setValidParams(valid);
        return pw;
    }

    private boolean validate(String name, String value) {
        return validator.validate(Collections.singletonMap(name, value));
    }

    @Test
    public void caseAndTypeRules() {
        declare("release", "String");
        declare("count", "int");
        declare("day", "date").format = "yyyy-MM-dd";
        declare("stamp", "date").format = "sql.timestamp";

        // A name that differs from a declared one only by case fails, and the message names the
        // declared spelling.
        assertFalse(validate("Release", "1"));
        assertTrue(validator.getMessage().contains("Case mismatch for: Release - should be release"));
        assertTrue(validate("count", "12"));
        assertFalse(validate("count", "twelve"));
        assertTrue(validator.getMessage().contains("count has to be of type 'int'"));
        assertTrue(validate("day", "2026-12-17"));
        assertFalse(validate("day", "yesterday"));
        assertTrue(validator.getMessage().contains("day has to match date format: yyyy-MM-dd"));
        assertTrue(validate("stamp", "2001-02-03 04:05:06"));
        // The timestamp form accepts a real time but rejects February 30, so the date itself is
        // checked, not just its shape.
        assertFalse(validate("stamp", "2001-02-30 04:05:06"));
        assertTrue(validator.getMessage().contains("stamp has to match the Timestamp"));
    }

    @Test
    public void lengthAndDeclarationRules() {
        ParamWrapper code = declare("code", "String");
        code.maxLength = 3;
        assertTrue(validate("code", "abc"));
        assertFalse(validate("code", "abcdef"));
        assertTrue(validator.getMessage().contains("code exceeds max length of 3 specified"));

        code.trimToMaxLength = true;
        code.legalValues = Collections.singleton("abc");
        // With trimming on, abcdef is cut to abc, a legal value, so it passes with only a warning;
        // xyzdef is cut to xyz, which is not legal.
        assertTrue(validate("code", "abcdef"));
        assertTrue(validator.getMessage().contains("Warning: Will trim value of code to abc (original value was: abcdef)"));
        assertFalse(validate("code", "xyzdef"));
        assertFalse(validate("code", null));
        assertTrue(validator.getMessage().contains("Value null for param code is not valid"));

        Map params = new HashMap();
        params.put("code", "abc");
        params.put("RunKey", "k");
        // The second argument makes undeclared names fail. RunKey passes without being declared,
        // while extra fails only when the flag is true.
        assertTrue(validator.validate(params, true));
        params.put("extra", "1");
        assertTrue(validator.validate(params, false));
        assertFalse(validator.validate(params, true));
        assertTrue(validator.getMessage().contains("not recognized, Please remove - [extra]"));
    }
}
