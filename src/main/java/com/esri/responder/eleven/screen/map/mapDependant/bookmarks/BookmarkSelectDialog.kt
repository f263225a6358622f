package com.esri.responder.eleven.screen.map.mapDependant.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Row order in the list matches the order of bookmarks, so a clicked position indexes straight
 * back into this list. The bookmarks and the callback can't be kept, so a sheet the system
 * recreates (rotation, process restore) closes itself.
 */
class BookmarkSelectDialog(
  private val bookmarks: List<Bookmark> = emptyList(),
  private val onBookmarkSelected: (bookmark: Bookmark) -> Unit = {}
) : BottomSheetDialogFragment() {

  private lateinit var resultKey: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) dismiss()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.layout_bookmap_picker, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // If the fragment has no arguments bundle, resultKey becomes an empty string instead of
    // staying uninitialized.
    resultKey = arguments?.getRequiredScreenArgs(Screen.Args.RESULT_KEY).orEmpty()

    val adapter = ArrayAdapter(
      requireContext(),
      R.layout.textview_link_item_layout,
      R.id.linkText,
      bookmarks.map { it.name }
    )

    requireView().findViewById<ListView>(
      R.id.layout_bookmark_picker_listView
    )!!.setOnItemClickListener { _: AdapterView<*>, _: View, pos: Int, _: Long ->
      onBookmarkSelected(bookmarks[pos])
      // Runs after the callback, so one tap gives exactly one selection before the sheet closes.
      dismiss()
    }

    requireView().findViewById<ListView>(
      R.id.layout_bookmark_picker_listView
    )!!.adapter = adapter
  }
}
