/*
 * Wraps a privilege string. Through the @JsonAdapter annotation, Gson reads and writes it as a
 * bare JSON string instead of an object with fields.
 */
package com.esri.arcgisruntime.portal;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A privilege of a portal user, as the portal writes it ("portal:user:createItem").
 */
@JsonAdapter(PortalPrivilege.Adapter.class)
public final class PortalPrivilege {

  private final String mPrivilege;

  PortalPrivilege(String privilege) {
    mPrivilege = privilege;
  }

  @Override
  public String toString() {
    return mPrivilege;
  }

  /**
   * write emits JSON null for a null privilege. read takes the next token with nextString, so a
   * JSON null in that position throws rather than giving a null privilege.
   */
  static final class Adapter extends TypeAdapter<PortalPrivilege> {
    @Override
    public void write(JsonWriter out, PortalPrivilege value) throws IOException {
      out.value(value != null ? value.mPrivilege : null);
    }

    @Override
    public PortalPrivilege read(JsonReader in) throws IOException {
      return new PortalPrivilege(in.nextString());
    }
  }
}
