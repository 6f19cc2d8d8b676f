<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output indent="yes"/>
  <xsl:template match="/iva">
    <resumen ruc="{IdInformante}" periodo="{Mes}-{Anio}">
      <compras registros="{count(compras/detalleCompras)}" baseImpGrav="{sum(compras/detalleCompras/baseImpGrav)}"/>
      <ventas registros="{count(ventas/detalleVentas)}" baseImpGrav="{sum(ventas/detalleVentas/baseImpGrav)}"/>
    </resumen>
  </xsl:template>
</xsl:stylesheet>
