/*
 * A no-argument callback that asks the adapter to delete the file of one item's material.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

internal class DeleteMaterialAction(
    private val adapter: MaterialItemAdapter,
    private val item: MaterialsModel.MaterialItemState
) : () -> Unit {
    override fun invoke() {
        adapter.onDeleteFile(item.material)
    }
}
