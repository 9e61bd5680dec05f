/*
 * Holds three public, non-final static int fields named for countdown, go and time-up sounds.
 */
package app.storage;

public abstract class ArrayIds {
    public static int countdownSound = 2131755008;
    public static int goSound = 2131755011;
    public static int timeUpSound = 2131755013;
}
