package com.lordanix.pet.model;

/**
 * 用户微博
 */
public class OutputBlogsByUserVo extends OutputBaseVo {

}
