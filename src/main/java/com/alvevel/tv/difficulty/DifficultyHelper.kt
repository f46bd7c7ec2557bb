/*
 * Places a numeric difficulty level in one of five bands, held in parallel arrays where one index
 * gives the band's start, end, name, color and drawable. It uses that band to choose which adapter
 * renders a level. fetchDifficultyList posts the book type to the difficulty list endpoint. It
 * parses each returned item with Gson and reports the list or the error message through
 * DifficultyListener.
 */
package com.alvevel.tv.difficulty

import android.view.View
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.adapter.EnLevel1Adapter
import com.alvevel.tv.adapter.EnLevel2Adapter
import com.alvevel.tv.adapter.EnLevel3Adapter
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.google.gson.Gson
import com.obvalia.network.HttpCanceller
import com.obvalia.utils.LogUtil
import app.share.ApiHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DifficultyHelper {
    companion object {
        /**
         * The inclusive bands are 0–2, 3–7, 8–13, 14–19 and 20–25; all five arrays must keep the
         * same length and order.
         */
        private val levelStarts = arrayOf(0, 3, 8, 14, 20)
        private val levelEnds = arrayOf(2, 7, 13, 19, 25)
        private val levelNames = arrayOf("启蒙", "基础", "成长", "拓展", "自主")
        private val levelColors =
            arrayOf(R.color.tv_en_level1_text_color, R.color.tv_en_level2_text_color, R.color.tv_en_level3_text_color, R.color.tv_en_level4_text_color, R.color.tv_en_level5_text_color)
        private val levelDrawables =
            arrayOf(R.drawable.tv_selector_en_level1, R.drawable.tv_selector_en_level2, R.drawable.tv_selector_en_level3, R.drawable.tv_selector_en_level4, R.drawable.tv_selector_en_level5)

        /**
         * The getters return the shared arrays themselves, so writing into a returned array
         * changes every later lookup.
         */
        fun getLevelColors(): Array<Int> {
            return levelColors
        }

        fun getLevelDrawables(): Array<Int> {
            return levelDrawables
        }

        fun getLevelNames(): Array<String> {
            return levelNames
        }

        fun getLevelEnds(): Array<Int> {
            return levelEnds
        }

        fun getLevelStarts(): Array<Int> {
            return levelStarts
        }

        /**
         * A band's start gets EnLevel1Adapter with the band's name and color, its end gets
         * EnLevel3Adapter, and any level strictly inside gets EnLevel2Adapter. For example, 8
         * gives Level1, 10 gives Level2 and 13 gives Level3, all with the third drawable.
         */
        fun createItem(level: Int, data: DifficultyInfoV2, onClickListener: View.OnClickListener, onFocusChangeListener: View.OnFocusChangeListener): BaseRecyclerItem<*> {

            for (index in getLevelStarts().indices) {
                if (level == getLevelStarts()[index]) {
                    return EnLevel1Adapter(data, onClickListener, getLevelDrawables()[index], getLevelColors()[index], getLevelNames()[index],
                            onFocusChangeListener)
                } else if (level == getLevelEnds()[index]) {
                    return EnLevel3Adapter(data, onClickListener, getLevelDrawables()[index], onFocusChangeListener)
                } else if (level > getLevelStarts()[index] && level < getLevelEnds()[index]) {
                    return EnLevel2Adapter(data, onClickListener, getLevelDrawables()[index], onFocusChangeListener)
                }
            }
            // Levels outside 0–25, such as -1 or 30, fall through to EnLevel2Adapter with the
            // first band's drawable.
            return EnLevel2Adapter(data, onClickListener, getLevelDrawables()[0], onFocusChangeListener)

        }

        /**
         * Returns the start of the containing band, so 10 gives 8; out-of-range levels give 0, the
         * same as the first band.
         */
        fun findLevelStart(level: Int): Int {
            for (index in getLevelStarts().indices) {
                if (level >= getLevelStarts()[index] && level <= getLevelEnds()[index]) {
                    return getLevelStarts()[index]
                }
            }
            return 0
        }

        fun findLevelColor(level: Int): Int {
            for (index in getLevelStarts().indices) {
                if (level >= getLevelStarts()[index] && level <= getLevelEnds()[index]) {
                    return getLevelColors()[index]
                }
            }
            // Out-of-range levels get white instead of a band color.
            return R.color.white
        }

        fun fetchDifficultyList(bookType: Int, listener: DifficultyListener) {
            val data = JSONObject()

            // A failed put is only logged, and the request is still sent.
            try {
                data.put("btype", bookType)
            } catch (e: JSONException) {
                LogUtil.error("getDifficultyInfo 参数错误")
            }


            ApiHelper.requestWithTag(null, "/ugc/picturebook/difficulty/list", data,
                    HttpCanceller.Listener { task ->
                        if (task.result.success) {
                            // With no ent object the listener gets neither callback.
                            val ent = task.result.data.optJSONObject("ent") ?: return@Listener
                            // An ent without items is an empty list.
                            val items = ent.optJSONArray("items") ?: JSONArray()
                            val fetchedData = arrayListOf<DifficultyInfoV2>()
                            // Items keep server order, and each is parsed into a DifficultyInfoV2
                            // by a new Gson instance.
                            for (index in 0 until items.length()) {
                                val item = items.optJSONObject(index)
                                val jsonData: DifficultyInfoV2 = Gson().fromJson(item.toString(), DifficultyInfoV2::class.java)
                                fetchedData.add(jsonData)
                            }
                            listener.onSuccess(fetchedData)
                        } else {
                            listener.onError(task.result.errorMessage())
                        }
                    })
        }
    }

    interface DifficultyListener {
        /**
         * 成功
         * @param data 返回的数据
         */
        fun onSuccess(data: List<DifficultyInfoV2>)

        /**
         * 失败
         */
        fun onError(errorMsg: String)
    }
}
