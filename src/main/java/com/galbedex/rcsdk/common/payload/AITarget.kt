package com.galbedex.rcsdk.common.payload

/**
 * One detected target with its bounding box given by start and end corners.
 */
data class AITarget(
    val index: Int,//目标对应编号
    val qua: Int,//目标置信度
    val s_x: Int,//目标矩形框起点x值
    val s_y: Int,//目标矩形框起点y值
    val e_x: Int,//目标矩形框终点x值
    val e_y: Int,//目标矩形框终点y值
    val label: Int//目标ID编号
)
