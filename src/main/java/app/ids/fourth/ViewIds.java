/*
 * Holds one fixed integer constant, viewId, in a public static field.
 */
package app.ids.fourth;

public final class ViewIds {
  public static final int viewId = 2131298027;
}
