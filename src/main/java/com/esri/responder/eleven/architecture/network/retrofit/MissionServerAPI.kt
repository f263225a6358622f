/*
 * Declares the Retrofit endpoints used to reach a portal and its mission servers; Retrofit builds
 * the implementation, and each suspend method returns the parsed response body. Paths are
 * relative, so they resolve against whatever base URL the Retrofit instance was built with.
 * Authenticated calls pass the caller's string unchanged as the Authorization header value. The
 * federated token call instead sends the portal token as a form field, and the health check sends
 * no credentials at all.
 */
package com.esri.responder.eleven.architecture.network.retrofit

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.network.retrofit.data.FederatedToken
import com.esri.responder.eleven.architecture.network.retrofit.data.MissionServerHealthCheck
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo
import com.esri.responder.eleven.architecture.network.retrofit.data.SocketConnectionInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface MissionServerAPI {

    // generate a federated token with a portal token
    @FormUrlEncoded
    @POST("sharing/rest/generateToken?f=json")
    suspend fun getFederatedToken(
        @Field("token") bearerToken: String,
        @Field("serverURL") missionServerUrl: String,
        @Field("referer") missionServerUrlReferer: String,
        @Field("expiration") tokenExpirationTime: Long,
    ): FederatedToken

    // retrieve the mission server health check -- sent without an auth header
    @GET("rest/info/healthcheck?f=pjson")
    suspend fun getServerHealthCheck(): MissionServerHealthCheck

    // retrieve the portal's hosted mission servers
    @GET("sharing/rest/portals/0123456789ABCDEF/servers/?f=json")
    suspend fun getMissionServers(@Header("Authorization") bearerToken: String): ServerListInfo

    // retrieve the portal's metadata
    @GET("rest/self?f=pjson")
    suspend fun getSelf(@Header("Authorization") bearerToken: String): PortalSelfInfo

    // retrieve the mission's metadata
    @GET("rest/services/{id}/MissionServer?f=json")
    suspend fun getMissionInfo(
        @Path("id") missionId: String,
        @Header("Authorization") bearerToken: String,
    ): MissionInfo

    // retrieve the mission's apis urls
    @GET("rest/services/{id}/MissionServer/connectionInfo?f=json&appId=arcgisMissionResponder")
    suspend fun getConnectionInfo(
        @Path("id") missionId: String,
        @Header("Authorization") bearerToken: String,
    ): SocketConnectionInfo

}
