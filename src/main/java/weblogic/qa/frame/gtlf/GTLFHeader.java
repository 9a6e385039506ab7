/*
 * Holds the run-level metadata that GTLFDocumentWriter.logHeader writes out. Each string getter
 * becomes one attribute of the test-log start tag or of the header-info element, and the global
 * environment map becomes env-attribute entries. Fields keep whatever the setters were given, with
 * no checks or defaults, so an unset string is written as the text null.
 */
package weblogic.qa.frame.gtlf;

import java.util.Map;

/**
 * Plain holder with no behaviour beyond getters and setters; every field starts as null.
 */
public class GTLFHeader
{
	private String testType;
	private String execAccount;
	private String execDate ;
	private String checksum ;
	private String resultCount;
	private String harnessType;
	private String importInfo ;
	private String testRunType ;
	private String referencedPrimaryRunId ;
	private String release ;
	private String load ;
	private String branch ;
	private String phase ;
	private String changeNumber ;
	private String analyzer;
	private String hostname;
	private String topTestFile;
	private String runModifier;
	private String runId;
	/**
	 * logHeader calls isEmpty on this map and casts its keys and values to String, so it has to be
	 * set, with String keys and values, before the header is logged; keys starting with coconut.
	 * lose that prefix in the output.
	 */
	private Map globalEnvironment;

	public String getAnalyzer()
	{
		return analyzer;
	}

	public void setAnalyzer(String analyzer)
	{
		this.analyzer = analyzer;
	}

	public String getTestType()
	{
		return testType;
	}

	public void setTestType(String testType)
	{
		this.testType = testType;
	}

	public String getBranch()
	{
		return branch;
	}

	public void setBranch(String branch)
	{
		this.branch = branch;
	}

	public String getChangeNumber()
	{
		return changeNumber;
	}

	public void setChangeNumber(String changeNumber)
	{
		this.changeNumber = changeNumber;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	public String getExecAccount()
	{
		return execAccount;
	}

	public void setExecAccount(String execAccount)
	{
		this.execAccount = execAccount;
	}

	public String getExecDate()
	{
		return execDate;
	}

	public void setExecDate(String execDate)
	{
		this.execDate = execDate;
	}

	public Map getGlobalEnvironment()
	{
		return globalEnvironment;
	}

	/**
	 * Keeps the caller's map itself, so later changes to it show up in the next logHeader call.
	 */
	public void setGlobalEnvironment(Map globalEnvironment)
	{
		this.globalEnvironment = globalEnvironment;
	}

	public String getHarnessType()
	{
		return harnessType;
	}

	public void setHarnessType(String harnessType)
	{
		this.harnessType = harnessType;
	}

	public String getHostname()
	{
		return hostname;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public String getImportInfo()
	{
		return importInfo;
	}

	public void setImportInfo(String importInfo)
	{
		this.importInfo = importInfo;
	}

	public String getLoad()
	{
		return load;
	}

	public void setLoad(String load)
	{
		this.load = load;
	}

	/**
	 * Written by logHeader under the attribute name string, not phase.
	 */
	public String getPhase()
	{
		return phase;
	}

	public void setPhase(String phase)
	{
		this.phase = phase;
	}

	public String getReferencedPrimaryRunId()
	{
		return referencedPrimaryRunId;
	}

	public void setReferencedPrimaryRunId(String referencedPrimaryRunId)
	{
		this.referencedPrimaryRunId = referencedPrimaryRunId;
	}

	public String getRelease()
	{
		return release;
	}

	public void setRelease(String release)
	{
		this.release = release;
	}

	/**
	 * Held as text and written verbatim into the header-info resultcount attribute.
	 */
	public String getResultCount()
	{
		return resultCount;
	}

	public void setResultCount(String resultCount)
	{
		this.resultCount = resultCount;
	}

	public String getRunId()
	{
		return runId;
	}

	public void setRunId(String runId)
	{
		this.runId = runId;
	}

	public String getRunModifier()
	{
		return runModifier;
	}

	public void setRunModifier(String runModifier)
	{
		this.runModifier = runModifier;
	}

	public String getTestRunType()
	{
		return testRunType;
	}

	public void setTestRunType(String testRunType)
	{
		this.testRunType = testRunType;
	}

	public String getTopTestFile()
	{
		return topTestFile;
	}

	public void setTopTestFile(String topTestFile)
	{
		this.topTestFile = topTestFile;
	}
	

}
