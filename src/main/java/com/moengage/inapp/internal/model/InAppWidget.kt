package com.moengage.inapp.internal.model

/**
 * A widget of a campaign; its component's content is the media's URL.
 */
data class InAppWidget(val component: InAppComponent)

data class InAppComponent(val content: String?)
