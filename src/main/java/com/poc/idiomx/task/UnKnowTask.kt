/*
 * Plain AbsTask with no added behaviour, used for all non-growth mission types.
 */
package com.poc.idiomx.task

import com.poc.idiomx.net.bean.IdiomMissionConfig

class UnKnowTask(idiomMissionConfig: IdiomMissionConfig) :
    AbsTask(idiomMissionConfig)
