/*
 * Checks small utilities: a run id written to the file a system property names, an
 * insertion-ordered map and set, left-to-right search and replace, and how NestedException joins
 * its messages.
 */
package weblogic.qa.frame.gtlf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class UtilTest {

    @Test
    public void runIdIsWrittenToTheFileThePropertyNames() throws Exception {
        File f = File.createTempFile("runid", ".txt");
        // The property names the file the id goes to; the finally block clears the property and
        // deletes the file so other tests see neither.
        System.setProperty("runidgen.file", f.getPath());
        try {
            RunIDGen.main(new String[0]);
            String id = new String(Files.readAllBytes(f.toPath()));
            assertTrue(id, id.matches("[^._]+_\\d\\d_\\w+_\\d+_\\d+_\\d\\d_\\d\\d_\\d+_R\\d{1,3}"));
            coconut.utils.RunIDGen.main(new String[0]);
            assertTrue(new String(Files.readAllBytes(f.toPath())).matches(".+_R\\d{1,3}"));
        } finally {
            System.clearProperty("runidgen.file");
            f.delete();
        }
    }

    @Test
    public void orderedMapAndSetKeepFirstInsertionOrder() {
        Map m = new OrderedMap();
        m.put("10", "a");
        m.put("4", "b");
        m.put("2", "c");
        // Putting "10" again replaces its value but keeps its first position, so the keys stay in
        // the order 10, 4, 2.
        m.put("10", "d");
        assertEquals(Arrays.asList("10", "4", "2"), Arrays.asList(m.keySet().toArray()));
        assertEquals(Arrays.asList("d", "b", "c"), m.values());
        m.putAll(Collections.singletonMap("7", "e"));
        assertEquals(Arrays.asList("10", "4", "2", "7"), Arrays.asList(m.keySet().toArray()));

        Set s = new OrderedSet(Arrays.asList("z", "y", "x", "y", "w"));
        Iterator it = s.iterator();
        it.next();
        it.next();
        // remove drops y, the element just returned, and iteration continues with x; adding y
        // again puts it at the end.
        it.remove();
        assertEquals("x", it.next());
        s.add("y");
        assertEquals(Arrays.asList("z", "x", "w", "y"), Arrays.asList(s.toArray()));
    }

    @Test
    public void searchAndReplaceReplacesLeftToRightWithoutRescanning() {
        // After each match the scan resumes past the inserted text. In "aaa" the first two a's
        // become b, and the last a alone no longer matches, giving "ba".
        assertEquals("ba", LibUtils.searchAndReplace("aaa", "aa", "b"));
        assertEquals("x-y-z", LibUtils.searchAndReplace("x--y--z", "--", "-"));
        assertEquals("xz", LibUtils.searchAndReplace("xyz", "y", null));
        assertEquals("xyz", LibUtils.searchAndReplace("xyz", "", "q"));
    }

    @Test
    public void nestedExceptionJoinsItsMessageWithTheNestedOne() {
        Exception inner = new Exception("not found");
        assertEquals("Load failed: not found", new NestedException(inner, "Load failed").getMessage());
        // A message that already ends with ':' gets no second colon. With no outer message only
        // the nested one is used, and a nested exception with no message gives "".
        assertEquals("Load failed: not found", new NestedException(inner, "Load failed:").getMessage());
        assertEquals("not found", new NestedException(inner).getMessage());
        assertEquals("", new NestedException(new Exception()).getMessage());
    }
}
