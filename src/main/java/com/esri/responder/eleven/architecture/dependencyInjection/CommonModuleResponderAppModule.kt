/*
 * Registers the app's dependency definitions into a Koin module passed in by the caller. invoke
 * adds four unqualified singletons first, then a set of factories for each screen, keyed by the
 * name of a Screen enum constant. For every screen it binds an MviModel and an
 * MviIntent<MviModel.State>. For many screens it also binds the view, typed as MviFragment,
 * MviDialogFragment or MviBottomSheetDialog. A caller gets a screen's pieces by requesting the
 * base type together with named(screen.name). The lambdas run only when Koin resolves their
 * definition, so invoke itself only records them.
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
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Declared as an object implementing Function1<Module, Unit>, so its single instance can be passed
 * wherever a (Module) -> Unit is expected. That includes Koin's module builder, which takes a
 * Module.() -> Unit, because Kotlin accepts one of these function types for the other. Being
 * internal, it is visible only inside its own compilation module.
 */
internal object CommonModuleResponderAppModule : Function1<Module, Unit>{
    /**
     * invoke only records definitions in the given module; none of the lambdas below runs at this
     * point. Koin runs a lambda when its definition is first requested, so one entry may depend on
     * another declared further down, and the order of registrations does not change how anything
     * resolves.
     */
    override fun invoke(module: Module) {
        module.single<Unit> {
            AuthenticationManager()
        }

        // single keeps one SharedPreferencesRepository per started Koin application. The first
        // request runs the lambda, and every later request, from any screen's intent, returns that
        // same object, so any state it holds is shared by all screens resolved from this
        // container.
        module.single<SharedPreferencesRepository> {
            SharedPreferencesRepository()
        }

        // Same single lifetime as the repository above: one PortalUrlRepository is built on first
        // request and then reused by every dependent in the container.
        module.single<PortalUrlRepository> {
            PortalUrlRepository()
        }

        // OAuthManger is spelled this way in both the type parameter and the constructor, and a
        // request must name the type exactly as written here to reach this singleton.
        module.single<OAuthManger> {
            OAuthManger()
        }

        // Screen-scoped entries start here. Each uses factory, so every request runs the lambda
        // again and returns a new object, and nothing is cached between two lookups of the same
        // screen. The qualifier is the enum constant's name string, so this entry is keyed by
        // (MviModel, "SPLASH"), and a request for MviModel with no name or with another screen's
        // name does not reach it.
        module.factory<MviModel>(named(Screen.SPLASH.name))  {
            com.esri.responder.eleven.splash.SplashMviModel()
        }

        // The intent shares the model's name, but Koin also keys by type, so (MviModel, "SPLASH")
        // and (MviIntent, "SPLASH") are separate entries. The get() inside has no qualifier and
        // takes its type from the constructor's parameter, so it can only bind to a definition
        // registered without a name, such as one of the singletons above, never to a screen-named
        // factory.
        module.factory<MviIntent<MviModel.State>>(named(Screen.SPLASH.name))  {
            com.esri.responder.eleven.splash.SplashMviIntent(get())
        }

        // The portal login screen follows the same two-entry pattern: a model keyed by
        // "PORTAL_LOGIN", and an intent whose constructor argument is resolved from the unnamed
        // definitions.
        module.factory<MviModel>(named(Screen.PORTAL_LOGIN.name))  {
            com.esri.responder.eleven.portalLogin.PortalLoginMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.PORTAL_LOGIN.name))  {
            com.esri.responder.eleven.portalLogin.PortalLoginMviIntent(get())
        }

        // The settings screens below each register only a model and an intent, with no view type
        // bound under their names. A request such as MviFragment with named("SETTINGS_OVERVIEW")
        // therefore finds no definition in this module.
        module.factory<MviModel>(named(Screen.SETTINGS_OVERVIEW.name))  {
            com.esri.responder.eleven.settings.SettingsOverviewMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SETTINGS_OVERVIEW.name))  {
            com.esri.responder.eleven.settings.SettingsOverviewMviIntent(get())
        }

        module.factory<MviModel>(named(Screen.SETTINGS_ABOUT.name))  {
            com.esri.responder.eleven.settings.SettingsAboutMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SETTINGS_ABOUT.name))  {
            com.esri.responder.eleven.settings.SettingsAboutMviIntent(get())
        }

        module.factory<MviModel>(named(Screen.SETTINGS_QR_CODE.name))  {
            com.esri.responder.eleven.settings.SettingsQrCodeMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SETTINGS_QR_CODE.name))  {
            com.esri.responder.eleven.settings.SettingsQrCodeMviIntent(get())
        }

        // The qualifier comes from Screen.SETTINGS_TALDERA while the classes are spelled
        // SettingsTaldeRa. Only the qualifier string takes part in lookup, so the different
        // spellings do not affect matching.
        module.factory<MviModel>(named(Screen.SETTINGS_TALDERA.name))  {
            com.esri.responder.eleven.settings.SettingsTaldeRaMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SETTINGS_TALDERA.name))  {
            com.esri.responder.eleven.settings.SettingsTaldeRaMviIntent(get())
        }

        module.factory<MviModel>(named(Screen.SETTINGS_SENSOR_BUTTON.name))  {
            com.esri.responder.eleven.settings.SettingsSensorButtonMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SETTINGS_SENSOR_BUTTON.name))  {
            com.esri.responder.eleven.settings.SettingsSensorButtonMviIntent(get())
        }

        // Mission list and mission overview, like the settings screens, bind a model and an intent
        // only.
        module.factory<MviModel>(named(Screen.MISSION_LIST.name))  {
            com.esri.responder.eleven.missionList.MissionListMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_LIST.name))  {
            com.esri.responder.eleven.missionList.MissionListMviIntent(get())
        }

        module.factory<MviModel>(named(Screen.MISSION_OVERVIEW.name))  {
            com.esri.responder.eleven.missionOverview.MissionOverviewMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_OVERVIEW.name))  {
            com.esri.responder.eleven.missionOverview.MissionOverviewMviIntent(get())
        }

        // From here many screens also bind their view, registered under its base type, so for
        // MAP_AREAS the key is (MviFragment, "MAP_AREAS"). A caller must request MviFragment, not
        // MapAreasFragment, with that name, because Koin matches the declared type and not the
        // subclass the lambda builds.
        module.factory<MviFragment>(named(Screen.MAP_AREAS.name))  {
            MapAreasFragment()
        }

        module.factory<MviModel>(named(Screen.MAP_AREAS.name))  {
            com.esri.responder.eleven.mapAreas.MapAreasMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MAP_AREAS.name))  {
            com.esri.responder.eleven.mapAreas.MapAreasMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.MISSION_DETAILS.name))  {
            MissionDetailsFragment()
        }

        module.factory<MviModel>(named(Screen.MISSION_DETAILS.name))  {
            com.esri.responder.eleven.missionDetails.MissionDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_DETAILS.name))  {
            com.esri.responder.eleven.missionDetails.MissionDetailsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.MEMBERS_AND_TEAMS_LIST.name))  {
            MembersAndTeamsListFragment()
        }

        module.factory<MviModel>(named(Screen.MEMBERS_AND_TEAMS_LIST.name))  {
            com.esri.responder.eleven.membersAndTeamsList.MembersAndTeamsListMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MEMBERS_AND_TEAMS_LIST.name))  {
            com.esri.responder.eleven.membersAndTeamsList.MembersAndTeamsListMviIntent(get())
        }

        // This screen's view is bound as MviBottomSheetDialog rather than MviFragment, so the
        // caller must pick the matching base type per screen. Asking for MviFragment under
        // "MEMBERS_AND_TEAMS_SELECT" finds nothing, while MviBottomSheetDialog under that name
        // yields a new MembersAndTeamsSelectContactsBottomSheetDialogFragment.
        module.factory<MviBottomSheetDialog>(named(Screen.MEMBERS_AND_TEAMS_SELECT.name))  {
            MembersAndTeamsSelectContactsBottomSheetDialogFragment()
        }

        module.factory<MviModel>(named(Screen.MEMBERS_AND_TEAMS_SELECT.name))  {
            com.esri.responder.eleven.membersAndTeamsSelectContacts.MembersAndTeamsSelectContactsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MEMBERS_AND_TEAMS_SELECT.name))  {
            com.esri.responder.eleven.membersAndTeamsSelectContacts.MembersAndTeamsSelectContactsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.MISSION_MATERIALS_CATEGORY.name))  {
            MissionMaterialsCategoryFragment()
        }

        module.factory<MviModel>(named(Screen.MISSION_MATERIALS_CATEGORY.name))  {
            com.esri.responder.eleven.missionMaterialsCategory.MissionMaterialsCategoryMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_MATERIALS_CATEGORY.name))  {
            com.esri.responder.eleven.missionMaterialsCategory.MissionMaterialsCategoryMviIntent(get())
        }

        // MISSION_MATERIALS is bound as MviDialogFragment, as are CHAT_DETAILS, MEMBER_DETAILS,
        // TEAM_DETAILS and both sync status screens further down. Its neighbour
        // MISSION_MATERIALS_CATEGORY uses MviFragment, so two screens in the same area need
        // different request types.
        module.factory<MviDialogFragment>(named(Screen.MISSION_MATERIALS.name))  {
            MissionMaterialsFragment()
        }

        module.factory<MviModel>(named(Screen.MISSION_MATERIALS.name))  {
            com.esri.responder.eleven.missionMaterials.MissionMaterialsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_MATERIALS.name))  {
            com.esri.responder.eleven.missionMaterials.MissionMaterialsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name))  {
            MissionMaterialsSurvey123FormsFragment()
        }

        module.factory<MviModel>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name))  {
            com.esri.responder.eleven.missionMaterialsSurvey123Forms.MissionMaterialsSurvey123FormsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name))  {
            com.esri.responder.eleven.missionMaterialsSurvey123Forms.MissionMaterialsSurvey123FormsMviIntent(get())
        }

        // MISSION_MAP registers a model and an intent, but no view under its name in this module.
        module.factory<MviModel>(named(Screen.MISSION_MAP.name))  {
            com.esri.responder.eleven.map.CESDKMapMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_MAP.name))  {
            com.esri.responder.eleven.map.CESDKMapMviIntent(get())
        }

        // The classes bound to MISSION_MESSAGES live in the masterLassMap package and have names
        // unrelated to the screen. Only the qualifier links them, so a request for (MviModel,
        // "MISSION_MESSAGES") returns a MasterLassMapMviModel.
        module.factory<MviFragment>(named(Screen.MISSION_MESSAGES.name))  {
            MasterLassMapActivityFragment()
        }

        module.factory<MviModel>(named(Screen.MISSION_MESSAGES.name))  {
            com.esri.responder.eleven.masterLassMap.MasterLassMapMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MISSION_MESSAGES.name))  {
            com.esri.responder.eleven.masterLassMap.MasterLassMapMviIntent(get())
        }

        module.factory<MviDialogFragment>(named(Screen.CHAT_DETAILS.name))  {
            ChatDetailsDialogFragment()
        }

        module.factory<MviModel>(named(Screen.CHAT_DETAILS.name))  {
            com.esri.responder.eleven.chatDetails.ChatDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.CHAT_DETAILS.name))  {
            com.esri.responder.eleven.chatDetails.ChatDetailsMviIntent(get())
        }

        module.factory<MviDialogFragment>(named(Screen.MEMBER_DETAILS.name))  {
            MemberDetailsDialogFragment()
        }

        module.factory<MviModel>(named(Screen.MEMBER_DETAILS.name))  {
            com.esri.responder.eleven.memberDetails.MemberDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MEMBER_DETAILS.name))  {
            com.esri.responder.eleven.memberDetails.MemberDetailsMviIntent(get())
        }

        module.factory<MviDialogFragment>(named(Screen.TEAM_DETAILS.name))  {
            TeamDetailsDialogFragment()
        }

        module.factory<MviModel>(named(Screen.TEAM_DETAILS.name))  {
            com.esri.responder.eleven.teamDetails.TeamDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.TEAM_DETAILS.name))  {
            com.esri.responder.eleven.teamDetails.TeamDetailsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.SKETCH_DETAILS.name))  {
            SketchDetailsFragment()
        }

        module.factory<MviModel>(named(Screen.SKETCH_DETAILS.name))  {
            com.esri.responder.eleven.sketchDetails.SketchDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SKETCH_DETAILS.name))  {
            com.esri.responder.eleven.sketchDetails.SketchDetailsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.CHAT_CONVERSATION.name))  {
            ChatConversationFragment()
        }

        module.factory<MviModel>(named(Screen.CHAT_CONVERSATION.name))  {
            com.esri.responder.eleven.chatConversation.ChatConversationMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.CHAT_CONVERSATION.name))  {
            com.esri.responder.eleven.chatConversation.ChatConversationMviIntent(get())
        }

        // Task list and task details, below, are separate screens with their own keys. Each
        // request builds a fresh model, so no state passes from one to the other through these
        // factories.
        module.factory<MviFragment>(named(Screen.TASK_LIST.name))  {
            TasksListFragment()
        }

        module.factory<MviModel>(named(Screen.TASK_LIST.name))  {
            com.esri.responder.eleven.missionTasksList.TasksListMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.TASK_LIST.name))  {
            com.esri.responder.eleven.missionTasksList.TasksListMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.TASK_DETAILS.name))  {
            TaskDetailsFragment()
        }

        module.factory<MviModel>(named(Screen.TASK_DETAILS.name))  {
            com.esri.responder.eleven.missionTaskDetails.TaskDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.TASK_DETAILS.name))  {
            com.esri.responder.eleven.missionTaskDetails.TaskDetailsMviIntent(get())
        }

        // REPORT_TABS, REPORT_LIST, REPORT_FORM_LIST, REPORT_FORM and REPORT_DETAILS each get
        // their own three factories, and none of them reuses another's model.
        module.factory<MviFragment>(named(Screen.REPORT_TABS.name))  {
            ReportTabsFragment()
        }

        module.factory<MviModel>(named(Screen.REPORT_TABS.name))  {
            com.esri.responder.eleven.missionReportTabs.ReportTabsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.REPORT_TABS.name))  {
            com.esri.responder.eleven.missionReportTabs.ReportTabsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.REPORT_LIST.name))  {
            ReportListFragment()
        }

        module.factory<MviModel>(named(Screen.REPORT_LIST.name))  {
            com.esri.responder.eleven.missionReportList.ReportListMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.REPORT_LIST.name))  {
            com.esri.responder.eleven.missionReportList.ReportListMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.REPORT_FORM_LIST.name))  {
            ReportFormListFragment()
        }

        module.factory<MviModel>(named(Screen.REPORT_FORM_LIST.name))  {
            com.esri.responder.eleven.missionReportFormList.ReportFormListMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.REPORT_FORM_LIST.name))  {
            com.esri.responder.eleven.missionReportFormList.ReportFormListMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.SENSOR_REPORT_FORM_LIST.name))  {
            SensorReportFormListFragment()
        }

        module.factory<MviModel>(named(Screen.SENSOR_REPORT_FORM_LIST.name))  {
            com.esri.responder.eleven.sensorReportFormList.SensorReportFormListMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SENSOR_REPORT_FORM_LIST.name))  {
            com.esri.responder.eleven.sensorReportFormList.SensorReportFormListMviIntent(get())
        }

        // CREATE_SKETCH and BASEMAP_SELECT both take their model and intent from the basemap
        // package, but they differ by qualifier. A CreateSketchMviModel is therefore never
        // returned for a BASEMAP_SELECT request.
        module.factory<MviFragment>(named(Screen.CREATE_SKETCH.name))  {
            CreateSketchFragment()
        }

        module.factory<MviModel>(named(Screen.CREATE_SKETCH.name))  {
            com.esri.responder.eleven.basemap.CreateSketchMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.CREATE_SKETCH.name))  {
            com.esri.responder.eleven.basemap.CreateSketchMviIntent(get())
        }

        module.factory<MviBottomSheetDialog>(named(Screen.BASEMAP_SELECT.name))  {
            BasemapSelectBottomSheetDialogFragment()
        }

        module.factory<MviModel>(named(Screen.BASEMAP_SELECT.name))  {
            com.esri.responder.eleven.basemap.BasemapSelectMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.BASEMAP_SELECT.name))  {
            com.esri.responder.eleven.basemap.BasemapSelectMviIntent(get())
        }

        // MEASURE's model and intent come from the nested measure.measure package. The package
        // path has no effect on the key, which is still the type plus "MEASURE".
        module.factory<MviFragment>(named(Screen.MEASURE.name))  {
            MeasureFragment()
        }

        module.factory<MviModel>(named(Screen.MEASURE.name))  {
            com.esri.responder.eleven.measure.measure.MeasureMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MEASURE.name))  {
            com.esri.responder.eleven.measure.measure.MeasureMviIntent(get())
        }

        // Three layer screens follow: LAYERS_TOOL, LAYERS and LAYERS_LEGEND. They are keyed by
        // distinct names, so their models are independent objects even when the screens are open
        // together.
        module.factory<MviFragment>(named(Screen.LAYERS_TOOL.name))  {
            LayersToolFragment()
        }

        module.factory<MviModel>(named(Screen.LAYERS_TOOL.name))  {
            com.esri.responder.eleven.layerTool.LayersToolMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.LAYERS_TOOL.name))  {
            com.esri.responder.eleven.layerTool.LayersToolMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.LAYERS.name))  {
            LayersFragment()
        }

        module.factory<MviModel>(named(Screen.LAYERS.name))  {
            com.esri.responder.eleven.layers.LayersMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.LAYERS.name))  {
            com.esri.responder.eleven.layers.LayersMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.LAYERS_LEGEND.name))  {
            LayersLegendFragment()
        }

        module.factory<MviModel>(named(Screen.LAYERS_LEGEND.name))  {
            com.esri.responder.eleven.layersLegend.LayersLegendMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.LAYERS_LEGEND.name))  {
            com.esri.responder.eleven.layersLegend.LayersLegendMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.DROP_POINT.name))  {
            DropPointFragment()
        }

        module.factory<MviModel>(named(Screen.DROP_POINT.name))  {
            com.esri.responder.eleven.dropPoint.DropPointMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.DROP_POINT.name))  {
            com.esri.responder.eleven.dropPoint.DropPointMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.REPORT_FORM.name))  {
            ReportFormFragment()
        }

        module.factory<MviModel>(named(Screen.REPORT_FORM.name))  {
            com.esri.responder.eleven.missionReportForm.ReportFormMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.REPORT_FORM.name))  {
            com.esri.responder.eleven.missionReportForm.ReportFormMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.MULTI_ITEM_DETAILS.name))  {
            MultiItemDetailsFragment()
        }

        module.factory<MviModel>(named(Screen.MULTI_ITEM_DETAILS.name))  {
            com.esri.responder.eleven.multiDetails.MultiItemDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MULTI_ITEM_DETAILS.name))  {
            com.esri.responder.eleven.multiDetails.MultiItemDetailsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.REPORT_DETAILS.name))  {
            ReportDetailsFragment()
        }

        module.factory<MviModel>(named(Screen.REPORT_DETAILS.name))  {
            com.esri.responder.eleven.reportDetails.ReportDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.REPORT_DETAILS.name))  {
            com.esri.responder.eleven.reportDetails.ReportDetailsMviIntent(get())
        }

        module.factory<MviFragment>(named(Screen.MAP_ELEMENT_DETAILS.name))  {
            MapElementDetailsFragment()
        }

        module.factory<MviModel>(named(Screen.MAP_ELEMENT_DETAILS.name))  {
            MapElementDetailsMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.MAP_ELEMENT_DETAILS.name))  {
            MapElementDetailsMviIntent(get())
        }

        // Both sync status screens bind all three parts from the formentry package, with the view
        // typed as MviDialogFragment. When adding a screen, keep each (type, name) pair unique: a
        // second entry with the same type and the same Screen name would collide with the existing
        // one in Koin's registry.
        module.factory<MviDialogFragment>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name))  {
            com.esri.responder.eleven.formentry.SynchronizingTaskStatusDialogFragment()
        }

        module.factory<MviModel>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name))  {
            com.esri.responder.eleven.formentry.SynchronizingTaskStatusMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name))  {
            com.esri.responder.eleven.formentry.SynchronizingTaskStatusMviIntent(get())
        }

        // The completed state mirrors the synchronizing one under its own name, so a request under
        // "SYNC_STATUS_COMPLETE" yields the FinishedTaskStatus classes and never the synchronizing
        // ones.
        module.factory<MviDialogFragment>(named(Screen.SYNC_STATUS_COMPLETE.name))  {
            com.esri.responder.eleven.formentry.FinishedTaskStatusDialogFragment()
        }

        module.factory<MviModel>(named(Screen.SYNC_STATUS_COMPLETE.name))  {
            com.esri.responder.eleven.formentry.FinishedTaskStatusMviModel()
        }

        module.factory<MviIntent<MviModel.State>>(named(Screen.SYNC_STATUS_COMPLETE.name))  {
            com.esri.responder.eleven.formentry.FinishedTaskStatusMviIntent(get())
        }
    }
}
