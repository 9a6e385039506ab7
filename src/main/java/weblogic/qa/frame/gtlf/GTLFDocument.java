/*
 * Wraps a parsed and validated GTLF test-log DOM and caches three maps read once at construction:
 * the attributes of the first test-log and header-info elements and the document-level
 * environment. Validation flattens those maps, or each result, into key/value maps for a
 * ParamValidator. merge, diffResults and diffTestPoints all pair test-result elements across two
 * documents with equalTestPoints, which compares logicalname, testcasename/testunit, normalized
 * test-parameters text and the combined environment. merge changes this DOM in place and then
 * rewrites the count attributes in header-info, while the diffs only print.
 */
package weblogic.qa.frame.gtlf;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import weblogic.qa.frame.gtlf.util.DomAsMap;
import weblogic.qa.frame.gtlf.util.LibUtils;
import weblogic.qa.frame.gtlf.util.ParamValidator;
import weblogic.qa.frame.gtlf.util.xml.DomUtils;

public class GTLFDocument implements GTLFConstants{

    /**
     * Used in output, and also as the delimiter set in getTestParameters, so parameter
     * normalization depends on the platform line separator.
     */
    public static String sep = System.getProperty("line.separator");

    private Document root = null;
    /**
     * Maps env-attribute name to value for the document element's first environment child;
     * result-level environments are layered over it in getResultEnv.
     */
    private Map environment = null;
    private Map testLog = null;
    private Map headerInfo = null;
    private String name = "";
    private File sourceFile = null;
    /**
     * Gate the LibUtils.log calls; both start false.
     */
    private boolean verbose = false;
    private boolean debug = false;


    /**
     * Documents built this way keep the empty name, so diff output shows an empty name for them.
     */
    public GTLFDocument(InputSource is) throws Exception{
        boolean validate = true;
        root = DomUtils.instantiateDom(is, validate);
        initHeaders();
    }

    /**
     * Name becomes the file's bare name, which is the label printed by the diff methods.
     */
    public GTLFDocument(File f) throws Exception{
        boolean validate = true;
        root = DomUtils.instantiateDom(f, validate);
        environment = getTestEnvironment(this.root.getDocumentElement());
        initHeaders();
        this.sourceFile = f;
        this.setName( f.getName());
    }

    public String getName(){
        return name;
    }

    public void setName(String inName){
        this.name = inName;
    }

    public Document getRoot(){
        return root;
    }

    public Map getEnvironment(){
        return environment;
    }

    public Map getHeaderInfoAttributes(){
        return headerInfo;
    }

    public Map getTestLogAttributes(){
        return testLog;
    }


    /**
     * Later putAll calls win on duplicate keys, so a header-info attribute overrides a test-log
     * attribute of the same name, which overrides an environment entry; the merged map is also
     * echoed in the validating subject.
     */
    public boolean validateHeader(ParamValidator validator){
        Map m = new HashMap();
        m.putAll(getEnvironment());
        m.putAll(getTestLogAttributes());
        m.putAll(getHeaderInfoAttributes());
        boolean FailOnUndeclaredParams = true;

        String message = "GTLF Header: " + sep +  m.toString() + sep ;
        validator.setValidatingSubject( message );

        return validator.validate(m, FailOnUndeclaredParams);

    }

    /**
     * Because of the short-circuiting &&, once one result fails validate is no longer called for
     * the remaining results, so the return is false but later results are not checked.
     */
    public boolean validateResults(ParamValidator validator){

        boolean status = true;
        List result_list = getGTLFResultObjects();

        Iterator iter = result_list.iterator();
        while(iter.hasNext()){
            GTLFInternalTestResult result = (GTLFInternalTestResult) iter.next();
            validator.setValidatingSubject( result.getIdentifier() );
            boolean FailOnUndeclaredParams = true;
            status = status && validator.validate(result.toMap(), FailOnUndeclaredParams);
        }

        return status;

    }



    /**
     * getElementsByTagName searches the whole tree, so nested test-result elements count too; the
     * list is rebuilt in document order on every call.
     */
    public List getGTLFResultObjects(){


        NodeList resultNodes = getRoot().getElementsByTagName("test-result");
        int numresults = resultNodes.getLength();
        List result_list = new ArrayList();

        for(int i = 0; i < numresults; i++){
            GTLFInternalTestResult result = new GTLFInternalTestResult();
            result.init(resultNodes.item(i));
            result_list.add(result);
        }

        return result_list;

    }


    /**
     * Merges the test results of the given document into this one.
     *
     * @param inGTLF
     */
    public void merge(GTLFDocument inGTLF){

     // keep a list of resultset entries that were used to update existing entries in the document.
     // those will be excluded from appending
     Set usedTestPointsSet = new HashSet();

     // Each incoming result pairs with the first not-yet-used equal node here. Existing SUCCESS,
     // or the same result on both sides, keeps the existing node; incoming SUCCESS replaces it;
     // any other pair, such as FAILURE here and ERROR incoming, is left alone; no match appends
     // the incoming node.
     NodeList inChildren = inGTLF.getRoot().getElementsByTagName("test-result");
     int iL = inChildren.getLength();
     for(int i=0; i<iL; i++){
         Node currentInNode = inChildren.item(i);
        Map tempMap = new HashMap();
        DomUtils.treeAttributesToMap( currentInNode, tempMap);
        // Only used in log messages.
        String currentInName = (String)tempMap.get("testcasename");
        String currentInResult = getAttributeValue(currentInNode, "result");
         // Re-queried for every incoming node, so nodes appended earlier in this merge are
         // candidates too, and a later duplicate incoming test point can match one of them.
         NodeList children = getRoot().getElementsByTagName("test-result");

        boolean foundSameResult = false;
        int kL = children.getLength();
        for(int k=0; k<kL; k++){

            Node currentNode = children.item(k);
            // Keeps one existing node from absorbing two incoming test points, so duplicates are
            // paired one to one.
            if(usedTestPointsSet.contains(currentNode))
                continue;

            foundSameResult = equalTestPoints(inGTLF, currentInNode, this , currentNode);

            if(foundSameResult){
                usedTestPointsSet.add(currentNode);
                String currentResult = getAttributeValue(currentNode, "result");


                if(verbose) {
                    LibUtils.log("Considering merging... "+currentInName);
                }
                if("SUCCESS".equals(currentResult)){
                    if(verbose) LibUtils.log(this.name + " is SUCCESS, will not replace it");
                    break;
                }
                // The existing node must carry a result attribute, since currentResult is
                // dereferenced here.
                if(currentResult.equals(currentInResult)){
                    if(verbose) LibUtils.log(this.name+" has same result in both logs: " + currentResult);
                    break;
                }
                if("SUCCESS".equals(currentInResult)){
                    if(verbose) LibUtils.log("Will merge: "+this.name);
                    // The replacement is appended at the end of the document element, not at the
                    // old node's position.
                    removeNode(currentNode);
                    appendNode(currentInNode);
                    break;
                }

                if(verbose) LibUtils.log("For test case: "+this.name+" found results: "+
                                                    currentResult +" and "+currentInResult +
                                                    ". Will not do anything.");
                break;
            }
        }

        // Still false only when no existing node matched, because a match always sets it true and
        // then breaks.
        if(!foundSameResult){
            if(verbose) LibUtils.log("need to append: " + currentInName);
            if(verbose) LibUtils.log("Will append node: " + currentInNode.getNodeName());
            appendNode(currentInNode);
        }
     }

    //update the resultcount attribute
    updateResultCountAttributes();

    }

    public void diffResults(GTLFDocument inGTLF){
    // Output goes to a new PrintWriter over System.out that is flushed but not closed.
    diffResults(inGTLF, new PrintWriter(System.out));
    }

    /**
     * Reports only matched pairs whose result attributes differ, with this document's entry under
     * the <<< marker and the other's under >>>; unmatched test points are left to diffTestPoints.
     */
    public void diffResults(GTLFDocument inGTLF, PrintWriter pw){
    String missingFromThis = ">>>>>>>>>>>>>>>";
    String missingFromIn = "<<<<<<<<<<<<<<<";
    Set inUsedTestPointsSet = new HashSet();

    pw.println("Running result diff between "+getName()+" and "+inGTLF.getName());

    NodeList nl = getRoot().getElementsByTagName("test-result");
    int iL = nl.getLength();
    for(int i=0; i<iL; i++){
        Node n = nl.item(i);

        NodeList inNl = inGTLF.getRoot().getElementsByTagName("test-result");
        int j=0, jL=inNl.getLength();
        for(; j<jL; j++){
            Node in = inNl.item(j);

            // Each node of the other document is paired at most once, so repeated test points pair
            // in order of appearance.
            if(inUsedTestPointsSet.contains(in)) continue;
            if(equalTestPoints(this, n, inGTLF, in)){
                inUsedTestPointsSet.add(in);
                String r = getAttributeValue(n, "result");
                String inr = getAttributeValue(in, "result");
                // r must be non-null, so this document's results need a result attribute.
                if(!r.equals(inr)){
                        StringBuffer buf = new StringBuffer();
                        GTLFInternalTestResult res = new GTLFInternalTestResult();
                        res.init(n);
                        buf.append(missingFromIn).append(sep).append(res.getShortIdentifier()).append(sep) ;
                        res.init(in);
                        buf.append(missingFromThis).append(sep).append(res.getShortIdentifier()).append(sep);
                        pw.print(buf.toString());
                        pw.flush();
                }
                break;
            }
        }
    }
    pw.flush();
    }

    public void diffTestPoints(GTLFDocument inGTLF){
        diffTestPoints(inGTLF, new PrintWriter(System.out));
    }

    /**
     * Pairs nodes greedily in the same first-fit way as diffResults, then subtracts the paired
     * nodes from full sets of each side. For example, this document with A and B against one with
     * A and C prints B under <<< and C under >>>. Print order follows HashSet iteration, not
     * document order.
     */
    public void diffTestPoints(GTLFDocument inGTLF, PrintWriter pw){
        String missingFromThis = ">>>>>>>>>>>>>>>";
        String missingFromIn = "<<<<<<<<<<<<<<<";

        Set testPointsSet = loadSet(getRoot().getElementsByTagName("test-result"));
        Set inTestPointsSet = loadSet(inGTLF.getRoot().getElementsByTagName("test-result"));

        Set usedTestPointsSet = new HashSet();
        Set inUsedTestPointsSet = new HashSet();



        NodeList nl = getRoot().getElementsByTagName("test-result");
        int iL = nl.getLength();
        for(int i=0; i<iL; i++){
            Node n = nl.item(i);

            NodeList inNl = inGTLF.getRoot().getElementsByTagName("test-result");
            int j=0, jL=inNl.getLength();
            for(; j<jL; j++){
                Node in = inNl.item(j);
                if(inUsedTestPointsSet.contains(in)) continue;
                if(equalTestPoints(this, n, inGTLF, in)){
                    usedTestPointsSet.add(n);
                    inUsedTestPointsSet.add(in);
                    break;
                }
            }
        }


        testPointsSet.removeAll(usedTestPointsSet);
        inTestPointsSet.removeAll(inUsedTestPointsSet);


        pw.println("Running test point diff between "+getName()+" and "+inGTLF.getName());

        buildDiffString(testPointsSet, inTestPointsSet, pw);
    }

    public String toString(){
    StringBuffer buf = new StringBuffer();
    buf.append("Name: " + getName()).append(sep)
           .append("environment: " +getEnvironment()).append(sep)
           .append("test-log: "+getTestLogAttributes()).append(sep)
           .append("header-info: "+getHeaderInfoAttributes());

    return buf.toString();
    }


    /**
     * Returns null when the attribute is absent; callers pass element nodes, whose attribute map
     * is non-null.
     */
    private String getAttributeValue(Node n, String attrName){
    String value = null;

    NamedNodeMap attributes = n.getAttributes();
    Node valueNode = attributes.getNamedItem(attrName);
    if(valueNode != null)
        value = valueNode.getNodeValue();
    return value;
    }

    /**
     * checks if keys and values in m1 are a subset of keys and values in m2
     * for key-value pairs that are present in both maps, the values are compared using the equals() method
     * <br>
     * an empty m1 is always a subset
     *
     * @param m1 Map
     * @param m2 Map
     * @return boolean
     */
    private boolean mapSubsetOfMap(Map m1, Map m2){
    // Keys are cast to String, and every value in m1 must be non-null because equals is called on
    // it. For example, {testcasename=X, testunit=U} is a subset of any m2 holding those two pairs
    // plus anything else.
    Iterator i = m1.keySet().iterator();
    String key;
    boolean isSubset = true;

    while(i.hasNext()){
        key = (String)i.next();

        if(!m1.get(key).equals( m2.get(key) )){
        isSubset = false;
        break;
        }
    }
    return isSubset;
    }


    private Set loadSet(NodeList nl){

    Set s = new HashSet();
    if(nl != null){

        int iL = nl.getLength();
        for(int i=0; i<iL; i++){
        s.add(nl.item(i));
        }
    }
    return s;
    }


    /**
     * Writes every leftover of base under <<< and every leftover of s under >>>, and prints the no
     * diff banner only when both sets are empty.
     */
    private void buildDiffString(Set base, Set s, PrintWriter pw){
    String missingFromThis = ">>>>>>>>>>>>>>>";
    String missingFromIn = "<<<<<<<<<<<<<<<";

    Iterator tpIter = base.iterator();
    while(tpIter.hasNext()){
        Node n = (Node)tpIter.next();
        GTLFInternalTestResult res = new GTLFInternalTestResult();
        res.init(n);
        StringBuffer buf = new StringBuffer();
        buf.append(missingFromIn).append(sep).append(res.getShortIdentifier()).append(sep);
        pw.print(buf.toString());
    }

    Iterator inTpIter = s.iterator();
    while(inTpIter.hasNext()){
        Node in = (Node)inTpIter.next();
        GTLFInternalTestResult res = new GTLFInternalTestResult();
        res.init(in);
        StringBuffer buf = new StringBuffer();
        buf.append(missingFromThis).append(sep).append(res.getShortIdentifier()).append(sep);
        pw.print(buf.toString());
    }

    if(base.isEmpty() && s.isEmpty() ){
        StringBuffer buf = new StringBuffer();
        buf.append("=====").append(" no diff ").append("=====").append(sep).append(sep);
        pw.print(buf.toString());
    }
    pw.flush();
    }



    /**
     * Counts how many elements with name "test-result" are in the document
     *
     * @return int
     */
    private int countResults(){
    // Counts test-result elements anywhere in the tree, not just direct children of the root.
    return getRoot().getElementsByTagName("test-result").getLength();
    }

    /**
     * Only the first header-info element is touched, and both checksum and resultcount get the
     * same count; for example, three existing results plus two appended gives "5". Missing
     * attributes are not created.
     */
    private void updateResultCountAttributes(){
    NodeList l = getRoot().getElementsByTagName("header-info");
    if(l != null && l.getLength() > 0){
        Node n = l.item(0);
        NamedNodeMap map = n.getAttributes();

        int count = countResults();

        if(map.getNamedItem("checksum") != null)
        map.getNamedItem("checksum").setNodeValue(String.valueOf(count));

        if(map.getNamedItem("resultcount") != null)
        map.getNamedItem("resultcount").setNodeValue(String.valueOf(count));
    }
    }


    private boolean equalTestParameters(Node n1, Node n2){
    boolean result = false;

    String paramStr1 = getTestParameters(n1);
    String paramStr2 = getTestParameters(n2);

    if(verbose) LibUtils.log("Comparing params...");
    // String.valueOf turns a null into "null", so two results that both lack test-parameters
    // compare equal.
    if(String.valueOf(paramStr1).equals(String.valueOf(paramStr2))){
        result = true;
        if(debug) LibUtils.log("Params are equal");
    }else{
        result = false;
        if(debug) LibUtils.log("Params not equal");
    }

    return result;
    }

    /**
     * The last direct test-parameters child wins, and it must have a child node, since its first
     * child's value is read. The text is split on the separator characters, each piece is trimmed
     * and the pieces are joined with nothing, so "  a=1\n  b=2 " becomes "a=1b=2" where the
     * separator is "\n". Spaces inside a line are kept.
     */
    private String getTestParameters(Node n){
    String testParams = null;

    NodeList children = n.getChildNodes();
    int length = children.getLength();
    for(int i=0; i<length; i++){
        Node p = children.item(i);
        if(p.getNodeName().equals("test-parameters"))
        testParams = p.getFirstChild().getNodeValue();
    }
    //drop line breaks and the surrounding whitespace of each line for clean comparison
    if(testParams != null){
        StringTokenizer st = new StringTokenizer(testParams, sep);
        StringBuffer buf = new StringBuffer();
        while(st.hasMoreTokens()){
        buf.append(st.nextToken().trim());
        }
        testParams = buf.toString();
    }

    if(debug) LibUtils.log("Params are: " + testParams);
    return testParams;
    }


    /**
     * Compares two test point based on logicalname, a few attributes others than result,
     * test parameters and environments. Does not consider execution results.
     * @param d1 GTLFDocument
     * @param rNode1 Node
     * @param d2 GTLFDocument
     * @param rNode2 Node
     * @return boolean
     */
    private boolean equalTestPoints(GTLFDocument d1, Node rNode1, GTLFDocument d2, Node rNode2){
    // Both nodes must carry a logicalname attribute. Checks run cheapest first: logicalname, then
    // testcasename/testunit, then parameters, then environments.
    boolean testPointsAreEqual = false;

    if(!rNode1.getAttributes().getNamedItem("logicalname").getNodeValue().
           equals(rNode2.getAttributes().getNamedItem("logicalname").getNodeValue()))
        return testPointsAreEqual; //shortcut

    Map rNode1Attr = new HashMap();
    DomUtils.treeAttributesToMap(rNode1, rNode1Attr);

    // test if testcasename and testunit of node1 match those of node2
    Map search = new HashMap();
    // The first node's tree must supply both values, because mapSubsetOfMap calls equals on them.
    search.put("testcasename", rNode1Attr.get("testcasename"));
    search.put("testunit", rNode1Attr.get("testunit"));

    Map rNode2Attr = new HashMap();
    DomUtils.treeAttributesToMap(rNode2, rNode2Attr);

    if(mapSubsetOfMap(search, rNode2Attr) && equalTestParameters(rNode1, rNode2) )
        if(equalTestEnvironments(d1, rNode1, d2, rNode2)){
        testPointsAreEqual = true;
    }

    if(debug) LibUtils.log("equalTestPoints: "+testPointsAreEqual);
    return testPointsAreEqual;
    }


    /**
     * Each side's environment is resolved against its own document, so two results can match even
     * when the documents declare environments differently, as long as the merged maps are equal.
     */
    private boolean equalTestEnvironments(GTLFDocument d1, Node n1, GTLFDocument d2, Node n2){
    Map resultEnv1 = d1.getResultEnv(n1);
    Map resultEnv2 = d2.getResultEnv(n2);

    if(debug) LibUtils.log("Env1 "+n1.getNodeName()+": "+resultEnv1);
    if(debug) LibUtils.log("Env2 "+n2.getNodeName()+": "+resultEnv2);

    boolean result = resultEnv1.equals(resultEnv2);
    if(debug) LibUtils.log("Envs are equals: "+result);
    return result;
    }

    /**
     * Reads only the first direct environment child and returns an empty map when there is none.
     * Entries are numbered from 1 in the DomAsMap keys, and a repeated name keeps the later value.
     */
    private Map getTestEnvironment(Node n){
        Map env = new HashMap();

        NodeList children = n.getChildNodes();
        int length = children.getLength();
        for(int i=0; i<length; i++){
            if(!children.item(i).getNodeName().equals("environment"))
                continue;

            // use the DomAsMap class to read the internal structure of the Node
            Map m = new HashMap();
            DomAsMap.load(children.item(i), m);

            int numEnvAttributes = DomAsMap.getSizeForEntry(m, "env-attribute");
            for(int j = 1; j <= numEnvAttributes; j++)
                env.put(m.get("env-attribute!" + j + "#name"),
                        m.get("env-attribute!" + j + "#value"));

            break;

        }
    return env;
    }

    /**
     * Reads the first test-log and header-info elements found anywhere in the tree.
     */
    private void initHeaders(){

    NodeList l = getRoot().getElementsByTagName("test-log");
    testLog = DomUtils.attributesToMap(l.item(0));

    l = getRoot().getElementsByTagName("header-info");
    headerInfo = DomUtils.attributesToMap(l.item(0));

    environment = getTestEnvironment(root.getDocumentElement());
    }


    /**
     * Copies the document environment so the shared map is not changed, then lets the result's own
     * entries override it. For example, {os=linux, jdk=8} with a result environment of {jdk=11}
     * gives {os=linux, jdk=11}.
     */
    private Map getResultEnv(Node n){
    Map allEnv = new HashMap(environment);

    Map resultEnv = getTestEnvironment(n);
    allEnv.putAll(resultEnv);

    return allEnv;
    }


    private void removeNode(Node deleteMe){
    // Guards against detaching the document element, which would leave the document without a
    // root.
    if(deleteMe != getRoot().getDocumentElement()){
        Node parent = deleteMe.getParentNode();
        parent.removeChild(deleteMe);
    }
    }


    /**
     * The imported deep copy is added as a direct child of the document element, wherever the node
     * sat in its source document.
     */
    private void appendNode(Node inNode){
        //get an imported node from the current document
        Node newNode = getRoot().importNode(inNode, true);
        //append the imported node to the root element
        getRoot().getDocumentElement().appendChild(newNode);
    }

}
