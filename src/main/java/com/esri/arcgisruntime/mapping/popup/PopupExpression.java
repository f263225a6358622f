package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CorePopupExpression;

/**
 * Represents an Arcade Expression that will be evaluated for each feature in the popup.
 */
public final class PopupExpression {

  /**
   * All state lives in this core object. Every getter and setter reads or writes it directly, so
   * no value is cached on the Java side.
   */
  private final CorePopupExpression mCorePopupExpression;

  /**
   * Creates a new PopupExpression wrapping a new core popup expression.
   */
  public PopupExpression() {
    // The public constructor creates a fresh core object owned by this wrapper. createFromInternal
    // instead shares a core object supplied by the caller.
    this(new CorePopupExpression());
  }

  private PopupExpression(CorePopupExpression corePopupExpression) {
    mCorePopupExpression = corePopupExpression;
  }

  /**
   * Creates a PopupExpression object from the core internal.
   *
   * @param corePopupExpression Internal core Popup Expression object to wrap.
   * @return A new {@code PopupExpression} wrapping the core internal Popup Expression
   */
  public static PopupExpression createFromInternal(CorePopupExpression corePopupExpression) {
    // Callers must pass a non-null core. Unlike the format and media value factories, null is not
    // mapped to null here, and every accessor dereferences the field. Two wrappers made from the
    // same core see each other's changes.
    return new PopupExpression(corePopupExpression);
  }

  /**
   * Gets the Arcade expression that will be evaluated for each feature.
   *
   * @return The Arcade expression.
   */
  public String getExpression() {

    return mCorePopupExpression.getExpression();
  }

  /**
   * Gets the internal object wrapped by this model object.
   *
   * @return the core popup expression object
   */
  public CorePopupExpression getInternal() {
    return mCorePopupExpression;
  }

  /**
   * Gets the name of the Popup Expression.
   *
   * @return The name of the expression.
   */
  public String getName() {
    return mCorePopupExpression.getName();
  }

  /**
   * Gets the return type of the final evaluated expression.
   *
   * @return The expression return type
   */
  public ReturnType getReturnType() {
    return CoreConverter.convert(mCorePopupExpression.getReturnType());
  }

  /**
   * Gets the title of the final evaluated expression.
   *
   * @return The title of the expression.
   */
  public String getTitle() {
    return mCorePopupExpression.getTitle();
  }

  /**
   * Sets the Arcade expression that will be evaluated for each feature.
   *
   * @param expression The Arcade expression
   */
  public void setExpression(String expression) {
    mCorePopupExpression.setExpression(expression);
  }

  /**
   * Sets the name of the Popup Expression.
   *
   * @param name The name of the expression.
   */
  public void setName(String name) {
    mCorePopupExpression.setName(name);
  }

  /**
   * Sets the return type of the final evaluated expression.
   *
   * @param returnType The expression return type.
   */
  public void setReturnType(ReturnType returnType) {
    Preconditions.checkNotNull(returnType, "returnType");
    mCorePopupExpression.setReturnType(CoreConverter.convert(returnType));
  }

  /**
   * Sets the title of the final evaluated expression.
   *
   * @param title The expression title.
   */
  public void setTitle(String title) {
    mCorePopupExpression.setTitle(title);
  }

  /**
   * Defines the return type associated with the expression.
   */
  public enum ReturnType {

    /**
     * A string.
     */
    STRING,

    /**
     * A number.
     */
    NUMBER,
  }
}
