/*
 * Holds the app's custom permission names as string constants.
 */
package uk.co.solnoro;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "uk.co.solnoro.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "uk.co.solnoro.permission.MAPS_RECEIVE";
  }
}
