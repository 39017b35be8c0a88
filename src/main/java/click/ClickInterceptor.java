/*
 * Contract for a check that decides whether a click gets consumed.
 */
package click;

public interface ClickInterceptor {
    boolean call();
}
