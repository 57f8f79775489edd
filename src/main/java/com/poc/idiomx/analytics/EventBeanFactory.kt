/*
 * Turns one analytics event label, plus up to six optional string values, into a TABean that has
 * an event name and a JSON properties object. buildEvent matches the label against a fixed set of
 * cases. Each case creates a fresh TABean, sets its event name, builds a new JSONObject and
 * attaches it as the bean's properties. Several labels share one event name and differ only in the
 * property key they write, so a reader of the data tells them apart by that key. The class holds
 * no state, so calls are independent of each other and of call order.
 */
package com.poc.idiomx.analytics

import com.cs.statistic.ta.TABean
import org.json.JSONObject

/**
 * 构造各类埋点TABean
 */
class EventBeanFactory {

    /**
     * Returns a new bean for a recognised label, or null when the label is null or not listed.
     * Each branch reads only the values it needs: most branches use value2 or a constant "1", some
     * use value1, and only "turntable_adward" reads value3 to value6. A caller must therefore put
     * each value in the position its label expects, since a value in an unread slot is dropped.
     * For example, buildEvent("push_click", "a", "b", null, null, null, null) gives event name
     * "push_news" with properties {"push_click":"a"}, and "b" is ignored.
     */
    fun buildEvent(name: String?, value1: String?, value2: String?, value3: String?, value4: String?, value5: String?, value6: String?): TABean? {
        // A null label skips the whole block and reaches the final return null. Because let is
        // inline, each return inside the branches leaves buildEvent itself with the built bean,
        // not just the lambda.
        name?.let {
            // Labels are compared by string equality, and the match is case-sensitive. The when
            // has no else branch, so an unknown label matches nothing, the let block ends, and
            // control falls through to return null.
            when (name) {
                "startpage_show" -> {
                    // Each branch makes a new TABean per call, so callers never share a bean. The
                    // event name is set inside apply before the properties are attached.
                    val startpage_showBean = TABean().apply {
                        this.eventName = "startpage_show"
                    }
                    val propertiesObj1 = JSONObject().apply {
                        // The property key here is "start-up", not the label, and its value comes
                        // from value2. Under the org.json put contract, a null value2 removes the
                        // key, so the bean then carries an empty properties object.
                        put("start-up", value2)
                    }
                    startpage_showBean.properties = propertiesObj1
                    return startpage_showBean
                }
                "word_game" -> {
                    // The label and the event name are both "word_game" here. The single property
                    // is the constant "1", so the other values passed to the call have no effect
                    // on this event.
                    val wordgameBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj2 = JSONObject().apply {
                        put("word_game", "1")
                    }
                    wordgameBean.properties = propertiesObj2
                    return wordgameBean
                }
                "privacypage_show" -> {
                    // The label "privacypage_show" is reported under the event name
                    // "privacy_page". The same event name is shared by the "privacypage_click",
                    // "retain_show" and "retain_click" branches, and each branch writes its own
                    // property key.
                    val privacypage_showBean = TABean().apply {
                        this.eventName = "privacy_page"
                    }
                    val propertiesObj6 = JSONObject().apply {
                        put("privacypage_show", "1")
                    }
                    privacypage_showBean.properties = propertiesObj6
                    return privacypage_showBean
                }
                "privacypage_click" -> {
                    val privacypage_clickBean = TABean().apply {
                        this.eventName = "privacy_page"
                    }
                    val propertiesObj7 = JSONObject().apply {
                        // The click case reports value2 under the key "privacypage_click". A
                        // "show" branch in this group writes the constant "1" instead, so only
                        // click-style events carry data from the caller.
                        put("privacypage_click", value2)
                    }
                    privacypage_clickBean.properties = propertiesObj7
                    return privacypage_clickBean
                }
                "retain_show" -> {
                    // "retain_show" is also grouped under "privacy_page" rather than under an
                    // event of its own. It is distinguished only by its "retain_show" key.
                    val retain_showBean = TABean().apply {
                        this.eventName = "privacy_page"
                    }
                    val propertiesObj8 = JSONObject().apply {
                        put("retain_show", "1")
                    }
                    retain_showBean.properties = propertiesObj8
                    return retain_showBean
                }
                "retain_click" -> {
                    val retain_clickBean = TABean().apply {
                        this.eventName = "privacy_page"
                    }
                    val propertiesObj9 = JSONObject().apply {
                        // value2 supplies the value for "retain_click". If value2 is null, the put
                        // removes the key and the event is sent with empty properties.
                        put("retain_click", value2)
                    }
                    retain_clickBean.properties = propertiesObj9
                    return retain_clickBean
                }
                "push_show" -> {
                    // This is the first of three labels ("push_show", "push_trigger",
                    // "push_click") that all report under the event name "push_news".
                    val push_showBean = TABean().apply {
                        this.eventName = "push_news"
                    }
                    val propertiesObj10 = JSONObject().apply {
                        put("push_show", "1")
                    }
                    push_showBean.properties = propertiesObj10
                    return push_showBean
                }
                "push_trigger" -> {
                    val push_triggerBean = TABean().apply {
                        this.eventName = "push_news"
                    }
                    val propertiesObj11 = JSONObject().apply {
                        // This branch writes two keys. For example, buildEvent("push_trigger",
                        // "t", "s", …) yields {"push_trigger":"t","push_state":"s"}. Either key is
                        // absent if its value is null.
                        put("push_trigger", value1)
                        put("push_state", value2)
                    }
                    push_triggerBean.properties = propertiesObj11
                    return push_triggerBean
                }
                "push_click" -> {
                    val push_clickBean = TABean().apply {
                        this.eventName = "push_news"
                    }
                    val propertiesObj12 = JSONObject().apply {
                        // Unlike most click branches, "push_click" reads value1, not value2, so a
                        // caller must pass the click data in the first value slot.
                        put("push_click", value1)
                    }
                    push_clickBean.properties = propertiesObj12
                    return push_clickBean
                }
                "task_click" -> {
                    // This is the first of many labels sent under "homepage_click". Others include
                    // the task, house, animal, reward, prop, regression, person button and user
                    // page labels, each separated by its property key.
                    val task_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj13 = JSONObject().apply {
                        put("task_click", "1")
                    }
                    task_clickBean.properties = propertiesObj13
                    return task_clickBean
                }
                "task_list_click" -> {
                    val task_list_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj14 = JSONObject().apply {
                        // The key "task_list_jump" is filled from value1 and "task_list_click"
                        // from value2. For ("task_list_click", "j", "c"), the properties are
                        // {"task_list_jump":"j","task_list_click":"c"}.
                        put("task_list_jump", value1)
                        put("task_list_click", value2)
                    }
                    task_list_clickBean.properties = propertiesObj14
                    return task_list_clickBean
                }
                "task_reward_show" -> {
                    val task_reward_showBean = TABean().apply {
                        // The four "task_reward_*" labels report under "game_finish". The show and
                        // success cases write the constant "1", while the click and fail cases
                        // carry value2.
                        this.eventName = "game_finish"
                    }
                    val propertiesObj15 = JSONObject().apply {
                        put("task_reward_show", "1")
                    }
                    task_reward_showBean.properties = propertiesObj15
                    return task_reward_showBean
                }
                "task_reward_click" -> {
                    val task_reward_clickBean = TABean().apply {
                        this.eventName = "game_finish"
                    }
                    val propertiesObj16 = JSONObject().apply {
                        put("task_reward_click", value2)
                    }
                    task_reward_clickBean.properties = propertiesObj16
                    return task_reward_clickBean
                }
                "task_reward_fail" -> {
                    val task_reward_failBean = TABean().apply {
                        this.eventName = "game_finish"
                    }
                    val propertiesObj17 = JSONObject().apply {
                        put("task_reward_fail", value2)
                    }
                    task_reward_failBean.properties = propertiesObj17
                    return task_reward_failBean
                }
                "task_reward_success" -> {
                    val task_reward_successBean = TABean().apply {
                        this.eventName = "game_finish"
                    }
                    val propertiesObj18 = JSONObject().apply {
                        put("task_reward_success", "1")
                    }
                    task_reward_successBean.properties = propertiesObj18
                    return task_reward_successBean
                }
                "game_explain" -> {
                    val game_explainBean = TABean().apply {
                        // "game_explain", "game_display_click" and "game_begin_click" share the
                        // event name "game_ready". Only the two click cases take a value from the
                        // caller.
                        this.eventName = "game_ready"
                    }
                    val propertiesObj19 = JSONObject().apply {
                        put("game_explain", "1")
                    }
                    game_explainBean.properties = propertiesObj19
                    return game_explainBean
                }
                "game_display_click" -> {
                    val game_display_clickBean = TABean().apply {
                        this.eventName = "game_ready"
                    }
                    val propertiesObj20 = JSONObject().apply {
                        put("game_display_click", value2)
                    }
                    game_display_clickBean.properties = propertiesObj20
                    return game_display_clickBean
                }
                "game_begin_click" -> {
                    val game_begin_clickBean = TABean().apply {
                        this.eventName = "game_ready"
                    }
                    val propertiesObj21 = JSONObject().apply {
                        put("game_begin_click", value2)
                    }
                    game_begin_clickBean.properties = propertiesObj21
                    return game_begin_clickBean
                }
                "game_finish_click" -> {
                    val game_finish_clickBean = TABean().apply {
                        // The "game_finish_*" and "game_reward_*" labels report under
                        // "game_process", not under "game_finish". "game_finish" is the event name
                        // used by the task reward and person popup labels.
                        this.eventName = "game_process"
                    }
                    val propertiesObj22 = JSONObject().apply {
                        put("game_finish_click", value2)
                    }
                    game_finish_clickBean.properties = propertiesObj22
                    return game_finish_clickBean
                }
                "game_finish_show" -> {
                    val game_finish_showBean = TABean().apply {
                        this.eventName = "game_process"
                    }
                    val propertiesObj23 = JSONObject().apply {
                        put("game_finish_show", "1")
                    }
                    game_finish_showBean.properties = propertiesObj23
                    return game_finish_showBean
                }
                "game_reward_click" -> {
                    val game_reward_clickBean = TABean().apply {
                        this.eventName = "game_process"
                    }
                    val propertiesObj24 = JSONObject().apply {
                        // value1 goes under "game_reward_result" and value2 under
                        // "game_reward_click". For example, ("game_reward_click", "ok", "2") gives
                        // {"game_reward_result":"ok","game_reward_click":"2"}.
                        put("game_reward_result", value1)
                        put("game_reward_click", value2)
                    }
                    game_reward_clickBean.properties = propertiesObj24
                    return game_reward_clickBean
                }
                "game_reward_success" -> {
                    val game_reward_successBean = TABean().apply {
                        this.eventName = "game_process"
                    }
                    val propertiesObj25 = JSONObject().apply {
                        // "game_reward_success" carries value2, unlike "task_reward_success",
                        // which writes the constant "1".
                        put("game_reward_success", value2)
                    }
                    game_reward_successBean.properties = propertiesObj25
                    return game_reward_successBean
                }
                "game_reward_show" -> {
                    val game_reward_showBean = TABean().apply {
                        this.eventName = "game_process"
                    }
                    val propertiesObj26 = JSONObject().apply {
                        // In this group, "game_reward_show" also takes value2, whereas most other
                        // show-style labels in this method write "1".
                        put("game_reward_show", value2)
                    }
                    game_reward_showBean.properties = propertiesObj26
                    return game_reward_showBean
                }
                "game_reward_fail" -> {
                    val game_reward_failBean = TABean().apply {
                        this.eventName = "game_process"
                    }
                    val propertiesObj27 = JSONObject().apply {
                        // The key "reward_fail_reason" is filled from value1, and the fail flag
                        // from value2. The same reason key appears in the "reward_get_fail"
                        // branch, but under the event name "homepage_click", so the two are told
                        // apart by event name.
                        put("reward_fail_reason", value1)
                        put("game_reward_fail", value2)
                    }
                    game_reward_failBean.properties = propertiesObj27
                    return game_reward_failBean
                }
                "house_click" -> {
                    val house_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj28 = JSONObject().apply {
                        // From here on, several branches use the label itself as the property key.
                        // Renaming a label in this when therefore also renames the key sent to
                        // analytics.
                        put(name, value2)
                    }
                    house_clickBean.properties = propertiesObj28
                    return house_clickBean
                }
                "house_get_success" -> {
                    val house_get_successBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj29 = JSONObject().apply {
                        // This writes the label as the key and the constant "1" as the value. For
                        // example, "house_get_success" gives {"house_get_success":"1"}.
                        put(name, "1")
                    }
                    house_get_successBean.properties = propertiesObj29
                    return house_get_successBean
                }
                "house_reward_show" -> {
                    val house_reward_showBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj30 = JSONObject().apply {
                        // Like the other show-style house labels, this one ignores every value
                        // argument.
                        put(name, "1")
                    }
                    house_reward_showBean.properties = propertiesObj30
                    return house_reward_showBean
                }
                "house_reward_click" -> {
                    val house_reward_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj31 = JSONObject().apply {
                        // "house_reward_click" sends value2 under its own label as the key.
                        put(name, value2)
                    }
                    house_reward_clickBean.properties = propertiesObj31
                    return house_reward_clickBean
                }
                "house_popup_show" -> {
                    val house_popup_showBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj32 = JSONObject().apply {
                        // "house_popup_show" records only that the popup appeared, with the value
                        // "1".
                        put(name, "1")
                    }
                    house_popup_showBean.properties = propertiesObj32
                    return house_popup_showBean
                }
                "house_popup_click" -> {
                    val house_popup_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj33 = JSONObject().apply {
                        // The popup click and popup result branches both store value2 under their
                        // own labels as keys.
                        put(name, value2)
                    }
                    house_popup_clickBean.properties = propertiesObj33
                    return house_popup_clickBean
                }
                "house_popup_result" -> {
                    val house_popup_resultBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj34 = JSONObject().apply {
                        // "house_popup_result" has the same shape as the popup click branch. Only
                        // the key, taken from name, differs.
                        put(name, value2)
                    }
                    house_popup_resultBean.properties = propertiesObj34
                    return house_popup_resultBean
                }
                "house_animation" -> {
                    val house_animationBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj77 = JSONObject().apply {
                        // "house_animation" sits between the house and animal cases and follows
                        // their pattern of using the label as the key and writing "1".
                        put(name, "1")
                    }
                    house_animationBean.properties = propertiesObj77
                    return house_animationBean
                }
                "animal_get_success" -> {
                    val animal_get_successBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj35 = JSONObject().apply {
                        // Both animal labels report under "homepage_click" with the constant "1".
                        // Neither reads any value argument.
                        put(name, "1")
                    }
                    animal_get_successBean.properties = propertiesObj35
                    return animal_get_successBean
                }
                "animal_click" -> {
                    val animal_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj36 = JSONObject().apply {
                        put(name, "1")
                    }
                    animal_clickBean.properties = propertiesObj36
                    return animal_clickBean
                }
                "turntable_show" -> {
                    val turntable_showBean = TABean().apply {
                        // "turntable_show", "turntable_click" and "turntable_result" share the
                        // event name "withdraw_turntable". Only the result case carries data from
                        // the caller.
                        this.eventName = "withdraw_turntable"
                    }
                    val propertiesObj37 = JSONObject().apply {
                        put("turntable_show", "1")
                    }
                    turntable_showBean.properties = propertiesObj37
                    return turntable_showBean
                }
                "turntable_click" -> {
                    val turntable_clickBean = TABean().apply {
                        this.eventName = "withdraw_turntable"
                    }
                    val propertiesObj38 = JSONObject().apply {
                        put("turntable_click", "1")
                    }
                    turntable_clickBean.properties = propertiesObj38
                    return turntable_clickBean
                }
                "turntable_result" -> {
                    val turntable_resultBean = TABean().apply {
                        this.eventName = "withdraw_turntable"
                    }
                    val propertiesObj39 = JSONObject().apply {
                        // value1 is stored as "turntable_number" and value2 as "turntable_result".
                        // For example, ("turntable_result", "3", "win") gives
                        // {"turntable_number":"3","turntable_result":"win"}.
                        put("turntable_number", value1)
                        put("turntable_result", value2)
                    }
                    turntable_resultBean.properties = propertiesObj39
                    return turntable_resultBean
                }
                "cash_button" -> {
                    val cash_buttonBean = TABean().apply {
                        // "cash_button" and "cash_fail" use the event name "withdraw_result".
                        // "cash_show", the cash button click labels and the hundred labels use
                        // "withdraw_show".
                        this.eventName = "withdraw_result"
                    }
                    val propertiesObj40 = JSONObject().apply {
                        put("cash_button", "1")
                    }
                    cash_buttonBean.properties = propertiesObj40
                    return cash_buttonBean
                }
                "cash_show" -> {
                    val cash_showBean = TABean().apply {
                        this.eventName = "withdraw_show"
                    }
                    val propertiesObj41 = JSONObject().apply {
                        // "cash_show" carries value2 under the key "cash_show".
                        put("cash_show", value2)
                    }
                    cash_showBean.properties = propertiesObj41
                    return cash_showBean
                }
                "cash_button_click", "cash_button_click2" -> {
                    val cash_button_clickBean = TABean().apply {
                        this.eventName = "withdraw_show"
                    }
                    val propertiesObj42 = JSONObject().apply {
                        put(name, value2)
                    }
                    cash_button_clickBean.properties = propertiesObj42
                    return cash_button_clickBean
                }
                "hundred_click", "hundred_day" -> {
                    val hundred_clickBean = TABean().apply {
                        this.eventName = "withdraw_show"
                    }
                    val propertiesObj43 = JSONObject().apply {
                        put(name, value2)
                    }
                    hundred_clickBean.properties = propertiesObj43
                    return hundred_clickBean
                }
                "cash_fail" -> {
                    val cash_failBean = TABean().apply {
                        this.eventName = "withdraw_result"
                    }
                    val propertiesObj44 = JSONObject().apply {
                        // value2 carries the failure data under "cash_fail". A null value2 leaves
                        // the properties empty.
                        put("cash_fail", value2)
                    }
                    cash_failBean.properties = propertiesObj44
                    return cash_failBean
                }
                "turntable_adward" -> {
                    // This is the only branch that reads value3 to value6, and it ignores value1.
                    // The event name here is the same as the label.
                    val turntable_adwardBean = TABean().apply {
                        this.eventName = "turntable_adward"
                    }
                    val propertiesObj45 = JSONObject().apply {
                        // The five keys are filled in order from value2 through value6: "ent_id",
                        // "tab_id", "location_id", "rel_obj", "adv_id". For example, (…, "e", "t",
                        // "l", "r", "a") maps "ent_id" to "e" and so on to "adv_id" to "a". Any
                        // null value drops its key, so the object can hold fewer than five
                        // entries.
                        put("ent_id", value2)
                        put("tab_id", value3)
                        put("location_id", value4)
                        put("rel_obj", value5)
                        put("adv_id", value6)
                    }
                    turntable_adwardBean.properties = propertiesObj45
                    return turntable_adwardBean
                }
                "word_ready_show" -> {
                    val word_ready_showBean = TABean().apply {
                        // "word_ready_show" and "word_ready_click" use the event name
                        // "word_ready". The show case writes "1", and the click case writes
                        // value2.
                        this.eventName = "word_ready"
                    }
                    val propertiesObj46 = JSONObject().apply {
                        put("word_ready_show", "1")
                    }
                    word_ready_showBean.properties = propertiesObj46
                    return word_ready_showBean
                }
                "word_ready_click" -> {
                    val word_ready_clickBean = TABean().apply {
                        this.eventName = "word_ready"
                    }
                    val propertiesObj47 = JSONObject().apply {
                        put("word_ready_click", value2)
                    }
                    word_ready_clickBean.properties = propertiesObj47
                    return word_ready_clickBean
                }
                "word_begin_show" -> {
                    val word_begin_showBean = TABean().apply {
                        // The word play labels from here to the retain click case all report under
                        // "word_game", the same event name the "word_game" branch uses. The popup
                        // labels write the constant "1".
                        this.eventName = "word_game"
                    }
                    val propertiesObj48 = JSONObject().apply {
                        put("word_begin_show", "1")
                    }
                    word_begin_showBean.properties = propertiesObj48
                    return word_begin_showBean
                }
                "word_finish_click" -> {
                    val word_finish_clickBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj49 = JSONObject().apply {
                        // value2 gives the result of the finish click.
                        put("word_finish_click", value2)
                    }
                    word_finish_clickBean.properties = propertiesObj49
                    return word_finish_clickBean
                }
                "word_finish_popup" -> {
                    val word_finish_popupBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj50 = JSONObject().apply {
                        // Each popup branch records only that the popup appeared. They differ only
                        // by key, so the properties hold one entry with the value "1".
                        put("word_finish_popup", "1")
                    }
                    word_finish_popupBean.properties = propertiesObj50
                    return word_finish_popupBean
                }
                "word_pass_popup" -> {
                    val word_pass_popupBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj51 = JSONObject().apply {
                        put("word_pass_popup", "1")
                    }
                    word_pass_popupBean.properties = propertiesObj51
                    return word_pass_popupBean
                }
                "word_stop_popup" -> {
                    val word_stop_popupBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj52 = JSONObject().apply {
                        put("word_stop_popup", "1")
                    }
                    word_stop_popupBean.properties = propertiesObj52
                    return word_stop_popupBean
                }
                "word_fail_popup" -> {
                    val word_fail_popupBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj53 = JSONObject().apply {
                        put("word_fail_popup", "1")
                    }
                    word_fail_popupBean.properties = propertiesObj53
                    return word_fail_popupBean
                }
                "word_retain_popup" -> {
                    val word_retain_popupBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj54 = JSONObject().apply {
                        put("word_retain_popup", "1")
                    }
                    word_retain_popupBean.properties = propertiesObj54
                    return word_retain_popupBean
                }
                "word_fail_click", "word_retain_click" -> {
                    val word_stop_clickBean = TABean().apply {
                        this.eventName = "word_game"
                    }
                    val propertiesObj55 = JSONObject().apply {
                        put(name, value2)
                    }
                    word_stop_clickBean.properties = propertiesObj55
                    return word_stop_clickBean
                }
                "word_insertad_show" -> {
                    val word_insertad_showBean = TABean().apply {
                        // Both insert-ad labels report under "insert_ad" and write the same key,
                        // "word_insert_ad". They differ only by value: "1" for the show and "2"
                        // for the click. A reader of the data must tell them apart by that value,
                        // not by the key.
                        this.eventName = "insert_ad"
                    }
                    val propertiesObj56 = JSONObject().apply {
                        put("word_insert_ad", "1")
                    }
                    word_insertad_showBean.properties = propertiesObj56
                    return word_insertad_showBean
                }
                "word_insertad_click" -> {
                    val word_insertad_clickBean = TABean().apply {
                        this.eventName = "insert_ad"
                    }
                    val propertiesObj57 = JSONObject().apply {
                        put("word_insert_ad", "2")
                    }
                    word_insertad_clickBean.properties = propertiesObj57
                    return word_insertad_clickBean
                }
                "sign_in_button" -> {
                    val sign_in_buttonBean = TABean().apply {
                        // The six "sign_in_*" labels share the event name "sign_in". The button,
                        // show and old cases write "1", and the others carry caller values.
                        this.eventName = "sign_in"
                    }
                    val propertiesObj58 = JSONObject().apply {
                        put("sign_in_button", "1")
                    }
                    sign_in_buttonBean.properties = propertiesObj58
                    return sign_in_buttonBean
                }
                "sign_in_show" -> {
                    val sign_in_showBean = TABean().apply {
                        this.eventName = "sign_in"
                    }
                    val propertiesObj59 = JSONObject().apply {
                        put("sign_in_show", "1")
                    }
                    sign_in_showBean.properties = propertiesObj59
                    return sign_in_showBean
                }
                "sign_in_success" -> {
                    val sign_in_successBean = TABean().apply {
                        this.eventName = "sign_in"
                    }
                    val propertiesObj60 = JSONObject().apply {
                        // value1 goes under "sign_days" and value2 under "sign_in_success". For
                        // example, ("sign_in_success", "5", "1") gives
                        // {"sign_days":"5","sign_in_success":"1"}.
                        put("sign_days", value1)
                        put("sign_in_success", value2)
                    }
                    sign_in_successBean.properties = propertiesObj60
                    return sign_in_successBean
                }
                "sign_in_fail" -> {
                    val sign_in_failBean = TABean().apply {
                        this.eventName = "sign_in"
                    }
                    val propertiesObj61 = JSONObject().apply {
                        // The fail and get cases each send value2 under their own key. value1 is
                        // ignored here.
                        put("sign_in_fail", value2)
                    }
                    sign_in_failBean.properties = propertiesObj61
                    return sign_in_failBean
                }
                "sign_in_get" -> {
                    val sign_in_getBean = TABean().apply {
                        this.eventName = "sign_in"
                    }
                    val propertiesObj62 = JSONObject().apply {
                        put("sign_in_get", value2)
                    }
                    sign_in_getBean.properties = propertiesObj62
                    return sign_in_getBean
                }
                "sign_in_old" -> {
                    val sign_in_oldBean = TABean().apply {
                        this.eventName = "sign_in"
                    }
                    val propertiesObj63 = JSONObject().apply {
                        // "sign_in_old" writes a fixed "1" and takes no caller data.
                        put("sign_in_old", "1")
                    }
                    sign_in_oldBean.properties = propertiesObj63
                    return sign_in_oldBean
                }
                "reward_show" -> {
                    val reward_showBean = TABean().apply {
                        // The "reward_*" labels report under "homepage_click". Most carry value2
                        // under a key equal to the label.
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj64 = JSONObject().apply {
                        put("reward_show", value2)
                    }
                    reward_showBean.properties = propertiesObj64
                    return reward_showBean
                }
                "reward_click" -> {
                    val reward_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj65 = JSONObject().apply {
                        put("reward_click", value2)
                    }
                    reward_clickBean.properties = propertiesObj65
                    return reward_clickBean
                }
                "reward_get_success" -> {
                    val reward_get_successBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj66 = JSONObject().apply {
                        put("reward_get_success", value2)
                    }
                    reward_get_successBean.properties = propertiesObj66
                    return reward_get_successBean
                }
                "reward_get_fail" -> {
                    val reward_get_failBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj67 = JSONObject().apply {
                        // As in the "game_reward_fail" branch, value1 becomes "reward_fail_reason"
                        // and value2 the fail flag. The two branches differ only by event name.
                        put("reward_fail_reason", value1)
                        put("reward_get_fail", value2)
                    }
                    reward_get_failBean.properties = propertiesObj67
                    return reward_get_failBean
                }
                "reward_get_little" -> {
                    val reward_get_littleBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj68 = JSONObject().apply {
                        put("reward_get_little", value2)
                    }
                    reward_get_littleBean.properties = propertiesObj68
                    return reward_get_littleBean
                }
                "reward_get_click" -> {
                    val reward_get_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj69 = JSONObject().apply {
                        // value1 is stored as "reward_click_result" and value2 as
                        // "reward_get_click".
                        put("reward_click_result", value1)
                        put("reward_get_click", value2)
                    }
                    reward_get_clickBean.properties = propertiesObj69
                    return reward_get_clickBean
                }
                "frist_game" -> {
                    val frist_gameBean = TABean().apply {
                        // The seven "frist_*" labels report under "new_guide". The label strings
                        // and keys are matched and sent exactly as spelled here, so a caller must
                        // use the same spelling.
                        this.eventName = "new_guide"
                    }
                    val propertiesObj70 = JSONObject().apply {
                        put("frist_game", "1")
                    }
                    frist_gameBean.properties = propertiesObj70
                    return frist_gameBean
                }
                "frist_guide_click" -> {
                    val frist_guide_clickBean = TABean().apply {
                        this.eventName = "new_guide"
                    }
                    val propertiesObj71 = JSONObject().apply {
                        // The guide click and the reward click, success, fail and finish cases
                        // take value2. "frist_game" and "frist_reward_show" write "1".
                        put("frist_guide_click", value2)
                    }
                    frist_guide_clickBean.properties = propertiesObj71
                    return frist_guide_clickBean
                }
                "frist_reward_show" -> {
                    val frist_reward_showBean = TABean().apply {
                        this.eventName = "new_guide"
                    }
                    val propertiesObj72 = JSONObject().apply {
                        put("frist_reward_show", "1")
                    }
                    frist_reward_showBean.properties = propertiesObj72
                    return frist_reward_showBean
                }
                "frist_reward_click" -> {
                    val frist_reward_clickBean = TABean().apply {
                        this.eventName = "new_guide"
                    }
                    val propertiesObj73 = JSONObject().apply {
                        put("frist_reward_click", value2)
                    }
                    frist_reward_clickBean.properties = propertiesObj73
                    return frist_reward_clickBean
                }
                "frist_reward_success" -> {
                    val frist_reward_successBean = TABean().apply {
                        this.eventName = "new_guide"
                    }
                    val propertiesObj74 = JSONObject().apply {
                        put("frist_reward_success", value2)
                    }
                    frist_reward_successBean.properties = propertiesObj74
                    return frist_reward_successBean
                }
                "frist_reward_fail" -> {
                    val frist_reward_failBean = TABean().apply {
                        this.eventName = "new_guide"
                    }
                    val propertiesObj75 = JSONObject().apply {
                        put("frist_reward_fail", value2)
                    }
                    frist_reward_failBean.properties = propertiesObj75
                    return frist_reward_failBean
                }
                "frist_game_finish" -> {
                    val frist_game_finishBean = TABean().apply {
                        this.eventName = "new_guide"
                    }
                    val propertiesObj76 = JSONObject().apply {
                        // "frist_game_finish" carries value2 under its own key, in the same way as
                        // the reward outcomes above.
                        put("frist_game_finish", value2)
                    }
                    frist_game_finishBean.properties = propertiesObj76
                    return frist_game_finishBean
                }
                "prop_pen_ink" -> {
                    val prop_pen_inkBean = TABean().apply {
                        // The three prop labels report under "homepage_click". Pen ink writes "1",
                        // while gold coin and red packet carry value2.
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj78 = JSONObject().apply {
                        put("prop_pen_ink", "1")
                    }
                    prop_pen_inkBean.properties = propertiesObj78
                    return prop_pen_inkBean
                }
                "prop_gold_coin" -> {
                    val prop_gold_coinBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj79 = JSONObject().apply {
                        put("prop_gold_coin", value2)
                    }
                    prop_gold_coinBean.properties = propertiesObj79
                    return prop_gold_coinBean
                }
                "prop_red_packet" -> {
                    val prop_red_packetBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj80 = JSONObject().apply {
                        put("prop_red_packet", value2)
                    }
                    prop_red_packetBean.properties = propertiesObj80
                    return prop_red_packetBean
                }
                "regression_show" -> {
                    val regression_showBean = TABean().apply {
                        // "regression_show" writes "1". The button and result cases depend on
                        // value1.
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj81 = JSONObject().apply {
                        put("regression_show", "1")
                    }
                    regression_showBean.properties = propertiesObj81
                    return regression_showBean
                }
                "regression_button" -> {
                    val regression_buttonBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj82 = JSONObject().apply {
                        // "regression_button" reads value1, not value2, in the same way as
                        // "push_click".
                        put("regression_button", value1)
                    }
                    regression_buttonBean.properties = propertiesObj82
                    return regression_buttonBean
                }
                "regression_result" -> {
                    val regression_resultBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj83 = JSONObject().apply {
                        // value1 is stored as "regression_result" and value2 as
                        // "regression_result_entrance". For example, ("regression_result", "ok",
                        // "home") gives
                        // {"regression_result":"ok","regression_result_entrance":"home"}.
                        put("regression_result", value1)
                        put("regression_result_entrance", value2)
                    }
                    regression_resultBean.properties = propertiesObj83
                    return regression_resultBean
                }
                "person_button_show" -> {
                    val person_button_showBean = TABean().apply {
                        // "person_button_show", "person_button_click" and "user_page" all write
                        // the constant "1" under "homepage_click" and read no values.
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj84 = JSONObject().apply {
                        put("person_button_show", "1")
                    }
                    person_button_showBean.properties = propertiesObj84
                    return person_button_showBean
                }
                "person_button_click" -> {
                    val person_button_clickBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj85 = JSONObject().apply {
                        put("person_button_click", "1")
                    }
                    person_button_clickBean.properties = propertiesObj85
                    return person_button_clickBean
                }
                "user_page" -> {
                    val user_pageBean = TABean().apply {
                        this.eventName = "homepage_click"
                    }
                    val propertiesObj86 = JSONObject().apply {
                        put("user_page", "1")
                    }
                    user_pageBean.properties = propertiesObj86
                    return user_pageBean
                }
                "person_popup_show" -> {
                    val person_popup_showBean = TABean().apply {
                        // The person popup labels report under "game_finish", alongside the task
                        // reward labels. The click and result cases carry value2.
                        this.eventName = "game_finish"
                    }
                    val propertiesObj87 = JSONObject().apply {
                        put("person_popup_show", "1")
                    }
                    person_popup_showBean.properties = propertiesObj87
                    return person_popup_showBean
                }
                "person_popup_click" -> {
                    val person_popup_clickBean = TABean().apply {
                        this.eventName = "game_finish"
                    }
                    val propertiesObj88 = JSONObject().apply {
                        put("person_popup_click", value2)
                    }
                    person_popup_clickBean.properties = propertiesObj88
                    return person_popup_clickBean
                }
                "person_popup_result" -> {
                    val person_popup_resultBean = TABean().apply {
                        this.eventName = "game_finish"
                    }
                    val propertiesObj89 = JSONObject().apply {
                        put("person_popup_result", value2)
                    }
                    person_popup_resultBean.properties = propertiesObj89
                    return person_popup_resultBean
                }
                "penink_button_frist" -> {
                    val penink_button_fristBean = TABean().apply {
                        // The five "penink_*" labels share the event name "get_penink". Only
                        // "penink_button_frist" and "penink_get_success" write a fixed "1".
                        this.eventName = "get_penink"
                    }
                    val propertiesObj90 = JSONObject().apply {
                        put("penink_button_frist", "1")
                    }
                    penink_button_fristBean.properties = propertiesObj90
                    return penink_button_fristBean
                }
                "penink_button_click" -> {
                    val penink_button_clickBean = TABean().apply {
                        this.eventName = "get_penink"
                    }
                    val propertiesObj91 = JSONObject().apply {
                        put("penink_button_click", value2)
                    }
                    penink_button_clickBean.properties = propertiesObj91
                    return penink_button_clickBean
                }
                "penink_popup" -> {
                    val penink_popupBean = TABean().apply {
                        this.eventName = "get_penink"
                    }
                    val propertiesObj92 = JSONObject().apply {
                        // The popup case carries value2, unlike the house, word and person popup
                        // show cases, which write "1".
                        put("penink_popup", value2)
                    }
                    penink_popupBean.properties = propertiesObj92
                    return penink_popupBean
                }
                "penink_get_success" -> {
                    val penink_get_successBean = TABean().apply {
                        this.eventName = "get_penink"
                    }
                    val propertiesObj93 = JSONObject().apply {
                        put("penink_get_success", "1")
                    }
                    penink_get_successBean.properties = propertiesObj93
                    return penink_get_successBean
                }
                "penink_get_fail" -> {
                    val penink_get_failBean = TABean().apply {
                        this.eventName = "get_penink"
                    }
                    val propertiesObj94 = JSONObject().apply {
                        put("penink_get_fail", value2)
                    }
                    penink_get_failBean.properties = propertiesObj94
                    return penink_get_failBean
                }
                "phone_permission_get" -> {
                    val phone_permission_getBean = TABean().apply {
                        // The three permission labels share "permission_get". Each stores value1
                        // under a key equal to its label, and value2 is ignored.
                        this.eventName = "permission_get"
                    }
                    val propertiesObj95 = JSONObject().apply {
                        put("phone_permission_get", value1)
                    }
                    phone_permission_getBean.properties = propertiesObj95
                    return phone_permission_getBean
                }
                "storage_permission_get" -> {
                    val storage_permission_getBean = TABean().apply {
                        this.eventName = "permission_get"
                    }
                    val propertiesObj96 = JSONObject().apply {
                        put("storage_permission_get", value1)
                    }
                    storage_permission_getBean.properties = propertiesObj96
                    return storage_permission_getBean
                }
                "location_permission_get" -> {
                    val location_permission_getBean = TABean().apply {
                        this.eventName = "permission_get"
                    }
                    val propertiesObj97 = JSONObject().apply {
                        put("location_permission_get", value1)
                    }
                    location_permission_getBean.properties = propertiesObj97
                    return location_permission_getBean
                }
            }
        }
        // Reached only when name is null or matched no branch, since every matching branch has
        // already returned its bean. Callers must handle the null result.
        return null
    }

}
