/*
 * Shows a dialog for entering a card number and card password. onCreate inflates the binding,
 * mirrors each field's length into its count label as the user types, and wires the exchange
 * button. The button trims both inputs and shows a toast for the first empty one; only when both
 * are filled does it pass them to onExchange and dismiss the dialog.
 */
package com.zalletix.nom.ui.components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import com.zalletix.nom.R
import com.zalletix.nom.databinding.DialogCardExchangeBinding

/**
 * 卡密兑换对话框：输入卡号与卡密，两者都填写后交给 onExchange 并关闭
 */
class CardExchangeDialog(
    context: Context,
    private val onExchange: (cardNumber: String, cardPassword: String) -> Unit
) : Dialog(context, R.style.CustomDialog) {

    companion object {
        private const val TAG = "CardExchangeDialog"
    }

    /**
     * Assigned in onCreate, so any use before the dialog is created throws because the property is
     * lateinit.
     */
    private lateinit var binding: DialogCardExchangeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCardExchangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 输入框旁显示已输入的字符数
        binding.etCardNumber.doAfterTextChanged { binding.tvCardNumberCount.text = (it?.length ?: 0).toString() }
        binding.etCardPassword.doAfterTextChanged { binding.tvCardPasswordCount.text = (it?.length ?: 0).toString() }

        binding.btnExchange.setOnClickListener {
            // Trimming means input made only of spaces counts as empty and shows the toast instead
            // of submitting.
            val cardNumber = binding.etCardNumber.text.toString().trim()
            val cardPassword = binding.etCardPassword.text.toString().trim()
            when {
                cardNumber.isEmpty() -> Toast.makeText(context, "请输入卡号", Toast.LENGTH_SHORT).show()
                cardPassword.isEmpty() -> Toast.makeText(context, "请输入卡密", Toast.LENGTH_SHORT).show()
                else -> {
                    Log.d(TAG, "提交兑换: 卡号=$cardNumber")
                    onExchange(cardNumber, cardPassword)
                    dismiss()
                }
            }
        }
    }
}
