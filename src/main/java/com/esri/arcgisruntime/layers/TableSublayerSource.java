package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreTableSublayerSource;

/**
 * A SublayerSource that references a data source in a workspace.
 *
 * <p>It can also be used as a join input for a {@link TableJoinSublayerSource} object.
 */
public final class TableSublayerSource extends SublayerSource {

  private final CoreTableSublayerSource mCoreTableSublayerSource;

  /**
   * Creates a TableSublayerSource with the specified parameters.
   * @param workspaceId A string that identifies the workspace for the data source.
   * @param dataSourceName A string that identifies the data source within the workspace.
   */
  public TableSublayerSource(String workspaceId, String dataSourceName) {
    // The static helper checks the arguments before the core object is built, because this(...)
    // must be the first statement.
    this(createCoreTableSource(workspaceId, dataSourceName));
  }

  private static CoreTableSublayerSource createCoreTableSource(String workspaceId, String dataSourceName) {
    // Both the workspace id and the data source name must be non-empty strings.
    Preconditions.checkNotEmpty(workspaceId, "workspaceId");
    Preconditions.checkNotEmpty(dataSourceName, "dataSourceName");

    return new CoreTableSublayerSource(workspaceId, dataSourceName);
  }

  /**
   * Creates a TableSublayerSource wrapper for a given core object.
   *
   * @param coreSource The core TableSublayerSource object.
   * @return A new TableSublayerSource wrapper for the given core object, or null if the core object is null.
   */
  public static TableSublayerSource createFromInternal(CoreTableSublayerSource coreSource) {
    // Each call makes a new wrapper, because this type has no wrapper cache.
    return coreSource != null ? new TableSublayerSource(coreSource) : null;
  }

  /**
   * The data source identifier
   *
   * @return data source name
   */
  public String getDataSourceName() {
    return mCoreTableSublayerSource.getDataSourceName();
  }

  /**
   * The geodatabase-version identifier
   *
   * @return gdbVersion
   */
  public String getGeodatabaseVersion() {
    return mCoreTableSublayerSource.getGeodatabaseVersion();
  }

  /**
   * The workspace id.
   *
   * @return workspace id
   */
  public String getWorkspaceId() {
    return mCoreTableSublayerSource.getWorkspaceId();
  }

  /**
   * Sets the geodatabase-version identifier
   *
   * @param gdbVersion geodatabase version
   */
  public void setGeodatabaseVersion(String gdbVersion) {
    // There is no check here, unlike the constructor arguments. Any value, including null, goes
    // straight to the core.
    mCoreTableSublayerSource.setGeodatabaseVersion(gdbVersion);
  }

  /**
   * Creates a TableSublayerSource wrapper for a given core source.
   *
   * @param coreTableSublayerSource The core TableSublayerSource object.
   */
  private TableSublayerSource(CoreTableSublayerSource coreTableSublayerSource) {
    super(coreTableSublayerSource);
    mCoreTableSublayerSource = coreTableSublayerSource;
  }
}
