/*
 * Holds four fixed integer constants in public static fields.
 */
package androidx.transition;

public final class h_2 {
  public static final int a = 2131297584;

  public static final int b = 2131297735;

  public static final int c = 2131297736;

  public static final int d = 2131297739;
}
