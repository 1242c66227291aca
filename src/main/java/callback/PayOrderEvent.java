package callback;

/**
 * Posted on the "PayOrder" bus; status is the order list filter to reload.
 */
public class PayOrderEvent {
    public int status;

    public PayOrderEvent(int status) {
        this.status = status;
    }
}
