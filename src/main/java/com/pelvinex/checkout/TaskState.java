package com.pelvinex.checkout;

/** Where a checkout launch stands. */
enum TaskState {
    IDLE, LAUNCHING, PENDING, ACTIVE
}
