/*
 * Holds three fixed integer constants in public static fields.
 */
package app.ids.first;

public final class ViewIds {
  public static final int firstViewId = 2131296485;

  public static final int secondViewId = 2131296487;

  public static final int thirdViewId = 2131296488;
}
