package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CorePopupFieldFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Represents the formatting of a field value in a popup.
 */
public final class PopupFieldFormat {

  private final CorePopupFieldFormat mCorePopupFieldFormat;

  /**
   * Constructs a default PopupFieldFormat instance.
   */
  public PopupFieldFormat() {
    this(new CorePopupFieldFormat());
  }

  /**
   * Internal constructor to initialize the model object with internal core object.
   *
   * @param corePopupFieldFormat core popup field format object
   */
  private PopupFieldFormat(CorePopupFieldFormat corePopupFieldFormat) {
    mCorePopupFieldFormat = corePopupFieldFormat;
  }

  /**
   * Internal method to create an instance of this class using core internal object.
   *
   * @param corePopupFieldFormat core popup field format object
   * @return PopupFieldFormat instance, or null if the core object is null
   */
  public static PopupFieldFormat createFromInternal(CorePopupFieldFormat corePopupFieldFormat) {
    // A null core maps to null. getFormat relies on this to report an undefined format.
    return corePopupFieldFormat != null ? new PopupFieldFormat(corePopupFieldFormat) : null;
  }

  /**
   * Returns the field date format.
   *
   * @return date format of the field
   */
  public DateFormat getDateFormat() {
    return CoreConverter.convert(mCorePopupFieldFormat.getDateFormat());
  }

  /**
   * Gets the {@code decimalPlaces} field.
   *
   * @return the {@code decimalPlaces} field
   */
  public long getDecimalPlaces() {
    return mCorePopupFieldFormat.getDecimalPlaces();
  }

  /**
   * Returns the internal object wrapped by this model object.
   *
   * @return the core popup field format object
   */
  public CorePopupFieldFormat getInternal() {
    return mCorePopupFieldFormat;
  }

  /**
   * Returns true if format value applies a thousands separator and false if not.
   *
   * @return true or false depending on format.
   */
  public boolean isUseThousandsSeparator() {
    return mCorePopupFieldFormat.isUseThousandsSeparator();
  }

  /**
   * Sets the format applied to the value in the field.
   *
   * @param dateFormat the format to be applied to the value in the field
   */
  public void setDateFormat(DateFormat dateFormat) {
    Preconditions.checkNotNull(dateFormat, "dateFormat");
    mCorePopupFieldFormat.setDateFormat(CoreConverter.convert(dateFormat));
  }

  /**
   * Sets the {@code decimalPlaces} field.
   *
   * @param decimalPlaces the new {@code decimalPlaces} field
   */
  public void setDecimalPlaces(long decimalPlaces) {
    // The value goes to the core with no range check here, so a negative long is not rejected by
    // this wrapper.
    mCorePopupFieldFormat.setDecimalPlaces(decimalPlaces);
  }

  /**
   * Sets whether the format value applies a thousands separator.
   *
   * @param useThousandsSeparator true if a thousands separator is applied, otherwise false
   */
  public void setUseThousandsSeparator(boolean useThousandsSeparator) {
    mCorePopupFieldFormat.setUseThousandsSeparator(useThousandsSeparator);
  }

  /**
   * Defines the format used to display date values.
   */
  public enum DateFormat {
    /**
     * 28 Aug 2019
     */
    DAY_SHORT_MONTH_YEAR("d MMM yyyy"),
    /**
     * Thursday, August 15, 2019
     */
    LONG_DATE("EEEE, MMMM d, yyyy"),
    /**
     * August 8, 2019
     */
    LONG_MONTH_DAY_YEAR("MMMM d, yyyy"),
    /**
     * August 2019
     */
    LONG_MONTH_YEAR("MMMM yyyy"),
    /**
     * 08/15/2019
     */
    SHORT_DATE("MM/dd/yyyy"),
    /**
     * 25/08/2019
     */
    SHORT_DATE_LE("dd/MM/yyyy"),
    /**
     * 25/08/2019 07:44:47 PM
     */
    SHORT_DATE_LE_LONG_TIME("dd/MM/yyyy hh:mm:ss a"),
    /**
     * 25/08/2019 19:44:47
     */
    SHORT_DATE_LE_LONG_TIME_24("dd/MM/yyyy HH:mm:ss"),
    /**
     * 25/08/2019 07:44 PM
     */
    SHORT_DATE_LE_SHORT_TIME("dd/MM/yyyy hh:mm a"),
    /**
     * 25/08/2019 19:44
     */
    SHORT_DATE_LE_SHORT_TIME_24("dd/MM/yyyy HH:mm"),
    /**
     * 08/28/2019 07:44:47 PM
     */
    SHORT_DATE_LONG_TIME("MM/dd/yyyy hh:mm:ss a"),
    /**
     * 08/28/2019 19:44:47
     */
    SHORT_DATE_LONG_TIME_24("MM/dd/yyyy HH:mm:ss"),
    /**
     * 08/25/2019 07:44 PM
     */
    SHORT_DATE_SHORT_TIME("MM/dd/yyyy hh:mm a"),
    /**
     * 08/25/2019 19:44
     */
    SHORT_DATE_SHORT_TIME_24("MM/dd/yyyy HH:mm"),
    /**
     * Aug 2019
     */
    SHORT_MONTH_YEAR("MMM yyyy"),
    /**
     * 2019
     */
    YEAR("yyyy"),
    /**
     * No pattern; the formatter uses the default SimpleDateFormat pattern.
     */
    UNKNOWN(null);

    /**
     * SimpleDateFormat pattern string
     */
    private final String mPattern;

    /**
     * Constructor to initialize instance with SimpleDateFormat pattern.
     *
     * @param pattern SimpleDateFormat pattern to be used
     */
    DateFormat(String pattern) {
      this.mPattern = pattern;
    }

    /**
     * Creates the formatter for this format, based on the default locale.
     */
    private java.text.DateFormat createFormatter() {
      // The default locale is read on every call. A later change to it affects formatters created
      // afterwards, not ones already returned.
      Locale locale = Locale.getDefault();
      // This is an exact match on en_US. Plain "en" or en_GB take the localized branch, where most
      // constants ignore their pattern.
      if (locale.equals(Locale.US)) {
        // the enum pattern is used as-is only for the US locale; other locales get the platform's localized formats
        return new SimpleDateFormat(mPattern, Locale.US);
      } else {
        // Outside the US locale, the month-first and day-first (LE) variants map to the same
        // style, so day/month order comes from the locale. The 12- and 24-hour variants also share
        // a style, so the clock format comes from the locale too.
        switch (this) {
          case SHORT_DATE:
          case SHORT_DATE_LE:
            return java.text.DateFormat
                .getDateInstance(java.text.DateFormat.SHORT, Locale.getDefault());
          case SHORT_DATE_SHORT_TIME:
          case SHORT_DATE_LE_SHORT_TIME:
          case SHORT_DATE_SHORT_TIME_24:
          case SHORT_DATE_LE_SHORT_TIME_24:
            return java.text.DateFormat
                .getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, Locale.getDefault());
          case SHORT_DATE_LONG_TIME:
          case SHORT_DATE_LE_LONG_TIME:
            return java.text.DateFormat
                .getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.LONG, Locale.getDefault());
          // The 24-hour long-time variants use the MEDIUM time style, while the 12-hour ones above
          // use LONG. The two pairs can therefore render differently in the same locale.
          case SHORT_DATE_LONG_TIME_24:
          case SHORT_DATE_LE_LONG_TIME_24:
            return java.text.DateFormat
                .getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM, Locale.getDefault());
          case LONG_MONTH_DAY_YEAR:
            return java.text.DateFormat
                .getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
          case LONG_DATE:
            return java.text.DateFormat
                .getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());
          // This branch is reached by DAY_SHORT_MONTH_YEAR, LONG_MONTH_YEAR, SHORT_MONTH_YEAR and
          // YEAR. The pattern is kept, but month names follow the default locale; for example,
          // "MMMM yyyy" gives "août 2019" under French. UNKNOWN never arrives here, because
          // getFormatter routes its null pattern elsewhere.
          default:
            return new SimpleDateFormat(mPattern, Locale.getDefault());
        }
      }
    }

    /**
     * Returns the formatter according to this DateFormat. User will need to call format to get the converted date
     * value.
     *
     * @return java.text.DateFormat corresponding to this DateFormat
     */
    public java.text.DateFormat getFormatter() {
      // A null pattern (UNKNOWN) must not reach createFormatter, because SimpleDateFormat throws
      // NullPointerException for a null pattern. A new formatter is built on each call, so callers
      // never share one; SimpleDateFormat is not thread-safe.
      return mPattern != null ? createFormatter() : new SimpleDateFormat();
    }
  }
}
