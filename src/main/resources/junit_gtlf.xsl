<?xml version="1.0"?>
<!-- Turns a JUnit XML report (root testsuite or testsuites) into one test-results element holding a
     GTLF test-result for each testcase, in report order. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml"/>
  <xsl:strip-space elements="*"/>

  <xsl:template match="/">
    <test-results>
      <xsl:apply-templates select="//testcase"/>
    </test-results>
  </xsl:template>

  <xsl:template match="testcase">
    <xsl:variable name="problem" select="(failure|error)[1]"/>
    <test-result>
      <xsl:attribute name="result">
        <xsl:choose>
          <xsl:when test="$problem">FAILURE</xsl:when>
          <xsl:when test="skipped">SKIP</xsl:when>
          <xsl:otherwise>SUCCESS</xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:attribute name="logicalname">
        <xsl:value-of select="concat(@classname, '.', @name)"/>
      </xsl:attribute>
      <xsl:if test="@time">
        <xsl:attribute name="duration">
          <xsl:value-of select="round(@time * 1000)"/>
        </xsl:attribute>
      </xsl:if>
      <test-case testcasename="{@name}" testunit="{@classname}"
                 testpath="{ancestor::testsuite[1]/@name}"/>
      <execution-output>
        <xsl:if test="$problem/@type">
          <xsl:attribute name="errorname">
            <xsl:value-of select="$problem/@type"/>
          </xsl:attribute>
        </xsl:if>
        <output-details>
          <xsl:if test="$problem/@message">
            <xsl:value-of select="$problem/@message"/>
            <xsl:text>&#10;</xsl:text>
          </xsl:if>
          <xsl:value-of select="$problem"/>
        </output-details>
      </execution-output>
    </test-result>
  </xsl:template>
</xsl:stylesheet>
