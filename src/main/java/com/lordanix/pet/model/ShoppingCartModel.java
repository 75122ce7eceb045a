package com.lordanix.pet.model;

/**
 * 购物车商品（B2cNumSelectDialog只声明了这个类型的字段，没有用到成员）
 */
public class ShoppingCartModel {
}
