package com.esri.arcgisruntime.internal.jni;

/**
 * Inherits the native handle from CoreKMLNode. Every accessor passes getHandle() to a static
 * native method.
 */
public class CoreKMLContainer extends CoreKMLNode {

  // Prevent instantiation.
  protected CoreKMLContainer() {
  }


	/**
	 *	Get all the child nodes belonging to the container (native)
	 *
	 *	@return the nodes child to the container
	 */
	public CoreVector getChildNodes() { return CoreVector.fromHandle(nativeGetChildNodes(getHandle())); }

	/**
	 *	Check if the container is open (native)
	 *
	 *	@return true if the container is open. False otherwise
	 */
	public boolean isOpen() { return nativeGetIsOpen(getHandle()); }

	/**
	 * Determine whether the container is partially visible.
	 *
	 * @return partial visibility
	 */
	public boolean isPartiallyVisible() { return nativeGetIsPartiallyVisible(getHandle()); }

	/**
	 *	Gets the list item type for this container (native)
	 *
	 *	@return the list item type of this container
	 */
	public ListItemType getListItemType() { return ListItemType.fromValue(nativeGetListItemType(getHandle())); }

	/**
	 *	Sets the list item type for this container (native)
	 *
	 *	@param listItemType the item type to set
	 */
	public void setListItemType(ListItemType listItemType) {
		// listItemType must not be null. Its int value is what getListItemType maps back through
		// ListItemType.fromValue.
		nativeSetListItemType(getHandle(), listItemType.getValue());
	}

	/**
	 *	Open or close the container (native)
	 *
	 *	@param value true to open
	 */
	public void setOpen(boolean value) {
		nativeSetIsOpen(getHandle(), value);
	}

	/**
	 * Enum values cross the native boundary as int, and the child list returns as a CoreVector
	 * handle.
	 */
	private static native long nativeGetChildNodes(long handle);
	private static native boolean nativeGetIsOpen(long handle);
	private static native boolean nativeGetIsPartiallyVisible(long handle);
	private static native int nativeGetListItemType(long handle);
	private static native void nativeSetListItemType(long handle, int value);
  private static native void nativeSetIsOpen(long handle, boolean value);

}
