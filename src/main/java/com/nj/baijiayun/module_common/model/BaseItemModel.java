package com.nj.baijiayun.module_common.model;

/**
 * Base type of the models that list pages show.
 */
public class BaseItemModel {
}
