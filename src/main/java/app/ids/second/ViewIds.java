/*
 * Holds two fixed integer constants in public static fields.
 */
package app.ids.second;

public final class ViewIds {
  public static final int firstViewId = 2131296764;

  public static final int secondViewId = 2131297480;
}
