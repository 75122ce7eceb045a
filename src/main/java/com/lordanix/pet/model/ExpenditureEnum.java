/*
 * Separates money going out (0) from money coming in (1), and converts a raw type number to its
 * enum or to a sign prefix. toPrefix depends on toExpenditureEnum, which compares against the
 * current type values, so a call to setType changes both lookups.
 */
package com.lordanix.pet.model;

/**
 *
 *	@descrp	: 资金流动类型
 */
public enum ExpenditureEnum {

    /**
     * 支出
     */
    DISBURSE(0),

    /**
     * 收入
     */
    INCOME(1);

    /**
     * 类型
     */
    private int type;

    private ExpenditureEnum(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 资金流动前缀
     * @param	type 传入类型的值
     * @return	前缀，支出为"-"，收入为"+"，无对应类型时为空串
     */
    public static String toPrefix(int type){
        // Starts empty so that an unmatched type such as 5 yields "", while 0 yields "-" and 1
        // yields "+".
        String str = "";
        ExpenditureEnum ee = toExpenditureEnum(type);
        if(ee != null){
            switch (ee) {
                case DISBURSE:
                    str = "-";
                    break;
                case INCOME:
                    str = "+";
                    break;
            }
        }
        return str;
    }

    /**
     *	@descrp	: 对应的类型
     *	@param	type 传入类型的值
     *	@return	对应的枚举，没有时返回null
     */
    public static ExpenditureEnum toExpenditureEnum(int type){
        for(ExpenditureEnum e : ExpenditureEnum.values()){
            if(e.getType() == type){
                return e;
            }
        }
        return null;
    }
}
