package com.evtabex.abenity.network.util

/**
 * The domain models' name for the same parser.
 */
typealias DistanceParser = com.evtabex.abenity.network.utils.DistanceParser
