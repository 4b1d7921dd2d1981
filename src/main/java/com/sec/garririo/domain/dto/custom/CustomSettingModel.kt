package com.sec.garririo.domain.dto.custom

/** One setting of the custom data: the name of a TorveRel setting and its value. */
data class CustomSettingModel(
    val name: String,
    val value: String?,
)
