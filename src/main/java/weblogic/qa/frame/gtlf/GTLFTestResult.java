/*
 * Holds one test result as plain values, with a getter and a setter for each of its 22 fields and
 * no other logic. Setters do no checking or conversion, so every field starts null and returns
 * exactly what was last set, and times and durations stay as text that is never parsed here.
 */
package weblogic.qa.frame.gtlf;

import java.util.Map;

/**
 * Java Class that represents exactly one test result as stored in a GTLF file.
 */
public class GTLFTestResult {

	 private String outputMessage;
	private String details;
	/**
	 * Status is a free string; nothing in this class limits it to the status values in
	 * GTLFConstants.
	 */
	private String status;
	/**
	 * Both duration and execTime are text, so callers that need numbers must parse them.
	 */
	private String duration;
	private String reviewState;
	private String comments;
	private String bugId;
	private String outcomeResult;
	private String logicalName;
	private String execTime;
	private String resultInfo;
	/**
	 * Test case and unit names are separate fields; nothing here combines them into a single key.
	 */
	private String testCaseName;
	private String testUnitName;
	private String sourcePath;
	private String errorName;
	/**
	 * The throwable and stackTrace are held independently, so setting one never fills in the
	 * other.
	 */
	private Throwable throwable;
	private String stackTrace;
	private String replicationInfo;
	/**
	 * The two command-line fields are independent; setting one leaves the other unchanged.
	 */
	private String cmdLine;
	private String winCmdLine;
	/**
	 * Raw Maps with unchecked key and value types; each setter keeps the caller's map, so later
	 * changes to that map show through the getter.
	 */
	private Map testEnvironment;
	private Map testParameters;

	
	public String getBugId() {
        return bugId;
    }

	public void setBugId(String bugId) {
        this.bugId = bugId;
    }

	public String getCmdLine() {
        return cmdLine;
    }

	public void setCmdLine(String cmdLine) {
        this.cmdLine = cmdLine;
    }

	public String getComments() {
        return comments;
    }

	public void setComments(String comments) {
        this.comments = comments;
    }

	public String getDetails() {
        return details;
    }

	public void setDetails(String details) {
        this.details = details;
    }

	public String getDuration() {
        return duration;
    }

	public void setDuration(String duration) {
        this.duration = duration;
    }

	public String getErrorName() {
        return errorName;
    }

	public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

	public String getExecTime() {
        return execTime;
    }

	public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

	public String getLogicalName() {
        return logicalName;
    }

	public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

	public String getOutcomeResult() {
        return outcomeResult;
    }

	public void setOutcomeResult(String outcomeResult) {
        this.outcomeResult = outcomeResult;
    }

	public String getOutputMessage() {
        return outputMessage;
    }

	public void setOutputMessage(String outputMessage) {
        this.outputMessage = outputMessage;
    }

	public String getReplicationInfo() {
        return replicationInfo;
    }

	public void setReplicationInfo(String replicationInfo) {
        this.replicationInfo = replicationInfo;
    }

	public String getResultInfo() {
        return resultInfo;
    }

	public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

	public String getReviewState() {
        return reviewState;
    }

	public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }

	public String getSourcePath() {
        return sourcePath;
    }

	public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

	public String getStatus() {
        return status;
    }

	public void setStatus(String status) {
        this.status = status;
    }

	public String getTestCaseName() {
        return testCaseName;
    }

	public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
    }

	public Map getTestEnvironment() {
        return testEnvironment;
    }

	/**
	 * Stores the reference passed in; a null map is accepted and later returned as null.
	 */
	public void setTestEnvironment(Map testEnvironment) {
        this.testEnvironment = testEnvironment;
    }

	public Map getTestParameters() {
        return testParameters;
    }

	/**
	 * Like the environment setter, this keeps the same map instance rather than copying it.
	 */
	public void setTestParameters(Map testParameters) {
        this.testParameters = testParameters;
    }

	public String getTestUnitName() {
        return testUnitName;
    }

	public void setTestUnitName(String testUnitName) {
        this.testUnitName = testUnitName;
    }

	public Throwable getThrowable() {
        return throwable;
    }

	public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
	
	public String getStackTrace() {
        return stackTrace;
    }

	public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
	
	public String getWinCmdLine() {
        return winCmdLine;
    }

	public void setWinCmdLine(String winCmdLine) {
        this.winCmdLine = winCmdLine;
    }
}
