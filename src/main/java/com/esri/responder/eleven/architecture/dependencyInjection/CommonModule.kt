/*
 * Declares one Koin module that holds a few app-wide singletons and, for each screen, the
 * definitions that build its model and intent, and usually its view. A caller resolves a screen's
 * part by asking for the declared interface type and passing the screen's Screen constant name as
 * the qualifier. Koin then runs the matching definition object with the scope and any parameters
 * the caller supplied. Koin keys definitions by class and qualifier, and generic type arguments
 * are erased. So every screen's MviModel shares the same class part of the key, and only the
 * qualifier tells one screen's model from another's. View types vary between MviFragment,
 * MviDialogFragment and MviBottomSheetDialog, and several screens register no view here.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.SharedPreferencesRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.PortalUrlRepository
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.architecture.network.arcgis.OAuthManger
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationIntent
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationModel
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsIntent
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsModel
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedIntent
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedModel
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchIntent
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchModel
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent
import com.esri.responder.eleven.screen.map.dropPoint.DropPointModel
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasIntent
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectIntent
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendModel
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsModel
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsModel
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerIntent
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerModel
import com.esri.responder.eleven.screen.membersAndTeams.memberDetails.MemberDetailsIntent
import com.esri.responder.eleven.screen.membersAndTeams.memberDetails.MemberDetailsModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectModel
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsIntent
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsModel
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoIntent
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoModel
import com.esri.responder.eleven.screen.mission.missionList.MissionListIntent
import com.esri.responder.eleven.screen.mission.missionList.MissionListModel
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryModel
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormModel
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsModel
import com.esri.responder.eleven.screen.mission.missionOverview.MissionOverViewContainerIntent
import com.esri.responder.eleven.screen.mission.missionOverview.MissionOverviewContainerModel
import com.esri.responder.eleven.screen.portalLogin.PortalLoginIntent
import com.esri.responder.eleven.screen.portalLogin.PortalLoginModel
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsIntent
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsModel
import com.esri.responder.eleven.screen.report.reportForm.ReportFormIntent
import com.esri.responder.eleven.screen.report.reportForm.ReportFormModel
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListIntent
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListModel
import com.esri.responder.eleven.screen.report.reportList.ReportListIntent
import com.esri.responder.eleven.screen.report.reportList.ReportListModel
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsIntent
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsModel
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListIntent
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListModel
import com.esri.responder.eleven.screen.settings.about.AboutIntent
import com.esri.responder.eleven.screen.settings.about.AboutModel
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectIntent
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectModel
import com.esri.responder.eleven.screen.settings.qrCode.QRCodeIntent
import com.esri.responder.eleven.screen.settings.qrCode.QRCodeModel
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewModel
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsIntent
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsModel
import com.esri.responder.eleven.screen.splash.SplashIntent
import com.esri.responder.eleven.screen.splash.SplashModel
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteIntent
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteModel
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingIntent
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingModel
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsIntent
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsModel
import com.esri.responder.eleven.screen.task.taskList.TaskListIntent
import com.esri.responder.eleven.screen.task.taskList.TaskListModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Every factory here builds a new instance on each request; the singles below are kept.
 * Definitions are keyed by the declared interface type and the screen's name, so callers must ask
 * for MviFragment, MviModel or MviIntent with named(Screen.X.name), not the concrete class.
 */
val responderAppModule = module {
    // Registers a Unit singleton with no qualifier. The first get<Unit>() runs
    // NoOpSingleDefinition's empty body once, and Koin keeps the Unit result for later requests.
    single<Unit>(definition = NoOpSingleDefinition)

    // These three are singles, so every definition that resolves one of them from the scope
    // receives the same instance for the life of the Koin container.
    single<SharedPreferencesRepository>(definition = SharedPreferencesRepositoryFactory)
    single<PortalUrlRepository>(definition = PortalUrlRepositoryDefinition)
    // Lookups match the declared type OAuthManger exactly as spelled; asking for an implementing
    // class instead finds no definition.
    single<OAuthManger>(definition = OAuthMangerDefinition)

    // The three definitions share one qualifier and differ only by class: MviModel, MviIntent and
    // MviBottomSheetDialog. Asking for MviFragment under BASEMAP_SELECT therefore matches nothing.
    factory<MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action>>(named(Screen.BASEMAP_SELECT.name), definition = basemapSelectModelFactory)
    factory<MviIntent<BasemapSelectIntent.Action>>(named(Screen.BASEMAP_SELECT.name), definition = basemapSelectIntentFactory)
    factory<MviBottomSheetDialog<BasemapSelectModel.ViewState, BasemapSelectIntent.Action>>(named(Screen.BASEMAP_SELECT.name), definition = basemapSelectViewFactory)

    // Each get on a factory key runs the definition again. Two lookups of the chat conversation
    // model or fragment give two separate instances, and keeping one is up to the caller.
    factory<MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action>>(named(Screen.CHAT_CONVERSATION.name), definition = ChatConversationModelFactory)
    factory<MviIntent<ChatConversationIntent.Action>>(named(Screen.CHAT_CONVERSATION.name), definition = ChatConversationIntentFactory)
    factory<MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action>>(named(Screen.CHAT_CONVERSATION.name), definition = ChatConversationFragmentFactory)

    // The view is a MviDialogFragment. MEMBER_DETAILS, MISSION_MATERIALS, both SYNC_STATUS screens
    // and TEAM_DETAILS use the same type, so a generic view lookup must choose the base type per
    // screen.
    factory<MviModel<ChatDetailsModel.ViewState, ChatDetailsIntent.Action>>(named(Screen.CHAT_DETAILS.name), definition = ChatDetailsModelFactory)
    factory<MviIntent<ChatDetailsIntent.Action>>(named(Screen.CHAT_DETAILS.name), definition = ChatDetailsIntentFactory)
    factory<MviDialogFragment<ChatDetailsModel.ViewState, ChatDetailsIntent.Action>>(named(Screen.CHAT_DETAILS.name), definition = ChatDetailsViewFactory)

    // A definition passed here must be a Scope receiver function taking DefinitionParameters and
    // returning the declared type. Only then does this line compile, whatever the value is named.
    factory<MviModel<CreateSketchModel.ViewState, CreateSketchIntent.Action>>(named(Screen.CREATE_SKETCH.name), definition = createSketchModelFactory)
    factory<MviIntent<CreateSketchIntent.Action>>(named(Screen.CREATE_SKETCH.name), definition = createSketchIntentFactory)
    factory<MviFragment<CreateSketchModel.ViewState, CreateSketchIntent.Action>>(named(Screen.CREATE_SKETCH.name), definition = createSketchViewFactory)

    // DropPointModelFactory and DropPointIntentFactory ignore parameters. DropPointViewFactory
    // reads a Bundle from the first position, so a view lookup here needs parametersOf(bundle),
    // while model and intent lookups need none.
    factory<MviModel<DropPointModel.ViewState, DropPointIntent.Action>>(named(Screen.DROP_POINT.name), definition = DropPointModelFactory)
    factory<MviIntent<DropPointIntent.Action>>(named(Screen.DROP_POINT.name), definition = DropPointIntentFactory)
    factory<MviFragment<DropPointModel.ViewState, DropPointIntent.Action>>(named(Screen.DROP_POINT.name), definition = DropPointViewFactory)

    // LAYERS, LAYERS_LEGEND and LAYERS_TOOL are distinct keys. Since the class part is the same
    // MviModel for all three, using the wrong one of these names returns another screen's model
    // without any error at lookup time.
    factory<MviModel<LayersModel.ViewState, LayersIntent.Action>>(named(Screen.LAYERS.name), definition = LayersModelFactory)
    factory<MviIntent<LayersIntent.Action>>(named(Screen.LAYERS.name), definition = LayersIntentFactory)
    factory<MviFragment<LayersModel.ViewState, LayersIntent.Action>>(named(Screen.LAYERS.name), definition = LayersViewFactory)

    // The qualifier LAYERS_LEGEND does not match the Legend class names. When tracing usage,
    // search by the Screen constant rather than by the class name.
    factory<MviModel<LegendModel.ViewState, LegendIntent.Action>>(named(Screen.LAYERS_LEGEND.name), definition = LegendModelFactory)
    factory<MviIntent<LegendIntent.Action>>(named(Screen.LAYERS_LEGEND.name), definition = LegendIntentFactory)
    factory<MviFragment<LegendModel.ViewState, LegendIntent.Action>>(named(Screen.LAYERS_LEGEND.name), definition = LegendViewFactory)

    factory<MviModel<LayersToolModel.ViewState, LayersToolIntent.Action>>(named(Screen.LAYERS_TOOL.name), definition = LayersToolModelFactory)
    factory<MviIntent<LayersToolIntent.Action>>(named(Screen.LAYERS_TOOL.name), definition = LayersToolIntentFactory)
    factory<MviFragment<LayersToolModel.ViewState, LayersToolIntent.Action>>(named(Screen.LAYERS_TOOL.name), definition = LayersToolViewFactory)

    factory<MviModel<MapAreasModel.ViewState, MapAreasIntent.Action>>(named(Screen.MAP_AREAS.name), definition = MapAreasModelFactory)
    factory<MviIntent<MapAreasIntent.Action>>(named(Screen.MAP_AREAS.name), definition = MapAreasIntentFactory)
    factory<MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action>>(named(Screen.MAP_AREAS.name), definition = MapAreasViewFactory)

    factory<MviModel<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action>>(named(Screen.MAP_ELEMENT_DETAILS.name), definition = MapElementDetailsModelFactory)
    factory<MviIntent<MapElementDetailsIntent.Action>>(named(Screen.MAP_ELEMENT_DETAILS.name), definition = MapElementDetailsIntentFactory)
    factory<MviFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action>>(named(Screen.MAP_ELEMENT_DETAILS.name), definition = MapElementDetailsViewFactory)

    factory<MviModel<MeasureModel.ViewState, MeasureIntent.Action>>(named(Screen.MEASURE.name), definition = measureModelFactory)
    factory<MviIntent<MeasureIntent.Action>>(named(Screen.MEASURE.name), definition = MeasureIntentFactory)
    factory<MviFragment<MeasureModel.ViewState, MeasureIntent.Action>>(named(Screen.MEASURE.name), definition = measureViewFactory)

    factory<MviModel<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_LIST.name), definition = MembersAndTeamsListModelFactory)
    factory<MviIntent<MembersAndTeamsListIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_LIST.name), definition = MembersAndTeamsListIntentFactory)
    factory<MviFragment<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_LIST.name), definition = MembersAndTeamsListViewFactory)

    // Like basemap select, this screen's view is registered as MviBottomSheetDialog, not
    // MviFragment.
    factory<MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_SELECT.name), definition = MembersAndTeamsSelectModelFactory)
    factory<MviIntent<MembersAndTeamsSelectIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_SELECT.name), definition = MembersAndTeamsSelectIntentFactory)
    factory<MviBottomSheetDialog<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_SELECT.name), definition = MembersAndTeamsSelectViewFactory)

    factory<MviModel<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>>(named(Screen.MEMBER_DETAILS.name), definition = MemberDetailsModelFactory)
    factory<MviIntent<MemberDetailsIntent.Action>>(named(Screen.MEMBER_DETAILS.name), definition = MemberDetailsIntentFactory)
    factory<MviDialogFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>>(named(Screen.MEMBER_DETAILS.name), definition = MemberDetailsDialogFactory)

    // The key is MISSION_DETAILS while the classes are the MissionInfo ones. Renaming the enum
    // constant updates this qualifier too, but any caller that passes the name as a raw string
    // would stop matching.
    factory<MviModel<MissionInfoModel.ViewState, MissionInfoIntent.Action>>(named(Screen.MISSION_DETAILS.name), definition = MissionInfoModelFactory)
    factory<MviIntent<MissionInfoIntent.Action>>(named(Screen.MISSION_DETAILS.name), definition = MissionInfoIntentFactory)
    factory<MviFragment<MissionInfoModel.ViewState, MissionInfoIntent.Action>>(named(Screen.MISSION_DETAILS.name), definition = MissionInfoViewFactory)

    // Only model and intent are registered for MISSION_LIST, so resolving a view under this name
    // finds no definition. The same is true for MISSION_MAP, MISSION_OVERVIEW, PORTAL_LOGIN, every
    // SETTINGS_ screen and SPLASH.
    factory<MviModel<MissionListModel.ViewState, MissionListIntent.Action>>(named(Screen.MISSION_LIST.name), definition = MissionListModelFactory)
    factory<MviIntent<MissionListIntent.Action>>(named(Screen.MISSION_LIST.name), definition = MissionListIntentFactory)

    factory<MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action>>(named(Screen.MISSION_MAP.name), definition = MissionMapContainerModelFactory)
    factory<MviIntent<MissionMapContainerIntent.Action>>(named(Screen.MISSION_MAP.name), definition = MissionMapContainerIntentFactory)

    // The materials screen's view is a dialog fragment, while its category and form screens below
    // register plain MviFragment views.
    factory<MviModel<MaterialsModel.ViewState, MaterialsIntent.Action>>(named(Screen.MISSION_MATERIALS.name), definition = MaterialsModelFactory)
    factory<MviIntent<MaterialsIntent.Action>>(named(Screen.MISSION_MATERIALS.name), definition = MaterialsIntentFactory)
    factory<MviDialogFragment<MaterialsModel.ViewState, MaterialsIntent.Action>>(named(Screen.MISSION_MATERIALS.name), definition = MaterialsViewFactory)

    factory<MviModel<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action>>(named(Screen.MISSION_MATERIALS_CATEGORY.name), definition = MaterialsCategoryModelFactory)
    factory<MviIntent<MaterialsCategoryIntent.Action>>(named(Screen.MISSION_MATERIALS_CATEGORY.name), definition = MaterialsCategoryIntentFactory)
    factory<MviFragment<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action>>(named(Screen.MISSION_MATERIALS_CATEGORY.name), definition = MaterialsCategoryViewFactory)

    // The qualifier ends in SURVEY123_FORMS while the classes are named MaterialsForm, so callers
    // must use this exact constant.
    factory<MviModel<MaterialsFormModel.ViewState, MaterialsFormIntent.Action>>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name), definition = MaterialsFormModelFactory)
    factory<MviIntent<MaterialsFormIntent.Action>>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name), definition = MaterialsFormIntentFactory)
    factory<MviFragment<MaterialsFormModel.ViewState, MaterialsFormIntent.Action>>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name), definition = MaterialsFormViewFactory)

    // The chat feed parts live under MISSION_MESSAGES rather than a CHAT_ name, and lookups for
    // the chat feed must use this constant.
    factory<MviModel<ChatFeedModel.ViewState, ChatFeedIntent.Action>>(named(Screen.MISSION_MESSAGES.name), definition = ChatFeedModelFactory)
    factory<MviIntent<ChatFeedIntent.Action>>(named(Screen.MISSION_MESSAGES.name), definition = ChatFeedIntentFactory)
    factory<MviFragment<ChatFeedModel.ViewState, ChatFeedIntent.Action>>(named(Screen.MISSION_MESSAGES.name), definition = ChatFeedViewFactory)

    // The intent type is spelled MissionOverViewContainerIntent, with a capital V, while the model
    // is MissionOverviewContainerModel. Any get must use each name as written.
    factory<MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action>>(named(Screen.MISSION_OVERVIEW.name), definition = MissionOverviewContainerModelFactory)
    factory<MviIntent<MissionOverViewContainerIntent.Action>>(named(Screen.MISSION_OVERVIEW.name), definition = MissionOverviewContainerIntentFactory)

    // The model factory reads a String and then a MapItemSelection.MultipleItems, and the view
    // factory reads a Bundle. Model and view lookups for this screen therefore need different
    // parameter lists.
    factory<MviModel<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>>(named(Screen.MULTI_ITEM_DETAILS.name), definition = MultiItemDetailsModelFactory)
    factory<MviIntent<MultiItemDetailsIntent.Action>>(named(Screen.MULTI_ITEM_DETAILS.name), definition = MultiItemDetailsIntentFactory)
    factory<MviFragment<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>>(named(Screen.MULTI_ITEM_DETAILS.name), definition = MultiItemDetailsViewFactory)

    factory<MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action>>(named(Screen.PORTAL_LOGIN.name), definition = PortalLoginModelFactory)
    factory<MviIntent<PortalLoginIntent.Action>>(named(Screen.PORTAL_LOGIN.name), definition = portalLoginIntentFactory)

    // The model needs one String parameter and the view one Bundle. The model also pulls
    // ResponderDatabaseMediator from the scope, which must be registered in a module loaded
    // alongside this one.
    factory<MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>>(named(Screen.REPORT_DETAILS.name), definition = ReportDetailsModelFactory)
    factory<MviIntent<ReportDetailsIntent.Action>>(named(Screen.REPORT_DETAILS.name), definition = ReportDetailsIntentFactory)
    factory<MviFragment<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>>(named(Screen.REPORT_DETAILS.name), definition = ReportDetailsViewFactory)

    // The model takes five positional parameters: four Strings and then a Location. Because four
    // share a type, swapping two of them still resolves and only shows up as wrong values inside
    // the model.
    factory<MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>>(named(Screen.REPORT_FORM.name), definition = ReportFormModelFactory)
    factory<MviIntent<ReportFormIntent.Action>>(named(Screen.REPORT_FORM.name), definition = ReportFormIntentFactory)
    factory<MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>>(named(Screen.REPORT_FORM.name), definition = ReportFormViewFactory)

    factory<MviModel<ReportFormListModel.ViewState, ReportFormListIntent.Action>>(named(Screen.REPORT_FORM_LIST.name), definition = reportFormListModelFactory)
    factory<MviIntent<ReportFormListIntent.Action>>(named(Screen.REPORT_FORM_LIST.name), definition = reportFormListIntentFactory)
    factory<MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action>>(named(Screen.REPORT_FORM_LIST.name), definition = ReportFormListViewFactory)

    factory<MviModel<ReportListModel.ViewState, ReportListIntent.Action>>(named(Screen.REPORT_LIST.name), definition = ReportListModelFactory)
    factory<MviIntent<ReportListIntent.Action>>(named(Screen.REPORT_LIST.name), definition = ReportListIntentFactory)
    factory<MviFragment<ReportListModel.ViewState, ReportListIntent.Action>>(named(Screen.REPORT_LIST.name), definition = ReportListViewFactory)

    factory<MviModel<ReportTabsModel.ViewState, ReportTabsIntent.Action>>(named(Screen.REPORT_TABS.name), definition = ReportTabsModelFactory)
    factory<MviIntent<ReportTabsIntent.Action>>(named(Screen.REPORT_TABS.name), definition = ReportTabsIntentFactory)
    factory<MviFragment<ReportTabsModel.ViewState, ReportTabsIntent.Action>>(named(Screen.REPORT_TABS.name), definition = ReportTabsViewFactory)

    factory<MviModel<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action>>(named(Screen.SENSOR_REPORT_FORM_LIST.name), definition = sensorReportFormListModelFactory)
    factory<MviIntent<SensorReportFormListIntent.Action>>(named(Screen.SENSOR_REPORT_FORM_LIST.name), definition = sensorReportFormListIntentFactory)
    factory<MviFragment<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action>>(named(Screen.SENSOR_REPORT_FORM_LIST.name), definition = sensorReportFormListViewFactory)

    // AboutModelFactory reads no parameters, so get for this model needs only the qualifier.
    factory<MviModel<AboutModel.ViewState, AboutIntent.Action>>(named(Screen.SETTINGS_ABOUT.name), definition = AboutModelFactory)
    factory<MviIntent<AboutIntent.Action>>(named(Screen.SETTINGS_ABOUT.name), definition = AboutIntentFactory)

    factory<MviModel<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action>>(named(Screen.SETTINGS_OVERVIEW.name), definition = SettingsOverviewModelFactory)
    factory<MviIntent<SettingsOverviewIntent.Action>>(named(Screen.SETTINGS_OVERVIEW.name), definition = SettingsOverviewIntentFactory)

    factory<MviModel<QRCodeModel.ViewState, QRCodeIntent.Action>>(named(Screen.SETTINGS_QR_CODE.name), definition = QRCodeModelFactory)
    factory<MviIntent<QRCodeIntent.Action>>(named(Screen.SETTINGS_QR_CODE.name), definition = QRCodeIntentFactory)

    // The Bluetooth connect classes are keyed under SETTINGS_SENSOR_BUTTON, so callers must use
    // that constant to find them.
    factory<MviModel<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action>>(named(Screen.SETTINGS_SENSOR_BUTTON.name), definition = BluetoothConnectModelFactory)
    factory<MviIntent<BluetoothConnectIntent.Action>>(named(Screen.SETTINGS_SENSOR_BUTTON.name), definition = BluetoothConnectIntentFactory)

    factory<MviModel<TaldeRaSettingsModel.ViewState, TaldeRaSettingsIntent.Action>>(named(Screen.SETTINGS_TALDERA.name), definition = TaldeRaSettingsModelFactory)
    factory<MviIntent<TaldeRaSettingsIntent.Action>>(named(Screen.SETTINGS_TALDERA.name), definition = TaldeRaSettingsIntentFactory)

    factory<MviModel<SketchDetailsModel.ViewState, SketchDetailsIntent.Action>>(named(Screen.SKETCH_DETAILS.name), definition = SketchDetailsModelFactory)
    factory<MviIntent<SketchDetailsIntent.Action>>(named(Screen.SKETCH_DETAILS.name), definition = SketchDetailsIntentFactory)
    factory<MviFragment<SketchDetailsModel.ViewState, SketchDetailsIntent.Action>>(named(Screen.SKETCH_DETAILS.name), definition = SketchDetailsFragmentFactory)

    factory<MviModel<SplashModel.ViewState, SplashIntent.Action>>(named(Screen.SPLASH.name), definition = SplashModelFactory)
    factory<MviIntent<SplashIntent.Action>>(named(Screen.SPLASH.name), definition = SplashIntentFactory)

    factory<MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>>(named(Screen.SYNC_STATUS_COMPLETE.name), definition = SyncCompleteModelFactory)
    factory<MviIntent<SyncCompleteIntent.Action>>(named(Screen.SYNC_STATUS_COMPLETE.name), definition = SyncCompleteIntentFactory)
    factory<MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>>(named(Screen.SYNC_STATUS_COMPLETE.name), definition = SyncCompleteViewFactory)

    factory<MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action>>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name), definition = SynchronizingModelFactory)
    factory<MviIntent<SynchronizingIntent.Action>>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name), definition = SynchronizingIntentFactory)
    factory<MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action>>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name), definition = SynchronizingViewFactory)

    factory<MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action>>(named(Screen.TASK_DETAILS.name), definition = TaskDetailsModelFactory)
    factory<MviIntent<TaskDetailsIntent.Action>>(named(Screen.TASK_DETAILS.name), definition = TaskDetailsIntentFactory)
    factory<MviFragment<TaskDetailsModel.ViewState, TaskDetailsIntent.Action>>(named(Screen.TASK_DETAILS.name), definition = TaskDetailsViewFactory)

    factory<MviModel<TaskListModel.ViewState, TaskListIntent.Action>>(named(Screen.TASK_LIST.name), definition = TaskListModelFactory)
    factory<MviIntent<TaskListIntent.Action>>(named(Screen.TASK_LIST.name), definition = TaskListIntentFactory)
    factory<MviFragment<TaskListModel.ViewState, TaskListIntent.Action>>(named(Screen.TASK_LIST.name), definition = TaskListFragmentFactory)

    // A new screen needs its own Screen constant and model and intent definitions, plus a view
    // definition if it has one. All of them go inside this module block with the identical
    // qualifier.
    factory<MviModel<TeamDetailsModel.ViewState, TeamDetailsIntent.Action>>(named(Screen.TEAM_DETAILS.name), definition = TeamDetailsModelFactory)
    factory<MviIntent<TeamDetailsIntent.Action>>(named(Screen.TEAM_DETAILS.name), definition = TeamDetailsIntentFactory)
    factory<MviDialogFragment<TeamDetailsModel.ViewState, TeamDetailsIntent.Action>>(named(Screen.TEAM_DETAILS.name), definition = TeamDetailsDialogFactory)
}
