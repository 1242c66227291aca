package callback;

/**
 * Posted on the "Paid" bus after a payment finishes.
 */
public class PaidEvent {
}
