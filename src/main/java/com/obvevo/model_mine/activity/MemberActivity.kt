/*
 * Membership purchase screen: it shows the stored user's portrait and name, the current VIP state
 * and three purchasable goods, then starts an Alipay or WeChat payment for the selected goods.
 * User data arrives from a database flow, while the goods list, the Alipay order string and the
 * WeChat order arrive through view-model LiveData observed in initModelObserve. The selected card
 * is kept in selectedPriceIndex, which card clicks, the goods observer, refreshPriceDisplay and
 * startPay all share. A successful payment comes back through onPayEvent as event 0, which reloads
 * the VIP state, user info and goods. Event 2 and an Alipay failure result of "6001" reopen the
 * confirmation dialog.
 */
package com.obvevo.model_mine.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.UserInfo
import com.obvevo.business_layer.event.PayEvent
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.ActivityMemberBinding
import com.obvevo.model_mine.viewmodel.MemberViewModel
import thirdparty.app.binding.BindingIds
import app.data.dao.UserInfoDao
import app.databinding.DataBindingConfig
import app.jsbridge.WebUrls
import app.pay.PayHelper
import app.common.LogUtil
import app.util.DateUtil
import app.util.ImageLoader
import app.util.PrefsStore
import ui.dialog.PayDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect

@Route(path = "/mine/Member")
class MemberActivity :
    ObservePayActivity<ActivityMemberBinding, MemberViewModel>(), View.OnClickListener {

    /**
     * One-based card number: 1, 2 and 3 map to layouts A, B and C and to goodsList positions 0, 1
     * and 2 through index - 1. The goods observer resets it to 3 whenever a full list arrives.
     */
    private var selectedPriceIndex: Int = 1

    override fun getDataBindingConfig(): DataBindingConfig<MemberViewModel> =
        DataBindingConfig(R.layout.activity_member, BindingIds.vm, MemberViewModel::class.java)

    /**
     * The order matters because initModelObserve starts the data loads that the title bar and
     * click listeners are already set up to react to.
     */
    override fun initData() {
        super.initData()
        initTitleBar()
        initHook()
        setClickListeners()
        initModelObserve()
    }

    private fun initTitleBar() {
        mBinding.titleBar.setTitleHideRight(getString(R.string.AppName), R.drawable.icon_title_bar_back)
        mBinding.titleBar.setOnTitleBarClickListener(object : TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if (clickType == TitleBar.ClickTarget.LEFT_ICON) {
                    finish()
                }
            }
        })
    }

    private fun initHook() {}

    private fun setClickListeners() {
        mBinding.tvBuy.setOnClickListener(this)
        mBinding.llPriceLayoutA.setOnClickListener(this)
        mBinding.llPriceLayoutB.setOnClickListener(this)
        mBinding.llPriceLayoutC.setOnClickListener(this)
        mBinding.memberAgreementText.setOnClickListener(this)
        mBinding.aliPayLayout.setOnClickListener(this)
        mBinding.wechatPayLayout.setOnClickListener(this)
        mBinding.payText.setOnClickListener(this)
    }

    private fun initModelObserve() {
        val userInfoDao = AppDatabase.getInstance()
            .getUserInfoDao()
        val userInfoFlow = userInfoDao.observeUserInfo()
        // Every emission of the user-info flow updates the header, and null emissions are skipped,
        // so the header keeps its last values when no user row exists.
        launch({
            userInfoFlow.collect {
                if (it != null) {
                    ImageLoader.load(
                        this@MemberActivity,
                        it.portrait,
                        mBinding.portraitImage,
                        ImageLoader.createRequestOptions(this@MemberActivity)
                    )

                    // A null nickname falls back to the phone number. If both are null, the name
                    // text is left as it was. Names longer than 7 characters are cut, so
                    // "abcdefghij" shows as "abcdefg...".
                    val userName = if (it.nickName == null) it.phone else it.nickName
                    if (userName != null) {
                        if (userName.length > 7) {
                            mBinding.tvUserName.text = userName.substring(0, 7) + "..."
                        } else {
                            mBinding.tvUserName.text = userName
                        }
                    }
                }
            }
        })

        // Fetches fresh user info from the server and writes it into the local database through
        // UserInfoCallback.
        notifyUserInfo()

        observeVipType()

        // Starts the goods request, and the result reaches the goodsList observer registered just
        // below. Because LiveData hands the latest value to a new observer, a result that arrives
        // earlier is not lost.
        viewModel.goodsList()

        viewModel.goodsList.observe(this, Observer {
            // The three cards are filled only when exactly three goods arrive. A null list or any
            // other count leaves the cards as they were.
            if (it != null && it.size == 3) {

                mBinding.name1Text.text = it[0].name
                mBinding.name2Text.text = it[1].name
                mBinding.name3Text.text = it[2].name

                // Only the part before the first "." is shown, so "128.00" becomes "128"; a price
                // without a dot is shown whole.
                mBinding.tvPriceTypeA.text =
                    buildPriceSpan(
                        it[0].price.substringBefore("."))
                mBinding.tvPriceTypeB.text =
                    buildPriceSpan(
                        it[1].price.substringBefore("."))
                mBinding.tvPriceTypeC.text =
                    buildPriceSpan(
                        it[2].price.substringBefore("."))

                mBinding.tvPriceTypeA.typeface = loadDinTypeface()
                mBinding.tvPriceTypeB.typeface = loadDinTypeface()
                mBinding.tvPriceTypeC.typeface = loadDinTypeface()

                mBinding.priceEveryDayTextA.text = it[0].oriPrice
                mBinding.priceEveryDayTextB.text = it[1].oriPrice
                mBinding.priceEveryDayTextC.text = it[2].oriPrice

                // The discount badge shows only for goods whose recommendStr equals "最优惠" exactly.
                // It uses INVISIBLE rather than GONE, so the card keeps its layout space.
                mBinding.discountImageA.visibility =
                    if (TextUtils.equals(it[0].recommendStr, "最优惠")) View.VISIBLE else View.INVISIBLE
                mBinding.discountImageB.visibility =
                    if (TextUtils.equals(it[1].recommendStr, "最优惠")) View.VISIBLE else View.INVISIBLE
                mBinding.discountImageC.visibility =
                    if (TextUtils.equals(it[2].recommendStr, "最优惠")) View.VISIBLE else View.INVISIBLE

                // Selecting the third card and then refreshing makes the bottom price bar match
                // the new list. This also runs after a successful payment, because onPayEvent
                // reloads the goods.
                selectPriceLayout(3)

                refreshPriceDisplay()
            }
        })

        viewModel.payResult.observe(this, PayResultObserver(this))

        // Each WeChat order the view model posts is passed field by field to PayHelper to open the
        // WeChat payment.
        viewModel.wxOrder.observe(this, Observer {
            val payHelper = PayHelper()
            payHelper.payWithWeChat(
                getWxApi(),
                it.appid,
                it.mch_id,
                it.prepay_id,
                it.nonce_str,
                it.timeStamp,
                it.signType
            )
        })
    }

    /**
     * The error callback is empty, so a failed request leaves the VIP section as it was.
     */
    private fun observeVipType() {
        viewModel.getVipType({
            // A null vipType counts as 0, the no-membership state.
            updateVipState(it.vipType ?: 0, it.vipTime)
        }, {

        })
    }

    private fun notifyUserInfo() {
        val userInfoDao = AppDatabase.getInstance()
            .getUserInfoDao()
        globalViewModel.getUserInfo(UserInfoCallback(userInfoDao), { })
    }

    /**
     * Exactly one of the three layouts is marked selected; an index outside 1..3 clears all three
     * while still being stored.
     */
    private fun selectPriceLayout(index: Int) {
        selectedPriceIndex = index

        mBinding.llPriceLayoutA.isSelected = index == 1
        mBinding.llPriceLayoutB.isSelected = index == 2
        mBinding.llPriceLayoutC.isSelected = index == 3
    }

    /**
     * The price is inserted into the str_price format, and the first character of the result is
     * drawn at half size. Callers pass only the integer part, so "128.00" is formatted as "128".
     */
    private fun buildPriceSpan(price: String): SpannableString {
        val priceStr = String.format(resources.getString(R.string.str_price), price)
        val spannableString = SpannableString(priceStr)
        val sizeSpan = RelativeSizeSpan(0.5f)
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return spannableString
    }

    /**
     * A new Typeface is created from the asset on every call, so each price view gets its own
     * instance.
     */
    private fun loadDinTypeface(): Typeface? {
        return Typeface.createFromAsset(assets, "fonts/DINPro-Medium.otf")
    }

    /**
     * Type 0 means no membership, 1 and 2 mean a time-limited membership that differ only in their
     * text, and 3 means a permanent one. Any other value changes nothing. Only type 3 hides the
     * payment sections and turns the buy button unclickable.
     */
    private fun updateVipState(type: Int, vipTime: String?) {
        when (type) {
            0 -> {
                mBinding.rlVipBg.background = getDrawableCompat(R.drawable.bg_vip_none)
                mBinding.tvVipIcon.background = getDrawableCompat(R.drawable.icon_vip_gray)
                mBinding.tvBuy.text = getString(R.string.str_buy_now)
                mBinding.tvVipTime.text = getString(R.string.str_vip_time_zero)

                mBinding.tvBuy.isSelected = false
                mBinding.tvBuy.isClickable = true
                mBinding.tvBuy.setTextColor(getColorCompat(R.color.color_936622))

                mBinding.tvUserName.setTextColor(getColorCompat(R.color.color_333333))
                mBinding.tvVipTime.setTextColor(getColorCompat(R.color.color_333333))
            }

            1, 2 -> {
                mBinding.rlVipBg.background = getDrawableCompat(R.drawable.bg_vip)
                mBinding.tvVipIcon.background = getDrawableCompat(R.drawable.icon_vip)

                mBinding.tvBuy.text = getString(R.string.str_buy_again)
                mBinding.tvBuy.isSelected = false
                mBinding.tvBuy.isClickable = true
                mBinding.tvBuy.setTextColor(getColorCompat(R.color.color_936622))

                // vipTime is parsed with toLong, so a non-numeric string throws
                // NumberFormatException. When it is null, tvVipTime keeps its previous text.
                if (vipTime != null) {
                    val vipTimeStr = DateUtil.formatTime(
                        vipTime.toLong(),
                        "yyyy-MM-dd"
                    )
                    val timeStr = String.format(
                        resources.getString(if (type == 1) R.string.str_free_vip_time else R.string.str_vip_time),
                        vipTimeStr
                    )
                    val spannableString = SpannableString(timeStr)
                    val bottomSpan = ForegroundColorSpan(getColorCompat(R.color.color_936622))
                    // colour only the date inside the formatted text; its offset depends on the text used
                    if (type == 1) {
                        spannableString.setSpan(
                            bottomSpan,
                            10,
                            10 + vipTimeStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        spannableString.setSpan(
                            bottomSpan,
                            8,
                            8 + vipTimeStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    mBinding.tvVipTime.text = spannableString
                }

                mBinding.tvUserName.setTextColor(getColorCompat(R.color.color_333333))
                mBinding.tvVipTime.setTextColor(getColorCompat(R.color.color_333333))
            }

            3 -> {
                mBinding.rlVipBg.background = getDrawableCompat(R.drawable.bg_vip_forever)
                mBinding.tvVipIcon.background = getDrawableCompat(R.drawable.icon_vip_forever)
                mBinding.tvBuy.text = getString(R.string.str_forever_vip)
                mBinding.tvVipTime.text = getString(R.string.str_vip_time_forever)

                mBinding.tvBuy.isSelected = true
                mBinding.tvBuy.isClickable = false
                mBinding.tvBuy.setTextColor(getColorCompat(R.color.white))

                mBinding.tvUserName.setTextColor(getColorCompat(R.color.white))
                mBinding.tvVipTime.setTextColor(getColorCompat(R.color.white))

                mBinding.tvBuy.visibility = View.VISIBLE
                mBinding.payTypeLayout.visibility = View.GONE
                mBinding.shadowLayout.visibility = View.GONE
                mBinding.payLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Event 0 is a successful payment. Resetting mIsPay to null stops the held value from carrying
     * this event again. RESULT_OK is returned to the caller, and the VIP state, user info and
     * goods are all reloaded. Other event codes and null are ignored.
     */
    override fun onPayEvent(payEvent: PayEvent?) {
        if (payEvent != null) {
            when (payEvent.event) {
                0 -> {
                    globalViewModel.mIsPay.postValue(null)
                    setResult(RESULT_OK)
                    observeVipType()
                    notifyUserInfo()
                    viewModel.goodsList()
                }

                2 -> {
                    showPayDialog()
                }
            }
        }
    }

    /**
     * Clearing mIsPay first means the event that opened this dialog is not held any longer.
     * Choosing pay in the dialog repeats startPay with the card and payment method selected at
     * that moment.
     */
    private fun showPayDialog() {
        globalViewModel.mIsPay.postValue(null)
        val payDialog = PayDialog(this)
        payDialog.setOnPayDialogClickListener(object : PayDialog.PayDialogListener {
            override fun onCancel() {
                payDialog.dismiss()
            }

            override fun onPay() {
                payDialog.dismiss()
                startPay()
            }
        })
        payDialog.show()
    }

    override fun onClick(v: View?) {
        when (v) {
            mBinding.tvBuy -> {

            }

            mBinding.llPriceLayoutA -> {
                selectPriceLayout(1)
                refreshPriceDisplay()
            }

            mBinding.llPriceLayoutB -> {
                selectPriceLayout(2)
                refreshPriceDisplay()
            }

            mBinding.llPriceLayoutC -> {
                selectPriceLayout(3)
                refreshPriceDisplay()
            }

            // Opens the web screen with the user page URL and zoom enabled through the route-based
            // navigation helper.
            mBinding.memberAgreementText -> {
                val bundle = Bundle()
                bundle.putString("Url", WebUrls.userPageUrl())
                bundle.putBoolean("Zoom", true)
                navigateWithBundle("/business/Web", this, false, "WebActivity", bundle)
            }

            // The two radio buttons are toggled by hand on row clicks so that exactly one method
            // is checked after any row click.
            mBinding.aliPayLayout -> {
                mBinding.rbAli.isChecked = true
                mBinding.rbWechat.isChecked = false
            }

            mBinding.wechatPayLayout -> {
                mBinding.rbAli.isChecked = false
                mBinding.rbWechat.isChecked = true
            }

            mBinding.payText -> {
                startPay()
            }
        }
    }

    /**
     * The bottom bar shows the full price string with a currency sign, so "128.00" appears as
     * "¥128.00", unlike the cards, which drop the decimals.
     */
    private fun refreshPriceDisplay() {
        // A null list, or one too short for the selected layout, does nothing.
        val goodsModel = viewModel.goodsList.value?.getOrNull(selectedPriceIndex - 1)
        if (goodsModel != null) {
            mBinding.tvPrice.typeface = loadDinTypeface()
            mBinding.tvPrice.text = "¥" + goodsModel.price

            // A blank or whitespace-only selectStr hides tvTime entirely rather than showing empty
            // text.
            if (!TextUtils.isEmpty(goodsModel.selectStr.trim())) {
                mBinding.tvTime.visibility = View.VISIBLE
                mBinding.tvTime.text = goodsModel.selectStr
                LogUtil.debug("it.selectStr : true")
            } else {
                mBinding.tvTime.visibility = View.GONE
                LogUtil.debug("it.selectStr : GONE")
            }
        }
    }

    /**
     * Alipay is used only when its radio button is checked, and every other case, including
     * neither being checked, goes to WeChat. Nothing happens when the selected goods is missing.
     */
    fun startPay() {
        val goodsModel = viewModel.goodsList.value?.getOrNull(selectedPriceIndex - 1)
        if (goodsModel != null) {
            if (mBinding.rbAli.isChecked) {
                payWithAlipay(goodsModel.id)
            } else {
                payWithWechat(goodsModel.id)
            }
        }
    }

    /**
     * A null goods id skips the request. The stored token is sent with the id so the view model
     * can create the order.
     */
    private fun payWithWechat(id: String?) {
        id?.let {
            viewModel.wechatPay(it, PrefsStore.getToken())
        }
    }

    private fun payWithAlipay(id: String?) {
        id?.let {
            viewModel.aliPay(it, PrefsStore.getToken())
        }
    }

    /**
     * Each order string posted to payResult is handed to PayHelper.pay together with the success
     * and failure actions below. The activity is held through a constructor reference rather than
     * an inner class.
     */
    private class PayResultObserver(private val activity: MemberActivity) : Observer<String> {
        override fun onChanged(it: String) {
            val payHelper = PayHelper()
            payHelper.pay(
                activity,
                it,
                PaySuccessAction(activity),
                PayFailureAction(activity)
            )
        }
    }

    /**
     * Posts PayEvent(0), the code that onPayEvent treats as a successful payment.
     */
    private class PaySuccessAction(private val activity: MemberActivity) : () -> Unit {

        override fun invoke() {
            activity.globalViewModel.mIsPay.postValue(PayEvent(0))
            Log.e("pay", "成功")
        }
    }

    /**
     * Only the exact result "6001" reopens the pay dialog. Every failure is logged, whatever its
     * result.
     */
    private class PayFailureAction(private val activity: MemberActivity) : (String) -> Unit {

        override fun invoke(result: String) {
            if (TextUtils.equals(result, "6001")) {
                activity.showPayDialog()
            }
            Log.e("pay", "失败 ; ")
        }
    }

    /**
     * This is an inner class so it can use the activity's launch. On the IO dispatcher it inserts
     * the fetched user when no row is stored and otherwise updates the stored row, so repeated
     * calls never insert a second user.
     */
    private inner class UserInfoCallback(private val userInfoDao: UserInfoDao) : (UserInfo) -> Unit {
        override fun invoke(userInfo: UserInfo) {
            launch({
                val storedUserInfo: UserInfo? = userInfoDao.getUserInfo()
                if (storedUserInfo == null) {
                    userInfoDao.insertUserInfos(userInfo)
                } else {
                    userInfoDao.updateUserInfo(userInfo)
                }
            }, Dispatchers.IO)
        }
    }

    companion object
}
