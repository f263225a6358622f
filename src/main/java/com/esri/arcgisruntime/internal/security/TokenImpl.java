/*
 * An immutable token holder with a value, an HTTPS-only flag and an expiry stored as a long.
 * getExpiration builds a new Calendar from that long on every call.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.impl.util.CoreConverter;

import java.util.Calendar;

/**
 * A token with its expiration time (milliseconds since the epoch, Long.MAX_VALUE for none) and whether it
 * must only be sent over HTTPS.
 */
public final class TokenImpl {

  private final String mValue;
  private final long mExpiration;
  private final boolean mSsl;

  public TokenImpl(String value, long expiration, boolean ssl) {
    mValue = value;
    mExpiration = expiration;
    mSsl = ssl;
  }

  public String getValue() {
    return mValue;
  }

  public Calendar getExpiration() {
    return CoreConverter.toCalendar(mExpiration);
  }

  public boolean isSsl() {
    return mSsl;
  }
}
