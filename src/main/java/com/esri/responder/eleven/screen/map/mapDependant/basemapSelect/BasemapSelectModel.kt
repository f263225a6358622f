/*
 * Drives the basemap picker: it keeps one view state, starting with a built-in default item and
 * the loading flag on, and pushes every change through viewStateStream. Observing actions starts
 * two coroutines under the parent job: one handles selection actions, and one fetches the portal's
 * gallery basemaps, then clears loading and sets either the list or the error flag. The fetch
 * finds the gallery group, queries its web maps sorted by title, then loads each item's title and
 * thumbnail into a BasemapItem. awaitResult suspends on each ArcGIS ListenableFuture along the
 * way.
 */
package com.esri.responder.eleven.screen.map.mapDependant.basemapSelect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.enums.BasemapType
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import com.esri.responder.eleven.common.util.getBitmapFromVectorDrawable
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.arcGIS.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BasemapSelectModel: MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> {

  companion object {
    private const val TAG = "BaseMapSelectModel"
  }

  /**
   * Parent job to cancel all children.
   */
  override var parentJob = ParentJob()

  /**
   * Each change replaces this with a copy and then emits it, so later copies keep earlier fields.
   */
  private var viewState = ViewState(
    default = BasemapItem(
      title = context.getString(R.string.default_basemap),
      type = BasemapType.DEFAULT,
      bitmap = context.getBitmapFromVectorDrawable(R.drawable.ic_map_thumbnail_default)
    ),
    basemaps = mutableSetOf(),
    showLoading = true,
    showError = false
  )

  override val viewStateStream = MutableStateFlow(viewState)

  override fun observeActions(flow: Flow<BasemapSelectIntent.Action>) {
    flow
      .flowOn(CoroutineDispatchers.MVI)
      .onEach { handleAction(it) }
      .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

    // The fetch runs once per observeActions call, on IO, and in parallel with action handling.
    CoroutineScope(CoroutineDispatchers.IO + parentJob.child()).launch {
      runCatching { getBaseMaps() }
        .onSuccess {
          // Only basemaps and the flags change; the default item stays as built above.
          viewState = viewState.copy(basemaps = it, showLoading = false, showError = false)
          viewStateStream.emit(viewState)
        }
        .onFailure {
          // On failure any previously loaded basemaps are kept and only the flags change.
          viewState = viewState.copy(showLoading = false, showError = true)
          viewStateStream.emit(viewState)
        }
    }
  }

  private fun handleAction(action: BasemapSelectIntent.Action) {
    when (action) {
      is BasemapSelectIntent.Action.SelectBasemap -> {
        viewState = viewState.copy(
          showBaseMap = TransientValue(TransientValue.Type.SingleRetrieval, action.type)
        )
        // Emitted on the UI dispatcher because handleAction runs in the UI-scoped collector.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
      }
    }
  }

  private suspend fun getBaseMaps(): Set<BasemapItem> {
    // Any failure in the query chain surfaces as this single generic Throwable; the real cause is
    // only logged.
    val error = Throwable("Failed to fetch basemaps")
    // query basemap gallery
    val basemapGalleryQuery = SyncedPortal.portalInfo.run {
      // Uses the vector gallery query when the portal JSON has useVectorBasemaps set to true;
      // otherwise it uses the standard gallery query. The String cast sits outside runCatching, so
      // a null or non-string query throws straight to the caller's onFailure.
      if (unknownJson["useVectorBasemaps"] as? Boolean == true) {
        unknownJson?.get("vectorBasemapGalleryGroupQuery")
      } else {
        basemapGalleryGroupQuery
      }
    } as String
    return runCatching {
      SyncedPortal.findGroupsAsync(PortalQueryParameters(basemapGalleryQuery)).awaitResult()
    }.mapCatching { galleryGroupResults ->
      val galleryGroup: PortalGroup? = galleryGroupResults.results.first()
      galleryGroup?.let {
        // Keeps web maps in the gallery group and drops items that are also web mapping
        // applications.
        val basemapQuery = "group:\"${it.groupId}\" AND (type:\"Web Map\" AND -type:\"Web Mapping Application\")"
        val defaultSortField = "title"
        val defaultSortOrder = PortalQueryParameters.SortOrder.ASCENDING
        val queryParameters = PortalQueryParameters().apply {
          sortField = defaultSortField
          sortOrder = defaultSortOrder
          query = basemapQuery
          // Only one page of at most 20 items is fetched.
          limit = 20
        }
        SyncedPortal.findItemsAsync(queryParameters).awaitResult()
      }!!
    }.mapCatching { results ->
      val basemaps = mutableSetOf<BasemapItem>()
      var erroredOutMaps = 0
      val portalItemList = results.results
      // This returns from getBaseMaps itself with an empty set, which shows no error.
      if (portalItemList.isEmpty()) return basemaps
      // Items are loaded one after another. A failed load or a null thumbnail skips only that
      // item, not the whole list.
      portalItemList.forEach { portalItem ->
        runCatching { portalItem.await() }
          .mapCatching { item -> item.title to portalItem.fetchThumbnailAsync().awaitResult() }
          .onSuccess { (title, byteArray) ->
            byteArray?.let {
              val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
              // The type comes from the item's title, so renamed items may map differently.
              val mapType = BasemapType.fromPortalItemName(title)
              val newBasemap = BasemapItem(title, mapType, bitmap)
              basemaps.add(newBasemap)
              erroredOutMaps++
            }
          }
          .onFailure { erroredOutMaps++ }
      }
      return basemaps
    }.getOrElse {
      Log.e(TAG, it.toString())
      throw error
    }
  }

  /**
   * Suspends until the future is done and resumes with its result; a null result fails unless the result type is Void.
   */
  private suspend inline fun <reified T> ListenableFuture<T>.awaitResult(): T =
    suspendCancellableCoroutine { cont ->
      val isVoid = T::class == Void::class
      // The listener removes itself and returns if the continuation already finished, so it
      // resumes at most once.
      val doneListener = object : Runnable {
        override fun run() {
          removeDoneListener(this)
          if (cont.isCompleted) return
          runCatching { get() }
            .mapCatching { if (it == null && !isVoid) throw EmptyResultException() else it }
            .onSuccess { cont.resumeWith(Result.success(it)) }
            .onFailure {
              // Null results fail only when T is not Void; all other errors are passed through
              // checkForUnknownHostException.
              if (it is NullPointerException || it is EmptyResultException) {
                if (!isVoid) cont.resumeWith(Result.failure(it.checkForUnknownHostException()))
              } else {
                cont.resumeWith(Result.failure(it.checkForUnknownHostException()))
              }
            }
        }
      }
      addDoneListener(doneListener)
      // On cancellation the listener is detached and the future is cancelled without interrupting
      // its thread.
      cont.invokeOnCancellation {
        removeDoneListener(doneListener)
        cancel(false)
      }
    }


  /**
   * showBaseMap defaults to an empty TransientValue until a selection is made.
   */
  data class ViewState(
    val default: BasemapItem,
    val basemaps: Set<BasemapItem>,
    val showLoading: Boolean,
    val showError: Boolean,
    val showBaseMap: TransientValue<BasemapType> = TransientValue()
  ): MviModel.ViewState

  /**
   * Pairs a portal item's title with the type derived from it and its decoded thumbnail.
   */
  data class BasemapItem(
    val title: String,
    val type: BasemapType,
    val bitmap: Bitmap
  )
}
