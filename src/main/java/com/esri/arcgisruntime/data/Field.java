package com.esri.arcgisruntime.data;




import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreField;

/**
 * Wraps a CoreField. Domain and type are cached on first read; the other getters ask the core each
 * time.
 */
public final class Field {

  private final CoreField mCoreField;
  private Domain mDomain;
  private Type mFieldType;

  private Field(CoreField coreField) {
    mCoreField = coreField;
  }

  public static Field createDate(String name, String alias) {
    Preconditions.checkNotEmpty(name, "name");
    // When StringUtils.isEmpty(alias) is true, the name is passed as the alias too. The other create methods do
    // the same.
    return createFromInternal(CoreField.a(name, StringUtils.isEmpty(alias) ? name : alias));
  }

  public static Field createDouble(String name, String alias) {
    Preconditions.checkNotEmpty(name, "name");
    return createFromInternal(CoreField.b(name, StringUtils.isEmpty(alias) ? name : alias));
  }

  public static Field createFloat(String name, String alias) {
    Preconditions.checkNotEmpty(name, "name");
    return createFromInternal(CoreField.c(name, StringUtils.isEmpty(alias) ? name : alias));
  }

  public static Field createFromInternal(CoreField coreField) {
    if (coreField != null) {
      return new Field(coreField);
    }
    return null;
  }

  public static Field createInteger(String name, String alias) {
    Preconditions.checkNotEmpty(name, "name");
    return createFromInternal(CoreField.d(name, StringUtils.isEmpty(alias) ? name : alias));
  }

  public static Field createShort(String name, String alias) {
    Preconditions.checkNotEmpty(name, "name");
    return createFromInternal(CoreField.e(name, StringUtils.isEmpty(alias) ? name : alias));
  }

  public static Field createString(String name, String alias, int fieldLength) {
    Preconditions.checkNotEmpty(name, "name");
    // fieldLength goes to the core unchanged.
    return createFromInternal(CoreField.a(name, StringUtils.isEmpty(alias) ? name : alias, fieldLength));
  }

  public static Field fromJson(String json) {
    Preconditions.checkNotEmpty(json, "json");
    return createFromInternal(CoreField.a(json));
  }

  public String getAlias() {
    return mCoreField.b();
  }

  public Domain getDomain() {
    if (mDomain == null) {
      // A null result is not kept, so a field without a domain asks the core on every call.
      mDomain = CoreConverter.convert(mCoreField.c());
    }
    return mDomain;
  }

  public Type getFieldType() {
    if (mFieldType == null) {
      // Cached once non-null. A null result is fetched again on the next call.
      mFieldType = CoreConverter.convert(mCoreField.e());
    }
    return mFieldType;
  }

  public CoreField getInternal() {
    return mCoreField;
  }

  public int getLength() {
    return mCoreField.g();
  }

  public String getName() {
    return mCoreField.h();
  }

  public boolean isEditable() {
    return mCoreField.d();
  }

  public boolean isNullable() {
    return mCoreField.i();
  }

  public String toJson() {
    return mCoreField.j();
  }

  public enum Type {
    UNKNOWN,
    SHORT,
    INTEGER,
    GUID,
    FLOAT,
    DOUBLE,
    DATE,
    TEXT,
    OID,
    GLOBALID,
    BLOB,
    GEOMETRY,
    RASTER,
    XML
  }

}
