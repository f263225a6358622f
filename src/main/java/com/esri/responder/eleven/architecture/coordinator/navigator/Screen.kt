/*
 * Defines every navigable destination as a constant that implements
 * CoordinatorNavigator.Destination, pairing a display label with the set of Args that must be
 * present when navigating to it. Args maps each argument to the string key stored under it, and
 * the companion shares the screen key with Args.SCREEN so that string is defined once. fromLabel
 * turns a stored label back into a Screen by a linear search over all constants.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator

/**
 * All navigable screens within the app.
 *
 * Each [requiredArgs] defines which arguments are expected to be present during
 * navigation.
 */
enum class Screen(
	val requiredArgs: Set<Args>
)
	: CoordinatorNavigator.Destination {

	/**
	 * Each constant overrides label in its own body, so labels must stay unique. fromLabel returns
	 * the first match in declaration order, so a repeated label would hide any later constant that
	 * uses it. An empty requiredArgs set means the screen needs no arguments.
	 */
	SPLASH(mutableSetOf()) { override val label = "Splash" },
	SETTINGS_OVERVIEW(mutableSetOf()) { override val label = "Settings" },
	SETTINGS_ABOUT(mutableSetOf()) { override val label = "About" },
	SETTINGS_QR_CODE(mutableSetOf()) { override val label = "QRCode" },
	SETTINGS_SENSOR_BUTTON(mutableSetOf()) { override val label = "SensorConnect" },
	SETTINGS_TALDERA(mutableSetOf()) { override val label = "TaldeRa" },
	PORTAL_LOGIN(mutableSetOf()) { override val label = "PortalLogin" },
	MISSION_LIST(mutableSetOf()) { override val label = "MissionList" },
	MISSION_OVERVIEW(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionOverviewContainerView" },
	MAP_AREAS(mutableSetOf(Args.MISSION_ID)) { override val label = "MapAreas" },
	MISSION_DETAILS(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionDetails" },
	MEMBERS_AND_TEAMS_LIST(mutableSetOf(Args.MISSION_ID)) { override val label = "MembersAndTeamsList" },
	/**
	 * Sets ignore order, so this and CHAT_DETAILS require the same arguments even though they are
	 * listed in a different order.
	 */
	MEMBERS_AND_TEAMS_SELECT(mutableSetOf(Args.MISSION_ID, Args.TEAM_INFO_SET, Args.MEMBER_USERNAMES)) { override val label = "MembersAndTeamsSelect" },
	MEMBER_DETAILS(mutableSetOf(Args.MISSION_ID, Args.MEMBER_USERNAME)) { override val label = "MemberDetails" },
	TEAM_DETAILS(mutableSetOf(Args.MISSION_ID, Args.TEAM_ID)) { override val label = "TeamDetails" },
	MISSION_MATERIALS_CATEGORY(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionMaterialsCategory" },
	MISSION_MATERIALS(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionMaterials" },
	MISSION_MATERIALS_SURVEY123_FORMS(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionMaterialsSurvey123Forms" },
	MISSION_MAP(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionMap" },
	MISSION_MESSAGES(mutableSetOf(Args.MISSION_ID)) { override val label = "MissionMessages" },
	CHAT_CONVERSATION(mutableSetOf(Args.MISSION_ID)) { override val label = "ChatConversation" },
	TO_RECIPIENT(mutableSetOf(Args.MISSION_ID)) { override val label = "ToRecipient" },
	CHAT_DETAILS(mutableSetOf(Args.MISSION_ID, Args.MEMBER_USERNAMES, Args.TEAM_INFO_SET)) { override val label = "ChatDetails" },
	/**
	 * This screen has the largest requirement, five arguments, so a caller must supply all five
	 * keys.
	 */
	CREATE_SKETCH(mutableSetOf(Args.MISSION_ID, Args.SKETCH_POINT_MODE, Args.CONVERSATION_KEY, Args.MEMBER_USERNAMES, Args.TEAM_INFO_SET)) { override val label = "CreateSketch" },
	/**
	 * Unlike most mission screens, this needs only a chat message id and no MISSION_ID;
	 * MAP_ELEMENT_DETAILS likewise needs only IDENTIFY_RESULT.
	 */
	SKETCH_DETAILS(mutableSetOf(Args.CHAT_MESSAGE_ID)) { override val label = "SketchDetails" },
	TASK_LIST(mutableSetOf(Args.MISSION_ID)) { override val label = "TaskList" },
	TASK_DETAILS(mutableSetOf(Args.MISSION_ID, Args.TASK_ID)) { override val label = "TaskDetails" },
	REPORT_TABS(mutableSetOf(Args.MISSION_ID, Args.SENSOR_ENABLED)) { override val label = "ReportTabs" },
	REPORT_FORM_LIST(mutableSetOf(Args.MISSION_ID)) { override val label = "ReportFormList" },
	SENSOR_REPORT_FORM_LIST(mutableSetOf(Args.MISSION_ID)) { override val label = "SensorReportList" },
	MULTI_ITEM_DETAILS(mutableSetOf(Args.MISSION_ID)) { override val label = "MultiItemDetails" },
	DROP_POINT(mutableSetOf(Args.MISSION_ID)) { override val label = "DropPointView" },
	REPORT_FORM(mutableSetOf(Args.MISSION_ID, Args.REPORT_FORM_ID)) { override val label = "ReportForm" },
	REPORT_LIST(mutableSetOf(Args.MISSION_ID)) { override val label = "ReportList" },
	REPORT_DETAILS(mutableSetOf(Args.REPORT_ID, Args.MISSION_ID)) { override val label = "ReportDetails" },
	MAP_ELEMENT_DETAILS(mutableSetOf(Args.IDENTIFY_RESULT)) { override val label = "MapElementDetails" },
	BASEMAP_SELECT(mutableSetOf()) { override val label = "BaseMapSelect" },
	MEASURE(mutableSetOf()) { override val label = "MeasureTool" },
	LAYERS_TOOL(mutableSetOf()) { override val label = "LayersTool" },
	SKETCH_TOOL(mutableSetOf()) { override val label = "SketchTool" },
	LAYERS(mutableSetOf()) { override val label = "Layers" },
	LAYERS_LEGEND(mutableSetOf()) { override val label = "LayersLegend" },
	SYNC_STATUS_SYNCHRONIZING(mutableSetOf(Args.MISSION_ID)) { override val label = "SyncState" },
	SYNC_STATUS_COMPLETE(mutableSetOf(Args.MISSION_ID)) { override val label = "SyncComplete" },
	;

	companion object {
		/**
		 * Args.SCREEN takes its key from this constant, so changing it changes the key used for
		 * Args.SCREEN as well.
		 */
		const val argsKey = "screen"

		/**
		 * A null label yields null through the safe call. Because let is inline, the inner return
		 * exits fromLabel directly. Matching is exact and case-sensitive: "Settings" gives
		 * SETTINGS_OVERVIEW, while "settings" or an unknown label gives null.
		 */
		fun fromLabel(label: String?): Screen? =
			label?.let {
				return values().firstOrNull { it.label == label }
			}
	}

	/**
	 * The key string, not the constant name, is the value exposed through key, so the two can
	 * differ, as with SKETCH_POINT_MODE and "createSketchMode".
	 */
	enum class Args(val key: String) {
		SCREEN(argsKey),
		SCREEN_ARGS("args"),
		MISSION_ID("missionId"),
		TASK_ID("taskId"),
		TASK_IDS("taskIds"),
		CHAT_MESSAGE_ID("chatMessageId"),
		CHAT_MESSAGE_IDS("chatMessageIds"),
		REPORT_FORM_ID("reportFormId"),
		SENSOR_ENABLED("sensorEnabled"),
		REPORT_IDS("reportIds"),
		REPORT_ID("reportId"),
		IDENTIFY_RESULT("identifyResult"),
		IDENTIFY_RESULTS("identifyResults"),
		LOCATION("location"),
		MEMBER_USERNAME("memberUserName"),
		MEMBER_USERNAMES("memberUserNames"),
		TEAM_ID("teamId"),
		TEAM_INFO_SET("teamInfoSet"),
		CONVERSATION_KEY("conversationKey"),
		OFFLINE_MAP_AREA_ID("offlineMapAreaId"),
		SKETCH_POINT_MODE("createSketchMode"),
		RESULT_KEY("resultKey"),
		MATERIAL_CATEGORY("materialCategory")
	}
}
