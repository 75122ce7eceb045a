package com.lordanix.pet.impl;

/**
 * 文本框输入限制
 */
public interface MoneyChangedListener {
    /**
     * 当输入后会一直调用，每次输入均返回参数
     *
     * @param money 输入的金额
     */
    public void afterTextChanged(double money);
}
