/*
 * Callback that passes one chosen PayTypeItem to onEvent.
 */
package callback;

import com.bratezo.app.ui.activity.paid.item.PayTypeItem;

public interface PayWayListener {
    void onEvent(PayTypeItem item);
}
