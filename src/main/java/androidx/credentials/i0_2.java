/*
 * Holds three fixed integer constants in public static fields.
 */
package androidx.credentials;

public final class i0_2 {
  public static final int a = 2131231579;

  public static final int b = 2131231600;

  public static final int c = 2131231601;
}
