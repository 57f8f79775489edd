/*
 * Builds the same ten-field "||" line as StatisticReporter from a Params object and uploads it
 * under 104 with an always-immediate policy, then sends the fields to TA104Adapter.uploadTAData.
 * Params is a mutable builder whose with methods each set one field and return the same instance,
 * so calls chain before report reads the values. report runs entirely on the caller's thread. It
 * has no empty-optionCode check and does not wait for any SDK initialization.
 */
package com.poc.idiomx.analytics

import android.content.Context
import com.cs.bd.commerce.util.LogUtils
import com.cs.bd.commerce.util.statistics.BaseStatistic
import com.cs.statistic.ta.TA104Adapter

object TaStatisticReporter : BaseStatistic() {

    private val taSender = EventBeanFactory()


    /**
     * Fields pass through appendStatisticField rather than plain append, and optionResults is text
     * here rather than the Int used by StatisticReporter. funId and optionResults go only into the
     * uploaded line, and TA gets the other eight fields.
     */
    fun report(context: Context, params: Params) {
        val buffer = StringBuffer()
        buffer.append(params.funId)
        buffer.append("||")
        appendStatisticField(buffer, params.obj)
        buffer.append("||")
        appendStatisticField(buffer, params.optionCode)
        buffer.append("||")
        appendStatisticField(buffer, params.optionResults)
        buffer.append("||")
        appendStatisticField(buffer, params.entrance)
        buffer.append("||")
        appendStatisticField(buffer, params.tabCategory)
        buffer.append("||")
        appendStatisticField(buffer, params.position)
        buffer.append("||")
        appendStatisticField(buffer, params.associatedObj)
        buffer.append("||")
        appendStatisticField(buffer, params.adId)
        buffer.append("||")
        appendStatisticField(buffer, params.remark)
        uploadStatisticData(context, 104, params.funId, buffer, SatisticsUploadPolicy.immediately_always)
        TA104Adapter.uploadTAData(
            context,
            params.optionCode,
            params.obj,
            params.entrance,
            params.tabCategory,
            params.position,
            params.associatedObj,
            params.adId,
            params.remark
        )
        // When LogUtils allows logs, the whole event is also logged field by field, after both
        // upload calls.
        if (LogUtils.isShowLog()) {
            LogUtils.v(
                "CommerceStatistic",
                "/功能点ID : " + params.funId +
                        "   /统计对象 : " + params.obj +
                        "   /操作代码 : " + params.optionCode +
                        "   /操作结果 : " + params.optionResults +
                        "   /入口 : " + params.entrance +
                        "   /Tab分类 : " + params.tabCategory +
                        "   /位置 : " + params.position +
                        "   /关联对象 : " + params.associatedObj +
                        "   /广告ID : " + params.adId +
                        "   /备注 : " + params.remark
            )
        }
    }

    /**
     * Fields start as null and funId as 0, so any field left unset reaches appendStatisticField
     * and uploadTAData as null. report only reads an instance, so the same instance can be changed
     * again and reported more than once.
     */
    class Params {
        private var _funId = 0
        private var _obj: String? = null
        private var _optionCode: String? = null
        private var _optionResults: String? = null
        private var _entrance: String? = null
        private var _tabCategory: String? = null
        private var _position: String? = null
        private var _associatedObj: String? = null
        private var _adId: String? = null
        private var _remark: String? = null

        val adId: String?
            get() = _adId

        val associatedObj: String?
            get() = _associatedObj

        val entrance: String?
            get() = _entrance

        val funId: Int
            get() = _funId

        val optionCode: String?
            get() = _optionCode

        val optionResults: String?
            get() = _optionResults

        val position: String?
            get() = _position

        val remark: String?
            get() = _remark

        val obj: String?
            get() = _obj

        val tabCategory: String?
            get() = _tabCategory

        fun withAssociatedObj(associatedObj: String?): Params {
            _associatedObj = associatedObj
            return this
        }

        fun withEntrance(entrance: String?): Params {
            _entrance = entrance
            return this
        }

        fun withFunId(funId: Int): Params {
            _funId = funId
            return this
        }

        fun withOptionCode(optionCode: String?): Params {
            _optionCode = optionCode
            return this
        }

        fun withOptionResults(optionResults: String?): Params {
            _optionResults = optionResults
            return this
        }

        fun withRemark(remark: String?): Params {
            _remark = remark
            return this
        }

        fun withObj(obj: String?): Params {
            _obj = obj
            return this
        }

        fun withTabCategory(tabCategory: String?): Params {
            _tabCategory = tabCategory
            return this
        }

        fun withPosition(position: String?): Params {
            _position = position
            return this
        }

        fun withAdId(adId: String?): Params {
            _adId = adId
            return this
        }
    }
}
