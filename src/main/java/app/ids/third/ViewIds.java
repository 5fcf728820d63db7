/*
 * Holds three fixed integer constants in public static fields.
 */
package app.ids.third;

public final class ViewIds {
  public static final int firstViewId = 2131296704;

  public static final int secondViewId = 2131297645;

  public static final int thirdViewId = 2131298033;
}
