<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- Shows Scenario_Listing and Campaign_Listing files in a browser as plain HTML tables -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="ISO-8859-1"/>

<xsl:template match="/Scenario_Listing">
<html>
<head><title>Scenario Listing</title></head>
<body>
<h1>Scenario Listing<xsl:if test="Scenario_List/containing_campaign"> for Campaign "<xsl:value-of select="Scenario_List/containing_campaign"/>"</xsl:if></h1>
<table border="1">
	<tr>
		<th>Title</th><th>Picture</th><th>Battle Type</th><th>Description</th><th>Date</th><th>Time of Day</th><th>Part of the Day</th>
		<th>Duration</th><th>Battle Size</th><th>Map Size (Area - Width/Depth)</th><th>Region</th><th>Environment</th><th>Weather</th>
		<th>Temperature</th><th>Ground Condition</th><th>Early Intel</th><th>Game Version</th><th>Modules Required</th><th>Mod Tags</th><th>Size Modifier</th>
	</tr>
	<xsl:for-each select="Scenario_List/Scenario">
	<tr>
		<td><xsl:value-of select="Title/number_in_campaign"/><xsl:if test="Title/number_in_campaign"><br/></xsl:if><xsl:value-of select="Title/battle_title"/><xsl:if test="Title/qb_filename"><br/><xsl:value-of select="Title/qb_filename"/></xsl:if></td>
		<td><img src="{picture_link}" alt="{Title/battle_title}"/></td>
		<td><xsl:value-of select="battle_type"/></td>
		<td><xsl:value-of select="description"/></td>
		<td><xsl:value-of select="date"/></td>
		<td><xsl:value-of select="time_of_day"/></td>
		<td><xsl:value-of select="part_of_day"/></td>
		<td><xsl:value-of select="length"/></td>
		<td><xsl:value-of select="battle_size"/></td>
		<td><xsl:value-of select="Map_Size/map_area"/><br/>(<xsl:value-of select="Map_Size/map_width"/> / <xsl:value-of select="Map_Size/map_depth"/>)</td>
		<td><xsl:value-of select="region"/></td>
		<td><xsl:value-of select="environment"/></td>
		<td><xsl:value-of select="weather"/></td>
		<td><xsl:value-of select="temperature"/></td>
		<td><xsl:value-of select="ground_condition"/></td>
		<td><xsl:value-of select="early_intel"/></td>
		<td><xsl:value-of select="game_version"/></td>
		<td><xsl:for-each select="Modules_Required/*"><xsl:value-of select="."/><br/></xsl:for-each></td>
		<td><xsl:for-each select="Mod_Tags/mod_tag"><xsl:value-of select="."/><br/></xsl:for-each></td>
		<td><xsl:value-of select="size_modifier"/></td>
	</tr>
	</xsl:for-each>
</table>
</body>
</html>
</xsl:template>

<xsl:template match="/Campaign_Listing">
<html>
<head><title>Campaign Listing</title></head>
<body>
<xsl:for-each select="Campaign_List/Campaign">
<h1>Campaign "<xsl:value-of select="title"/>"</h1>
<p><img src="{picture_link}" alt="{title}"/></p>
<p><img src="{campaign_tree_link}" alt="Campaign tree of {title}"/></p>
<h2>Created with game version <xsl:value-of select="game_version"/></h2>
<p>Modules required: <xsl:for-each select="Modules_Required/*"><xsl:value-of select="."/><xsl:if test="position() != last()">, </xsl:if></xsl:for-each></p>
<table border="1">
	<tr>
		<th>Battle Number &amp; Battle Name</th><th>Win Threshold</th><th>Next Battle after Win</th><th>Next Battle after Defeat</th>
		<th>Minimum Required Victory</th><th>Maximum Allowed Victory</th><th>Blue Refit</th><th>Blue Repair Vehicle</th><th>Blue Resupply</th>
		<th>Blue Rest</th><th>Red Refit</th><th>Red Repair Vehicle</th><th>Red Resupply</th><th>Red Rest</th>
	</tr>
	<xsl:for-each select="Campaign_Decision_Block">
	<tr>
		<td><xsl:value-of select="Scenario_Title/number_in_campaign"/><br/><xsl:value-of select="Scenario_Title/battle_title"/></td>
		<td><xsl:value-of select="win_threshold"/></td>
		<td><xsl:value-of select="next_battle_win"/></td>
		<td><xsl:value-of select="next_battle_lose"/></td>
		<td><xsl:value-of select="minimum_required_victory"/></td>
		<td><xsl:value-of select="maximum_allowed_victory"/></td>
		<td><xsl:value-of select="blue_refit"/></td>
		<td><xsl:value-of select="blue_repair_vehicle"/></td>
		<td><xsl:value-of select="blue_resupply"/></td>
		<td><xsl:value-of select="blue_rest"/></td>
		<td><xsl:value-of select="red_refit"/></td>
		<td><xsl:value-of select="red_repair_vehicle"/></td>
		<td><xsl:value-of select="red_resupply"/></td>
		<td><xsl:value-of select="red_rest"/></td>
	</tr>
	</xsl:for-each>
</table>
</xsl:for-each>
</body>
</html>
</xsl:template>

</xsl:stylesheet>
