package com.vivo.unionsdk.open;

import java.util.List;

/**
 * Gets the state of orders whose result the game missed, one Map per order.
 */
public interface MissOrderEventHandler {
    /**
     * PayManager tells the billing server, with each order, whether such a handler is registered.
     */
    void process(List orderResults);
}
