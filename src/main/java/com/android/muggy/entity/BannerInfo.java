package com.android.muggy.entity;

/**
 * 列表页头部的 banner 项（HeaderData 持有，无人读取其字段）
 */
public class BannerInfo {
}
