// Stand-in for the Funsol in-app billing helper library's error kinds (the ones the app reports).
package com.funsol.iap.billing.model

enum class ErrorType {
    SERVICE_DISCONNECTED,
    USER_CANCELED,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    ERROR,
    ITEM_ALREADY_OWNED,
    ITEM_NOT_OWNED,
    PRODUCT_NOT_EXIST,
    CONSUME_ERROR,
}
