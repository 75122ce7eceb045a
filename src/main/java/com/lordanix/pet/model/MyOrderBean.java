/*
 * Serializable bean holding one OutputOrderListVo reference, with two nested enums: order
 * statuses, each paired with a display label, and order kinds.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

public class MyOrderBean implements Serializable {

    private static final long serialVersionUID = -8816070963864070821L;
    /**
     * This field is not transient, so it is written when the bean is serialized. Serialization
     * succeeds only if the object it points to is itself serializable.
     */
    private OutputOrderListVo vo;

    public OutputOrderListVo getVo() {
        return vo;
    }

    public void setVo(OutputOrderListVo vo) {
        this.vo = vo;
    }

    /**
     * Labels are not unique: CANCEL and CANCELED carry the same text, so a label cannot be mapped
     * back to a single constant.
     */
    public enum OrderStatus {
        UNPAY("待付款"),
        PAY("已付款"),
        ALL("全部"),
        NICE("好评"),
        MID("中评"),
        BAD("差评"),
        ISCOMMEND("已评论"),
        UNCOMMEND("未评论"),
        SENDOUT("已发货"),
        RECEIPT("已到货"),
        CANCEL("已取消"),
        REFUDING("退款中"),
        REFUNDED("已退款"),
        USED("已使用"),
        USED_REFUNDED("已消费退款"),
        UNGETTICKET("未取票"),
        GETTICKET("已取票"),
        UNOUTTICKET("未出票"),
        OUTTICKET("已出票"),
        DCZTTICKET("待冲正"),
        UNREFUDED("待退款"),
        CANCELED("已取消"),
        NOTNEEDPAY("不需要付款"),
        NOTWIN("未中奖"),
        WIN("已中奖"),
        FAIL("支付失败"),
        AGAIN("继续下单"),
        NONE("");

        private String status;

        private OrderStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return status;
        }
    }

    public enum OrderType {
        MALL, TUAN, BOOK, VOUCHER, MOVIE, BUSTICKET, LOTTERY, FLOW, HOTEL, AIRPORT, WELFARE, ALL,
    }
}
