package com.poc.idiomx.ads

class LevelValue {
    /** index 索引 */
    var level: Int = 0
    /** cpa，不大于 0 时取兜底值 */
    var cpa: Float = -1f
        get() = if (field > 0) field else fallbackCpa

    /** 人均收益价值 */
    var arpu: Float = 0f
    /** 给一个兜底的 cpa **/
    var fallbackCpa: Float = 0f
    /** roi  投资回报率  (arpu / cpa) */
    var roi = -1f
    /**
     * Reads cpa through its getter, so a fallback cpa prints as cpa.
     */
    override fun toString(): String {
        return "关卡阶段：$level, cpa: $cpa, arpu: $arpu, roi: $roi"
    }
}
