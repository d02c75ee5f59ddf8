package com.normerex.single.sdk.domain;

import com.normerex.sdk.domain.Order;

/**
 * An order of the single-player SDK; it travels through the same pay screens as an online order.
 */
public class SingleOrder extends Order {
}
