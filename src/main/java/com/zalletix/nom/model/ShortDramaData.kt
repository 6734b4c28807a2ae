/*
 * One page of short dramas with its pagination, read from the list and pagination keys.
 */
package com.zalletix.nom.model

import com.google.gson.annotations.SerializedName

data class ShortDramaData(
    @SerializedName("list") val list: List<ShortDrama>,
    @SerializedName("pagination") val pagination: ShortDramaPagination
)
