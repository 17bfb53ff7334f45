package com.galnovo.main.bean

/**
 * 未完成的订单
 */
data class UnFinishPayOrderBean(
    val packageName : String?=null ,
    val sku: String?=null,
    val purchaseToken: String?=null,
    val orderId: String?=null, //google订单号
    val ownOrderId: String?=null,//服务器订单号
    val orderType: Int=1,
)
