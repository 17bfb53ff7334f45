/*
 * Base class for purchase screens built on the billing library. initNestedContent creates a
 * billing client whose purchase updates go to PurchasesListener and starts its connection.
 * launchPurchase queries details for one product, and SkuDetailsListener launches the billing flow
 * with the first result. The outcome returns through PurchasesListener, which passes each purchase
 * to the subclass's onPurchaseCompleted or logs and reports the failure. A single synchronized
 * progress dialog spans the flow. Pending orders are written to preferences as JSON when the
 * activity is destroyed.
 */
package com.galnovo.main.activity

import report.EventReporter
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.welsario.AppConfigHelper
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsResponseListener
import bundle.BundleBuilder
import app.callback.RechargeVipCheckLambda
import app.callback.RechargeVipHttpCallback
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.main.bean.UnFinishPayOrderBean
import app.dialog.ConfirmSheetDialog
import app.dialog.ProgressDialog
import stats.AnalyticsEvent
import prefs.PreferenceWriter
import app.purchase.BillingLogger
import app.purchase.BillingSetupListener
import app.res2.StringRes
import app.AppPreferences
import app.ToastUtil
import app.WordUtil
import java.lang.ref.WeakReference
import java.util.Objects

abstract class RechargeBaseActivity : CommonBaseActivity() {
    /**
     * Null until initNestedContent runs and again after onDestroy.
     */
    var billingClient: BillingClient? = null
    var billingReady: Boolean = false
    /**
     * paymentSource and paymentChannel are only read for logging and event reporting here;
     * paymentChannel is filled from getProductType.
     */
    var paymentSource: String = ""
    var paymentChannel: String = ""
    var vipStatus: Boolean? = null
    /**
     * purchaseDone and purchaseError are set by PurchasesListener and are not read in this class.
     */
    var purchaseDone: Boolean = false
    var purchaseError: Boolean = false
    var progressDialog: ProgressDialog? = null
    var resumed: Boolean = false
    var vipChecked: Boolean = false
    /**
     * Cleared when a purchase is attempted while billing is not ready.
     */
    var googlePayPending: Boolean = false

    companion object {
        const val BILLING_INIT_STATE: Int = 0
    }

    /**
     * Keeps the activity only through a WeakReference, so the listener does not hold the activity
     * in memory; once the activity is gone, updates are dropped.
     */
    class PurchasesListener(
            activity: RechargeBaseActivity
    ) : PurchasesUpdatedListener {
        private val activityRef: WeakReference<RechargeBaseActivity> = WeakReference(activity)

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            val activity = activityRef.get()
            if (activity != null) {
                // In the billing library's response codes, 0 is OK. Each returned purchase goes to
                // onPurchaseCompleted before the success flag and the analytics user property are
                // set.
                if (billingResult.responseCode == 0 && purchases != null) {
                    for (purchase in purchases) {
                        activity.onPurchaseCompleted(purchase)
                    }
                    activity.purchaseDone = true
                    FirebaseAnalytics.getInstance(activity).setUserProperty("payment_user", "1")
                } else if (billingResult.responseCode == 1) {
                    BillingLogger.logPurchase(
                            "GOOGLEPLAY",
                            activity.paymentSource,
                            activity.paymentChannel,
                            billingResult.responseCode,
                            billingResult.debugMessage
                    )
                    // The sheet is shown only when the activity is at least STARTED, because
                    // showing a DialogFragment after state is saved can throw.
                    if (activity.lifecycle.currentState >= Lifecycle.State.STARTED) {
                        val dialogTitle = WordUtil.getString(StringRes.payment_error)
                        val dialogMsg = WordUtil.getString(StringRes.something_wrong)
                        val button = WordUtil.getString(StringRes.contact_customer_service)
                        val dialog = ConfirmSheetDialog()

                        val bundle = BundleBuilder.create(
                                "title", dialogTitle,
                                "content", dialogMsg
                        )
                        bundle.putString("buttonText", button)
                        dialog.arguments = bundle

                        // The confirm button runs RechargeVipCheckLambda, which gets both the
                        // dialog and the activity.
                        dialog.confirmAction = RechargeVipCheckLambda(dialog, activity)
                        dialog.show(activity.supportFragmentManager, "CommonSheetDialogFragment")
                    }

                    // The error flag is set whether or not the dialog could be shown.
                    activity.purchaseError = true
                } else {
                    // Every other response code is logged only; no dialog or flag follows.
                    BillingLogger.logPurchase(
                            "GOOGLEPLAY",
                            activity.paymentSource,
                            activity.paymentChannel,
                            billingResult.responseCode,
                            billingResult.debugMessage
                    )
                }
            }
        }
    }

    /**
     * onBillingReady and onBillingFailed are empty hooks for subclasses.
     */
    open fun onBillingReady() {}
    /** Ends a pay flow that started no purchase: the screen redraws its products and hides the progress. */
    open fun refreshProducts() {
        dismissProgressDialog()
    }
    open fun onBillingFailed() {}

    override fun initNestedContent() {
        super.initNestedContent()

        // getProductType is called during initNestedContent, so subclass implementations must not
        // depend on state set later.
        paymentChannel = getProductType()
        val purchasesListener = PurchasesListener(this)
        val activity = this
        // The connection starts right away; BillingSetupListener gets both the client and the
        // activity.
        billingClient = BillingClientImpl(null, activity, purchasesListener)
            .also { it.startConnection(BillingSetupListener(it, activity)) }
    }

    abstract fun getProductType(): String
    /**
     * When billing is ready, this asks for details of one product of the given type, and
     * SkuDetailsListener handles the reply. Otherwise it clears the pending flag, shows a toast,
     * restarts the connection and closes the progress dialog.
     */
    fun launchPurchase(
        googleProductId: String,
        skyType: String,
    ) {
        if (billingReady) {
            val skuList = ArrayList<String>()
            skuList.add(googleProductId)
            val builder = SkuDetailsParams.newBuilder()
            val skus = ArrayList(skuList)
            builder.setSkusList(skus)
            builder.setType(skyType)
            val client = billingClient
            if (client != null) {
                val params = builder.build()
                // The product id goes to the listener so it can be included in the failure report.
                client.querySkuDetailsAsync(params, SkuDetailsListener(this, googleProductId))
            }
        } else {
            googlePayPending = false
            ToastUtil.show("Google pay is unavailable, Please try again later")
            billingClient?.let { it.startConnection(BillingSetupListener(it, this)) }
            dismissProgressDialog()
        }

    }

    abstract fun onPurchaseCompleted(purchase: Purchase)

    /**
     * Like PurchasesListener, this holds the activity weakly. If the activity is gone, the launch
     * falls back to response code -1, which reports and toasts a failure.
     */
    class SkuDetailsListener(
            activity: RechargeBaseActivity,
            googleProductId: String
    ) : SkuDetailsResponseListener {
        private val activityRef: WeakReference<RechargeBaseActivity> = WeakReference(activity)
        private val productIdRef: WeakReference<String> = WeakReference(googleProductId)
        override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
            val activity = activityRef.get()
            val googleProductId = productIdRef.get()
            if (billingResult.responseCode == 0 && skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    val sku = skuDetails.sku
                    skuDetails.price
                    if (googleProductId == sku) {
                        Objects.toString(productIdRef)
                    }
                }

                // One id was requested, so only the first returned entry is used to build the
                // flow.
                if (skuDetailsList.isNotEmpty()) {
                    val skuDetails = skuDetailsList[0]
                    val skuDetailsParams: ArrayList<SkuDetails> = arrayListOf(skuDetails)
                    // Same checks the billing flow builder applies before building its params
                    require(!skuDetailsParams.isEmpty()) { "SkuDetails must be provided." }
                    for (i in skuDetailsParams.indices) {
                        val details: SkuDetails? = skuDetailsParams[i]
                        require(details != null) { "SKU cannot be null." }
                    }
                    if (skuDetailsParams.size > 1) {
                        val skuType = skuDetailsParams[0].type
                        for (i in skuDetailsParams.indices) {
                            val details: SkuDetails = skuDetailsParams[i]
                            if (skuType != "play_pass_subs" && details.type != "play_pass_subs") {
                                require(skuType == details.type) { "SKUs should have the same type." }
                            }
                        }

                        val packageName: String = org.json.JSONObject(skuDetailsParams[0].originalJson).optString("packageName")
                        for (i in skuDetailsParams.indices) {
                            val details: SkuDetails = skuDetailsParams[i]
                            if (skuType != "play_pass_subs" && details.type != "play_pass_subs") {
                                require(packageName == org.json.JSONObject(details.originalJson).optString("packageName")) { "All SKUs must have the same package name." }
                            }
                        }
                    }
                    // launchBillingFlow needs the activity to show the purchase UI; the ?: -1
                    // covers a missing activity or client.
                    val billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsParams[0]).build()
                    val responseCode =
                        activity?.billingClient?.launchBillingFlow(activity, billingParams)?.responseCode ?: -1
                    // A non-zero launch code sends an analytics event with the channel, source,
                    // product id and app config, then shows a network toast.
                    if (responseCode != 0) {
                        EventReporter.report(
                            AnalyticsEvent(
                                "01010000000",
                                activity?.paymentChannel,
                                activity?.paymentSource,
                                googleProductId,
                                AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()")
                            )
                        )
                        ToastUtil.show(WordUtil.getString(StringRes.net_work_broken))
                    }
                }
            } else {
                // A failed query or a null list shows only the network toast.
                ToastUtil.show(WordUtil.getString(StringRes.net_work_broken))
            }
            // The progress dialog is closed after every query outcome, provided the activity still
            // exists.
            activity?.dismissProgressDialog()
        }
    }

    /**
     * Locking on the activity keeps a single instance: a second call while one is held does
     * nothing.
     */
    fun showProgressDialog() {
        synchronized(this) {
            if (progressDialog == null) {
                val dialog = ProgressDialog()
                val bundle = Bundle()
                bundle.putString("title", null)
                dialog.arguments = bundle
                progressDialog = dialog
                dialog.show(supportFragmentManager, "progressBeforePaying")
            }
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after state is saved. The field is cleared even when
     * the dialog was never added, so the next show creates a fresh one.
     */
    fun dismissProgressDialog() {
        synchronized(this) {
            val dialog = progressDialog
            if (dialog != null && dialog.isAdded) {
                dialog.dismissAllowingStateLoss()
            }
            progressDialog = null
        }
    }

    override fun onDestroy() {
        // Writes only when the list exists; an emptied list is still written as an empty JSON
        // array.
        unfinishedOrders?.let {
            PreferenceWriter.putString(
                AppPreferences.getInstance().preferences,
                "unFinish_order",
                JSON.toJSONString(it)
            )
        }
        super.onDestroy()
        // The client is ended and dropped after the base teardown.
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Null until the first addUnfinishedOrder call. Removal finds entries through the bean's
     * equals.
     */
    var unfinishedOrders: MutableList<UnFinishPayOrderBean>? = null

    fun removeUnfinishedOrder(unFinishPayOrder: UnFinishPayOrderBean) {

        try {
            // Does nothing while the list is null.
            unfinishedOrders?.remove(unFinishPayOrder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addUnfinishedOrder(newUnFinishPayOrder: UnFinishPayOrderBean) {
        try {
            // Creates the list the first time an order is added.
            unfinishedOrders = unfinishedOrders ?: mutableListOf()
            unfinishedOrders?.add(newUnFinishPayOrder)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // resumed is reset on every resume. vipChecked is set before the request, so the VIP check
        // runs only once per activity instance.
        resumed = false
        if (!vipChecked) {
            vipChecked = true
            CommonHttpUtil.getMyVip(RechargeVipHttpCallback(this))
        }
    }
}
