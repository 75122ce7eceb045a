/*
 * Empty serializable base type that lets different list items share one declared type.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 列表项的公共父类（如 OutputTopicBlogVo），本身没有字段。
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
