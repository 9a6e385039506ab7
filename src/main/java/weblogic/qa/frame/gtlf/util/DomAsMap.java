package weblogic.qa.frame.gtlf.util;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Flattens a DOM subtree into a map of String paths to String values, with paths relative to the
 * loaded node: "#attr" for its own attributes, "c!k" for the direct text of its k-th child element
 * named c (numbered from 1), "c!k#attr" for that child's attributes, and ":" between levels, e.g.
 * "environment!1:env-attribute!2#name".
 */
public class DomAsMap {

    public static void load(Node n, Map m) {
        load(n, "", m);
    }

    private static void load(Node n, String path, Map m) {
        NamedNodeMap attributes = n.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attr = attributes.item(i);
                m.put(path + "#" + attr.getNodeName(), attr.getNodeValue());
            }
        }
        String prefix = path.length() == 0 ? "" : path + ":";
        Map counts = new HashMap();
        NodeList children = n.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String name = child.getNodeName();
            Integer count = (Integer) counts.get(name);
            int k = (count == null) ? 1 : count.intValue() + 1;
            counts.put(name, LibUtils.asInteger(k));
            String key = prefix + name + "!" + k;
            m.put(key, getDirectText(child));
            load(child, key, m);
        }
    }

    /**
     * The text and CDATA children of n joined, "" where it has none.
     */
    private static String getDirectText(Node n) {
        StringBuffer buf = new StringBuffer();
        NodeList children = n.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE
                    || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                buf.append(child.getNodeValue());
            }
        }
        return buf.toString();
    }

    /**
     * How many of path!1, path!2, ... are in m.
     */
    public static int getSizeForEntry(Map m, String path) {
        int size = 0;
        while (m.containsKey(path + "!" + (size + 1))) {
            size++;
        }
        return size;
    }
}
