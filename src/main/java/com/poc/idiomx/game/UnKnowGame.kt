/*
 * Adds nothing to AbsGame; it only gives that behavior its own type.
 */
package com.poc.idiomx.game

import com.poc.idiomx.net.bean.IdiomGameConfig

class UnKnowGame(idiomGameConfig: IdiomGameConfig) : AbsGame(idiomGameConfig) {

}
