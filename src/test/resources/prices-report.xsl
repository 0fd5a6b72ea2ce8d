<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/prices">
    <table><xsl:for-each select="price"><tr><td><xsl:value-of select="@sku"/></td><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
  </xsl:template>
</xsl:stylesheet>
