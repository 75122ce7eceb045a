package com.lordanix.pet.push.model;

import java.io.Serializable;

/**
 * 商品的“为你推荐”项（Good只把它放在列表里，没有用到成员）
 */
public class B2CForU implements Serializable {
}
